package com.pribevan.track.admin;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the add/edit pages for workflows
 */

public final class AdminWorkflowGraphForm extends ActionForm {

    private static final long serialVersionUID = -54241769365877864L;
    private static Logger logger = Logger.getLogger(AdminWorkflowGraphForm.class);
    private String action = "new";
    private String bild = "1";


    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Reset bean properties to their default state, as needed.
     * This method is called before populating the bean's
     * properties from the corresponding request parameters.
     * @param mapping  The mapping used to select this instance
     * @param request  The HTTP request we are processing
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.action = "new";
        // bild is read straight from the request on every reset, so it is null when the parameter
        // is absent. The default "1" holds only until the first reset.
        this.bild = request.getParameter("bild");
    }

    public void resetform() {
        this.action = "new";
    }

    /**
     * Validate you required fields
     * @param mapping  The mapping used to select this instance
     * @param request  The HTTP request we are processing
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
        // No checks are made, so validation never blocks a submit.
        ActionErrors errors = new ActionErrors();

        return errors;
    }

    public String toString() {
        StringBuffer os = new StringBuffer();
        os.append("action = " + action + "\n");
        return os.toString();
    }

    public String getBild() {
        return bild;
    }

    public void setBild(String bildID) {
        this.bild = bildID;
    }
}
