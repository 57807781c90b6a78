/*
 * Prepares the workflow report page: for a logged-in user it reloads the session's dropdown
 * container when the action is "new" or absent, saves a transaction token and returns to the
 * mapping's input page. Without a user in the session it forwards to logon.
 */
package com.pribevan.track.admin;

import com.pribevan.track.dropdowns.DropDownContainer;
import com.pribevan.track.persist.TPerson;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that makes a Workflow-Report from the database
 */

public final class AdminWorkflowReportAction extends Action
{
    static Logger logger = Logger.getLogger(AdminWorkflowReportAction.class);


    /**
     * Method to (re)load the dropdown data
     *
     */
    private void reloadDropDowns(HttpServletRequest request)
    {
        HttpSession session = request.getSession();
        // The container and the user are read from the session; execute calls this only after it
        // has checked that a user is present.
        DropDownContainer ddContainer = (DropDownContainer)session.getAttribute("DDCONTAINER");

        TPerson user =
                (TPerson) session.getAttribute("user");

        ddContainer.load(user, null);
    }

    public ActionForward execute(ActionMapping actionMapping,
                                 ActionForm actionForm,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {

        getResources(request);
    	HttpSession session = request.getSession();
        Locale locale = (Locale)session.getAttribute("org.apache.struts.action.LOCALE");
        String action = request.getParameter("action");
        TPerson user = null;

        user = (TPerson) session.getAttribute("user");
        if (user == null)
            return actionMapping.findForward("logon");

        // A missing action parameter is treated as "new", so the first request always reloads the
        // dropdowns.
        if (action == null) {
            action = "new";
            logger.debug("WorkflowAction:  Processing " + action + " action");
        }
        if ("new".equals(action)) {
            reloadDropDowns(request);
        }

        // Storing a Struts token lets a later submit from this page be checked for duplicates.
        saveToken(request);
        return (new ActionForward(actionMapping.getInput()));

    }
}
