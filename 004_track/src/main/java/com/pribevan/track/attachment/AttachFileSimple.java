package com.pribevan.track.attachment;

import javax.servlet.http.HttpSession;

/**
 * An attachment stored in the item's folder without a TATTACHMENT row: its file carries the
 * name it is shown under.
 */
public class AttachFileSimple extends AttachFileBase {

    public AttachFileSimple(String attachName, String itemKey, HttpSession session) {
        this.attachName = attachName;
        this.itemKey = itemKey;
        this.session = session;
    }

    public String getFileName() {
        return attachName;
    }

    /**
     * The file already lies in the item's folder: there is nothing more to write.
     */
    public void save() {
    }
}
