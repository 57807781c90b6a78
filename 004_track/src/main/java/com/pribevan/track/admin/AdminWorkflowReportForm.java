package com.pribevan.track.admin;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form bean for the add/edit pages for workflows
 */

public final class AdminWorkflowReportForm extends ActionForm {

    private static final long serialVersionUID = 3369728075589350401L;
    private static Logger logger = Logger.getLogger(AdminWorkflowReportForm.class);
    private String action = "new";
    /**
     * Stays -1 until set. validate adds no errors, so any value, including -1, passes.
     */
    private int workFlowKey = -1;


    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getWorkFlowKey() {
        return workFlowKey;
    }

    public void setWorkFlowKey(int workFlowKey) {
        this.workFlowKey = workFlowKey;
    }


    /**
     * Validate you required fields
     * @param mapping  The mapping used to select this instance
     * @param request  The HTTP request we are processing
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();

        return errors;
    }

    public String toString()
    {
        StringBuffer os = new StringBuffer();
        os.append("action = "+action+"\n");
        return os.toString();
    }

}
