package com.pribevan.track.report;

import com.pribevan.track.dropdowns.AccessBeans;
import com.pribevan.track.persist.ReportBeanPeer;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.report.sort.ReportSortAction;
import com.pribevan.track.util.FilterAdmin;
import com.pribevan.track.util.FilterBeans;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Request for a certain report.
 *  The report will be built with the information stored at login
 *  in the access control object in session.
 *
 */

public final class ReportItemAction extends Action {

	/**
	 * Resolves the class reflectively once and caches it in a static field. A missing class
	 * surfaces as NoClassDefFoundError.
	 */
	Logger logger = Logger.getLogger(ReportItemActionClass==null ?
			(ReportItemActionClass = loadClass("com.pribevan.track.report.ReportItemAction")) :
				ReportItemActionClass);

	public ActionForward execute(ActionMapping mapping,
								ActionForm form,
								HttpServletRequest request,
								HttpServletResponse response) {

		// Extract attributes we will need
		getResources(request);
		HttpSession session = request.getSession();
		Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);

		String action = (String) request.getParameter("action");
		AccessBeans acbeans = (AccessBeans) session.getAttribute("TACL");

		// With no action parameter, the user's own items are reported.
		if (action == null)	action = "MyItems";

		logger.debug("ReportItemAction:  Processing " + action + " action");

		TPerson myUser = (TPerson) session.getAttribute("user");

		// Without a logged-in user, the request goes to logon before any report work.
		if (myUser == null)
			return mapping.findForward("logon");


		if ("MyItems".equals(action) || "ManagersItems".equals(action) || "ResponsiblesItems".equals(action)) {

			String projId = request.getParameter("projId");
			if (projId == null)	projId = "0";
			// projId defaults to "0", also when the value is not numeric.
			Integer projIdInt;
			try {
				projIdInt = new Integer (projId);
			} catch (NumberFormatException e) {
				projIdInt = new Integer (0);
			}
			String  lateOnly = request.getParameter("lateOnly");
			if (lateOnly == null)	lateOnly = "false";
			// True only for "true", ignoring case. Any other value gives false.
			Boolean lateOnlyBool = new Boolean(lateOnly);

			logger.debug("Report: '" + action + "' for projectId " + projId + ", late(" + lateOnlyBool + ")" );

			// create ReportBeans with a list of items
			List items = new ArrayList(0);
			if ("MyItems".equals(action))
				items = ReportBeanPeer.getMyItems(projIdInt, myUser.getObjectID(), lateOnlyBool);
			if ("ManagersItems".equals(action))
				items = ReportBeanPeer.getManagerItems(projIdInt, myUser.getObjectID(), lateOnlyBool);
			if ("ResponsiblesItems".equals(action))
				items = ReportBeanPeer.getResponsibleItems(projIdInt, myUser.getObjectID(), lateOnlyBool);

			ReportBeans reportBeans = new ReportBeans(acbeans, items);


			// reportSort receives only the session, so the beans are stored there before sorting.
			session.setAttribute("reportItems", reportBeans);
			// build report tree in sort order / limited by level 7 (i.e. project pattern):
			reportBeans.setTreeLevel(7);
			ReportSortAction.reportSort(session);
			return (mapping.findForward("success"));
		}
		else if ("ConfigItems".equals(action)) {

			// the report is built from the filter configuration stored in session
			FilterAdmin filterConfigAdmin = (FilterAdmin) session.getAttribute("filterAdmin");

			// Relies on SaveReportConfigAction having stored "filterAdmin". If it is absent, no
			// report is built.
			if (filterConfigAdmin == null)
				return (mapping.findForward("success"));
			ArrayList configLister = filterConfigAdmin.getFilterAdminList();

			// Only the first filter in the list is applied.
			FilterBeans filterBean = (FilterBeans) configLister.get(0);

			ReportBeans reportBeans = new ReportBeans(session, acbeans);
			reportBeans.setFilter(filterBean);

			String tqlOrderBy = (String) session.getAttribute("TQLORDERBY");
			if (tqlOrderBy != null)
				reportBeans.setTqlOrderBy(tqlOrderBy);

			String dfString = (String) session.getAttribute("DATEFILTERSQL");
			if (dfString != null) reportBeans.setDateFilterSQL(dfString);
			dfString = (String) session.getAttribute("DATEFILTERTQL");
			if (dfString != null) reportBeans.setDateFilterTQL(dfString);

			String tfString = (String) session.getAttribute("TFPATTERN");
			// SaveReportConfigAction stores TFPATTERN only after the pattern compiled, so a
			// failure here is only logged.
			if (tfString != null && tfString.length() > 0) {
				try {
					reportBeans.setTextFilterPattern (tfString);
				} catch (Exception e) {
					logger.error("MalFormedPatternException should never happen here:");
				}
			}


			session.setAttribute("reportItems", reportBeans);
			reportBeans.load();
			// build report tree in sort order / limited by level 7 (i.e. project pattern)
			reportBeans.setTreeLevel(7);
			session.setAttribute("reportItems", reportBeans);
			ReportSortAction.reportSort(session);
		}

		// Forward control to the specified success URI
		logger.debug("Forwarding to 'success' page");
		// An unrecognised action forwards to success without building a report.
		return (mapping.findForward("success"));

	}

	 static Class ReportItemActionClass;

	 static Class loadClass (String className) {
		  try {
			  	return (Class.forName(className));
		  }
		  catch (ClassNotFoundException e) {
			  	throw new NoClassDefFoundError(e.getMessage());
		  }
	  }

}
