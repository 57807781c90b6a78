/*
 * Holds the values Struts binds from the attachment screen's request, by the setter matching each
 * parameter name: the item and attachment the request acts on, the requested action, the uploaded
 * file and its description.
 */
package com.pribevan.track.attachment;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * The attachment screen's form: the item, the attachment (key and name), the action, the
 * uploaded file and its description.
 */
public class AttachmentForm extends ActionForm {

    /**
     * The requested action, which the handling code reads to choose what to do with the
     * attachment.
     */
    private String action;
    private String itemKey;
    private String attachKey;
    private String attachName;
    private String description;
    /**
     * The uploaded file as Struts hands it over from a multipart request.
     */
    private FormFile theFile;

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getItemKey() { return itemKey; }
    public void setItemKey(String itemKey) { this.itemKey = itemKey; }
    public String getAttachKey() { return attachKey; }
    public void setAttachKey(String attachKey) { this.attachKey = attachKey; }
    public String getAttachName() { return attachName; }
    public void setAttachName(String attachName) { this.attachName = attachName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public FormFile getTheFile() { return theFile; }
    public void setTheFile(FormFile theFile) { this.theFile = theFile; }
}
