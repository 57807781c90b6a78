/*
 * Toggles the expanded state of report rows kept in the session, then forwards to the report page.
 * The form's action picks the change: expandSingle flips one item found by its work item key,
 * while expandAll and collapseAll set every item through the ReportBeans list. Without a report
 * list in the session, nothing changes.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBean;
import com.pribevan.track.report.ReportBeans;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Report expansion handler
 */
public final class ReportExpandAction extends Action {
	
    private static Logger logger = Logger.getLogger(ReportExpandAction.class);

	public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
	   	
		HttpSession session = request.getSession();
		ReportExpandForm expandForm = (ReportExpandForm)form;
		ReportBeans beans = (ReportBeans)session.getAttribute("reportItems");
		// There is no report list yet, so there is nothing to expand.
		if(beans == null)
			return (mapping.findForward("report"));
		String action = expandForm.getAction();
		if(action!= null)
			logger.debug("Expand action:" + action);
		if("expandSingle".equals(action) && 
			expandForm.getWorkItemKey() != null) {
			logger.debug("Expand workItem: " + expandForm.getWorkItemKey());
			ReportBean item = beans.getItem(expandForm.getWorkItemKey());
			// Because this flips the current state, a second expandSingle on the same key restores
			// the earlier state.
			item.setExpanded(!item.isExpanded());
					
		}
		if("expandAll".equals(action)) 
			beans.setExpandedAll(true);
		if("collapseAll".equals(action)) 
			beans.setExpandedAll(false);
		
		logger.debug("Forwarding to 'report' page");
		return (mapping.findForward("report"));
	}
}
