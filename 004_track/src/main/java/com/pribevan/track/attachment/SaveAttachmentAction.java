/*
 * Handles a post from the attachment form for one item. Action "Delete" removes a stored
 * attachment, and "Save" stores an uploaded file. A missing action counts as "Save". An upload
 * replaces any attachment of the same name. The login and size checks run first and send the
 * request to "failure" with messages. Otherwise it ends at "success" with the description cleared.
 */
package com.pribevan.track.attachment;

import com.pribevan.track.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;
import org.apache.torque.TorqueException;

/**
 * Struts action handler to save an attachment for an item
 */
public final class SaveAttachmentAction  extends Action {

    static Logger logger = Logger.getLogger(SaveAttachmentAction.class);

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response) {
        HttpSession session = request.getSession();

        AttachmentForm aForm = (AttachmentForm) form;
        String action = aForm.getAction();
        if (action == null)
            action = "Save";

        int MAXFILESIZE = Constants.MAXFILESIZE;

        ActionMessages errors = new ActionMessages();
        Object userObj = session.getAttribute("user");
        if (userObj == null) {
            errors.add("Attachment", new ActionMessage("error.notLoggedIn"));
        }


        // check if the attached file is too large
        FormFile theFile = aForm.getTheFile();
        // This check runs before the action is looked at, so an oversized file also blocks a
        // Delete. The message shows the limit divided by 1024, so 2097152 appears as 2048.
        if ((theFile != null) && (theFile.getFileSize()) > MAXFILESIZE) {
            errors.add("Attachment", new ActionMessage("attachment.maxLengthExceeded", String.valueOf(MAXFILESIZE / 1024)));
        }
        // Errors from both checks are reported together, and nothing is deleted or saved.
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return (mapping.findForward("failure"));
        }
        


        if ("Delete".equals(action)) {
            String attachName = aForm.getAttachName();
            String itemKey = aForm.getItemKey();
			String attachKey = aForm.getAttachKey();
			if ((attachName != null) && (itemKey != null)) {
            	AttachFileBase aFile= null;

				// Key "0" marks an attachment stored without a database row, which is found by
				// name through AttachFileSimple. Any other key loads the database record.
				if (!attachKey.equals("0")) {

					try {
                    	aFile = new AttachFileDb(attachKey,itemKey,session);
                        logger.debug("Delete DbAttachment(" + attachKey + ")");
                    } catch (Exception e) {
						// A failed lookup is only logged. aFile stays null, nothing is deleted,
						// and the request still ends at "success".
						logger.error("Attachment not found for attachKey " + attachKey);
                    }
				} else {
            		// create a simple Attach file for an attachment stored with
                    // the old scheme (without attachment db table)
                    aFile= new AttachFileSimple(attachName, itemKey, session);
                    logger.debug("Download SimpleAttachment");
                }
                
				if(aFile != null){
                    logger.debug("Delete attachment " + attachName + " for item " + itemKey);
					aFile.delete();
                } 
            }
        }
        // Delete and Save are separate checks, but one action value can match only one of them.
        // Any other value does neither and goes straight to "success".
        if ("Save".equals(action)) {
            aForm.getAttachName();
            String iKey = aForm.getItemKey();
            String description = aForm.getDescription();
            // An empty file name means no file was chosen, and then nothing is stored and no error
            // is given.
            if ((iKey != null) && (theFile != null) &&
                (!theFile.getFileName().equals(""))) {
                try {
                    AttachFileBase newFile = new AttachFileDb (theFile, iKey, description, session);
                    // This looks for an attachment with the new file's name in the same item. If
                    // one is found, it is deleted so the upload replaces it instead of adding a
                    // second file with that name.
                    AttachFileBase oldFile = AttachmentPersist.loadByName
                        (newFile.getAttachName(), iKey, session);
                    if (oldFile != null) {
                        logger.debug
                            ("Delete attachment " + oldFile.getAttachName() + " for item " + iKey);
                        oldFile.delete();
                    }
                    logger.debug
                        ("Save attachment " + newFile.getAttachName() + " for item " + iKey);
                    // The old attachment has already been deleted at this point.
                    newFile.save();
                } catch (TorqueException te) {
                    logger.error("Attachment not saved!" + te);
                    return mapping.findForward("failure");
                } catch (Exception gne) {
                    logger.error("Attachment not saved!" + gne);
                    return mapping.findForward("failure");
                }
            }
        }
        
        

        // The description is cleared so the next form starts empty.
        aForm.setDescription("");
        return mapping.findForward("success");

    }
}
