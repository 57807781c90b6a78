package com.pribevan.track.attachment;

import com.pribevan.track.Constants;
import com.pribevan.track.dropdowns.AccessBeans;
import com.pribevan.track.persist.TWorkItem;
import com.pribevan.track.persist.TWorkItemPeer;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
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
import org.apache.torque.TorqueException;

/**
 * Struts action handler to download an attachment
 */
public final class DownloadAttachmentAction  extends Action {
    static Logger logger = Logger.getLogger(DownloadAttachmentAction.class);
    /**
     * check access rights
     * @param itemKey
     * @param session
     * @return
     */
    private boolean isAccessAllowed(String itemKey, HttpSession session) {
    	boolean shouldAllow  = false;
    	if (itemKey.equals(AttachmentPersist.getInsertKey())) {
    		// approve creating new item
    		shouldAllow = true;
    	} else {
    		TWorkItem item;
    		try {
    			item = TWorkItemPeer.load(itemKey);
    			AccessBeans accessBean = (AccessBeans) session.getAttribute("TACL");
    			shouldAllow = accessBean.isAllowedToRead(item);
    		} catch (TorqueException ex) {
    			logger.debug("Problems:\"" +  ex +
                        	"\" to get permissions for download of issue N:" + itemKey);
    		}
    	}
    	return shouldAllow;
    }

    public ActionForward execute (
                ActionMapping mapping, ActionForm form, HttpServletRequest request,
                HttpServletResponse response)
                throws IOException {

        int BUF_SIZE = Constants.MAXFILESIZE;
        HttpSession session = request.getSession();
        ActionMessages errors = new ActionMessages();
        Object userObj = session.getAttribute("user");
        if (userObj == null) {
            errors.add("Attachment", new ActionMessage("error.notLoggedIn"));
        }
        else {
            AttachmentForm aForm = (AttachmentForm) form;
            String itemKey = aForm.getItemKey();
            String attachName = aForm.getAttachName();
            String attachKey = aForm.getAttachKey();

            logger.debug("Download Attachment: " + attachName + " for Item: " + itemKey);

            if (!isAccessAllowed(itemKey, session)) {
                errors.add("Attachment", new ActionMessage("item.rror.noAccess"));
                logger.debug("Access to attachment denied.");
            } else {
            String contentType = null;
            // get the parameter to deliver a specific file, even when in the same item
            // multiple files with the same name are stored (e.g. different versions)
            // for old versions with only the direct Filename
            AttachFileBase aFile = null;
				if (!attachKey.equals("0")) {
						try {
									aFile = new AttachFileDb(attachKey,itemKey,session);
                                    logger.debug("Download DbAttachment(" + attachKey + ")");
									
                                } catch (Exception e) {
									// handle not found Exception
									logger.error("Attachment not found for attachKey " + attachKey, e);
									response.sendError(HttpServletResponse.SC_NOT_FOUND);
									return null;                            
								}
                    } else {
						// create a simple Attach file for an attachment stored with
                    	// the old scheme (without attachment db table)
						aFile= new AttachFileSimple(attachName, itemKey, session);
                        logger.debug("Download SimpleAttachment");
                    }

				// file present in db or filesystem
				response.setHeader("Pragma", "");
                response.setHeader("Cache-Control", "no-cache");
                response.setHeader("Content-length", aFile.getSize());

					
				contentType = aFile.getMimeType();
                response.setHeader("Content-Type", contentType);
                response.setHeader("Content-Disposition", "inline; filename=\"" + aFile.getAttachName() + "\"");
                logger.debug ("set Content-Type: " + contentType);
                
				logger.debug ("Delivering file...");

                ServletOutputStream outstream = response.getOutputStream ();


                long startTime = System.currentTimeMillis();
                aFile.download(outstream);

                   if (outstream != null) {
                        try {
                            outstream.flush();
                            outstream.close();
                        } catch (Throwable ignore) {
                        }
                    }

                logger.debug("Download finished in " + (System.currentTimeMillis() - startTime) + "ms.");
            }
        }
        // If a message was created, then we will return
        // a failure.
        if (!errors.isEmpty()) {
            // Report any errors we have discovered
            // back to the original page
            saveErrors(request, errors);
            logger.debug ("Forwarding to 'failure' page");
            return (new ActionForward(mapping.getInput()));
        }

        return null;

    }



}
