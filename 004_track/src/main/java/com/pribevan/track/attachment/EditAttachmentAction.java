/*
 * Prepares the attachment page for one item: it copies the request's "key" parameter into the
 * attachment form bean and forwards to "success". When Struts supplies no form, a new
 * AttachmentForm is created and stored in the session under the mapping's attribute name, so later
 * requests find the same bean.
 */
package com.pribevan.track.attachment;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action handler for attachments
 */
public final class EditAttachmentAction  extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                               HttpServletResponse response) {
        Logger logger = Logger.getLogger(EditAttachmentAction.class);
        getLocale(request);
        getResources(request);

        HttpSession session = request.getSession();
        servlet.getServletContext();

        // create the form bean in the session if none is present
        if (form == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("DEBUG: Creating new AttachmentForm bean under key " + mapping.getAttribute());
            }
            form = new AttachmentForm();
            session.setAttribute(mapping.getAttribute(), form);
        }
        AttachmentForm aForm = (AttachmentForm) form;
        // If the request has no "key" parameter this is null, and the form's item key is set to
        // null.
        String key = request.getParameter("key");

        aForm.setItemKey(key);
        logger.debug("Forwarding to 'success' page");
        return mapping.findForward("success");

    }
}
