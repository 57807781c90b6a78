package com.pribevan.track.attachment;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.http.HttpSession;

import org.apache.torque.TorqueException;

/**
 * An attachment file of an item in the older attachment folder (AttachmentPersist): the name it
 * is shown under and the name of its file in the item's folder.
 */
public abstract class AttachFileBase {

    protected String itemKey;
    protected String attachName;
    protected HttpSession session;

    /**
     * The name of the attachment's file in the item's folder
     */
    public abstract String getFileName();

    /**
     * Writes the attachment (its row, its file)
     */
    public abstract void save() throws TorqueException;

    public String getAttachName() {
        return attachName;
    }

    /**
     * The length of the file in bytes
     */
    public String getSize() {
        return String.valueOf(AttachmentPersist.getSize(itemKey, session, getFileName()));
    }

    public String getMimeType() {
        String mimeType = session.getServletContext().getMimeType(attachName);
        return mimeType != null ? mimeType : "application/octet-stream";
    }

    /**
     * Copies the file to the stream
     */
    public void download(OutputStream out) throws IOException {
        BufferedInputStream in = AttachmentPersist.startDownload(itemKey, session, getFileName());
        if (in == null) {
            throw new IOException("The file of the attachment " + attachName + " is missing");
        }
        try {
            in.transferTo(out);
        } finally {
            in.close();
        }
    }

    /**
     * Removes the file
     */
    public void delete() {
        AttachmentPersist.delete(itemKey, session, getFileName());
    }
}
