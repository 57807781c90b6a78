package com.pribevan.track.attachment;

import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.dao.AttachmentDAO;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.persist.TPerson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.apache.struts.upload.FormFile;
import org.apache.torque.TorqueException;

/**
 * An attachment with its TATTACHMENT row: its file in the item's folder is named
 * "&lt;item&gt;_&lt;attachment key&gt;". The attachments of an item not yet saved wait in the
 * session's list until AttachmentPersist.approve moves them to the new item.
 */
public class AttachFileDb extends AttachFileBase {

    private static final String ATTACH_NEW_LIST = "attachNewList";
    private static final String DELIMITER = "_";

    private static AttachmentDAO attachmentDAO = DAOFactory.getFactory().getAttachmentDAO();

    private TAttachmentBean attachmentBean;
    private FormFile theFile;

    /**
     * The attachment of a file found in an item's folder; fails when its row is missing
     */
    public AttachFileDb(String fileName, HttpSession session) throws Exception {
        int index = fileName.lastIndexOf(DELIMITER);
        this.session = session;
        this.itemKey = fileName.substring(0, index);
        load(fileName.substring(index + 1));
    }

    /**
     * The attachment of the key; fails when its row is missing
     */
    public AttachFileDb(String attachKey, String itemKey, HttpSession session) throws Exception {
        this.session = session;
        this.itemKey = itemKey;
        load(attachKey);
    }

    /**
     * A new attachment of the uploaded file, written by save()
     */
    public AttachFileDb(FormFile theFile, String itemKey, String description, HttpSession session) {
        this.theFile = theFile;
        this.itemKey = itemKey;
        this.session = session;
        this.attachName = theFile.getFileName();
        attachmentBean = new TAttachmentBean();
        attachmentBean.setDescription(description);
        attachmentBean.setFileName(attachName);
        attachmentBean.setFileSize(String.valueOf(theFile.getFileSize()));
        attachmentBean.setIsUrl("N");
        TPerson user = (TPerson) session.getAttribute("user");
        if (user != null) {
            attachmentBean.setChangedBy(user.getObjectID());
        }
    }

    private void load(String attachKey) throws Exception {
        attachmentBean = attachmentDAO.loadByPrimaryKey(Integer.valueOf(attachKey));
        if (attachmentBean == null) {
            throw new Exception("No attachment " + attachKey);
        }
        attachName = attachmentBean.getFileName();
    }

    public String getFileName() {
        return itemKey + DELIMITER + attachmentBean.getObjectID();
    }

    /**
     * Moves the attachment to the item (its row); the caller moves the file
     */
    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
        attachmentBean.setWorkItem(Integer.valueOf(itemKey));
        attachmentDAO.save(attachmentBean);
    }

    /**
     * Saves the row, then the file; the attachment of an item not yet saved joins the session's list
     */
    public void save() throws TorqueException {
        boolean newItem = AttachmentPersist.isInsertKey(itemKey);
        attachmentBean.setWorkItem(newItem ? null : Integer.valueOf(itemKey));
        attachmentBean.setLastEdit(new Date());
        Integer objectID = attachmentDAO.save(attachmentBean);
        if (objectID == null) {
            throw new TorqueException("Saving the attachment " + attachName + " failed");
        }
        attachmentBean.setObjectID(objectID);
        try {
            AttachmentPersist.store(itemKey, session, getFileName(), theFile.getInputStream());
        } catch (IOException e) {
            attachmentDAO.delete(objectID);
            throw new TorqueException(e);
        }
        if (newItem) {
            getAttachNewList(session).add(this);
        }
    }

    /**
     * Removes the file and the row
     */
    public void delete() {
        getAttachNewList(session).remove(this);
        super.delete();
        attachmentDAO.delete(attachmentBean.getObjectID());
    }

    /**
     * The attachments of the item not yet saved
     */
    public static List getAttachNewList(HttpSession session) {
        List attachNewList = (List) session.getAttribute(ATTACH_NEW_LIST);
        if (attachNewList == null) {
            attachNewList = new ArrayList();
            session.setAttribute(ATTACH_NEW_LIST, attachNewList);
        }
        return attachNewList;
    }

    public static void removeAttachNewList(HttpSession session) {
        session.removeAttribute(ATTACH_NEW_LIST);
    }
}
