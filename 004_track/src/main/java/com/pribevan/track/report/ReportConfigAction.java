package com.pribevan.track.report;

import com.pribevan.track.dropdowns.DropDownContainer;
import com.pribevan.track.dropdowns.ProjectBeans;
import com.pribevan.track.dropdowns.StateBean;
import com.pribevan.track.dropdowns.StateBeans;
import com.pribevan.track.persist.TPerson;
import com.pribevan.track.util.LabelValueBean;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Prepares the report configuration form and the dropdown boxes, then forwards to "success".
 * Without a logged-in user it forwards to "logon".
 */
public final class ReportConfigAction extends Action {
	// ------------------------------------------------------- Instance Variables
	/**
	 * The log4j logger instance.
	 */
	Logger logger = Logger.getLogger(class$com$pribevan$track$report$ReportConfigAction == null ? (ReportConfigAction.class$com$pribevan$track$report$ReportConfigAction = class$("com.pribevan.track.report.ReportConfigAction"))
			: class$com$pribevan$track$report$ReportConfigAction);

	// --------------------------------------------------------- Public Methods
	/**
	 * Process the specified HTTP request, and create the corresponding HTTP
	 * response (or forward to another view) that is responsible for rendering
	 * the report configuration box. Return an <code>ActionForward</code>
	 * instance describing where and how control should be forwarded.
	 * 
	 * @param mapping The ActionMapping used to select this instance
	 * @param form
	 *            The ActionForm bean for this request (if any)
	 * @param request
	 *            The HTTP request we are processing
	 * @param response
	 *            The HTTP response we are creating
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) {
		Locale locale = null;
		this.getResources(request);
		HttpSession session = request.getSession();
		locale = (Locale) session
				.getAttribute("org.apache.struts.action.LOCALE");

		// Extract attributes we will need
		String action = request.getParameter("action");

		request.getParameter("key");

		servlet.getServletContext();

		ReportConfigForm pKeyForm = (ReportConfigForm) form;

		// Defaulting here keeps the action.equals calls below from ever seeing null.
		if (action == null)
			action = "Create";

		logger.debug(new StringBuffer().append(
				"ReportConfigAction:  Processing ").append(action).append(
				" action").toString());

		// Get the state beans from the session
		StateBeans stateColl = (StateBeans) session.getAttribute("TSTATE");

		// get the project beans from the session
		ProjectBeans projectsColl = (ProjectBeans) session.getAttribute("TPROJECT");

		// get the container of all relevant dropdown boxes
		DropDownContainer ddcoll = (DropDownContainer) session.getAttribute("DDCONTAINER");

		// check for user in the session
		TPerson user = null;
		// The session objects read above are used only after this check.
		user = (TPerson) session.getAttribute("user");
		if (user == null) {
			return mapping.findForward("logon");
		}

		ReportConfigForm rcform = null;

		// A saved configuration in the session is copied into the request form. On "Reload" the
		// form is copied onto itself, so the submitted values win. The defaulting branch below is
		// skipped either way.
		if (session.getAttribute("configForm") != null) {
			ReportConfigForm copyform = null;
			if (action.equals("Reload"))
				copyform = (ReportConfigForm) form;
			else
				copyform = (ReportConfigForm) session.getAttribute("configForm");
			rcform = (ReportConfigForm) form;
			try {
				PropertyUtils.copyProperties(rcform, copyform);

			} catch (Exception e) {
				// Only logged. The form keeps whatever values it already had.
				logger.error("Problem copying properties.");
			}
		} else {

			// Acquire the resources we will need
			rcform = (ReportConfigForm) form;

			// If no ReportConfigForm found, create & use a new one
			if (rcform == null) {
				logger
						.debug(new StringBuffer().append(
								"Creating new ReportConfigForm bean under key ")
								.append(mapping.getAttribute()).toString());

				// create an empty ReportConfigForm bean
				rcform = new ReportConfigForm();

				// store newly created form into the session
				session.setAttribute(mapping.getAttribute(), rcform);
			}

			/**
			 * Calling Date Filter object which will return values for the date
			 * filters & store these values in session. These values will be
			 * used to populate the date filter box.
			 */
			DateFilter dateFilter = new DateFilter(locale);

			// Now register all report attributes in the session
			dateFilter.registerAttribute(session);
			/**
			 * This block counts the number of states flagged '0' or '2'.
			 * This value is used to initialize the size of the array for
			 * stateKeys.
			 */
			int counter = 0;
			// First pass, which only sizes the array. The fill loop below must use the same flag
			// test, or it will overrun the array or leave null entries.
			for (int i = 0; i < stateColl.size(); i++) {
				StateBean element = (StateBean) stateColl.get(i);
				if ("0".equals(element.getStateFlag()) || "2".equals(element.getStateFlag()))
					++counter;
			}

			// for stateBeans flagged '0' or '2'
			String[] state = new String[counter];

			LabelValueBean lvbean = null;
			// The default project is the first project in the list. With no projects, "0" is used.
			if (projectsColl.size() > 0) {
				lvbean = (LabelValueBean) projectsColl.get(0);
			} else {
				lvbean = new LabelValueBean();
				lvbean.setValue("0");
			}

			// "Reload" keeps the user's selections. Any other action resets the project to the
			// default.
			if (action.equals("Reload")) {
				rcform.setProjCatKeys(pKeyForm.getProjCatKeys());
				rcform.setRelScheduledKeys(pKeyForm.getRelScheduledKeys());
				rcform.setProjKey(pKeyForm.getProjKey());
				rcform.setClassKeys(pKeyForm.getClassKeys());
				rcform.setOwners(pKeyForm.getOwners());
				rcform.setResponsibles(pKeyForm.getResponsibles());
				rcform.setCategoryKeys(pKeyForm.getCategoryKeys());
				rcform.setPriorityKeys(pKeyForm.getPriorityKeys());
				rcform.setSeverityKeys(pKeyForm.getSeverityKeys());

				rcform.setDateFilterKeys(pKeyForm.getDateFilterKeys());

			} else {
				String[] proK = { lvbean.getValue() };
				rcform.setProjKey(proK);
			}

			int j = 0;
			// states selected by default: those flagged '0' or '2'
			for (int i = 0; i < stateColl.size(); i++) {
				StateBean element = (StateBean) stateColl.get(i);
				if ("0".equals(element.getStateFlag()) || "2".equals(element.getStateFlag())) {
					state[j] = element.getValue();
					j++;
				}
			}

			if (action.equals("Reload")) {
				rcform.setStateKeys(pKeyForm.getStateKeys());
			} else {

				// On first display, the states flagged "0" or "2" are preselected and the date
				// filter key is set to "0".
				rcform.setStateKeys(state);
				String[] dfk = { "0" };
				rcform.setDateFilterKeys(dfk);
			}
		}

		// fill dynamic boxes based on the selected project(s)
		String[] pKey = rcform.getProjKey();
		// One project fills the boxes for that project. Zero or several fall back to "0", and
		// several also refill categories from all the selected keys. projKey must be non-null
		// here.
		if (pKey.length == 1) {
			ddcoll.fillDynamicBoxes(pKey[0]);

		} else {
			ddcoll.fillDynamicBoxes("0");
			if (pKey.length > 1) {
				ddcoll.getCategoryBeans().fillDynamicBoxes(pKey);
			}

		}

		// Forward control to the specified success URI
		logger.debug("Forwarding to 'success' page");

		return (mapping.findForward("success"));

	}

	static Class class$(String s) {
		Class loadedClass;
		try {
			loadedClass = Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return loadedClass;
	}

	static Class class$com$pribevan$track$report$ReportConfigAction;
}
