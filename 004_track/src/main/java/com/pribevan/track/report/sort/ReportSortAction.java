/*
 * Sorts the session's report list by a column chosen in the request, and keeps that column and
 * direction in the session under sortForm. execute reverses the direction when the same column is
 * picked again, or starts a new column ascending, then calls reportSort. reportSort fills in a
 * default of item number ascending, builds a comparator through compFactory and sorts the list
 * with it. reportSortNone stores an empty form, so the next reportSort falls back to that default.
 */
package com.pribevan.track.report.sort;

import com.pribevan.track.report.ReportBeans;

import java.util.Comparator;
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
 * Action for report sorting
 */
public final class ReportSortAction extends Action {
	
	private static final String SORTFORM = "sortForm";

    private static Logger logger = Logger.getLogger(ReportSortAction.class);

	private static ReportSortForm createDefaultSortForm() {
		ReportSortForm form = new ReportSortForm();
		
		form.setSortKey("ItemNo");
		form.setSortOrder("Up");
		
		return form;
	}
	
	/**
	 * factory method to create a Comparator objekt
	 * that implements a specific sort policy
	 * based on the "sortKey" and "sortOrder" attribute
	 */
	private static Comparator compFactory(ReportSortForm form, Locale locale) {
		// Unknown keys and a null form fall back to item number ascending, whatever sortOrder
		// says.
		Comparator comp = new ItemNumComp(true);
		if(form != null) {
			boolean isUp = form.isSortOrderUp();
			// Keys are matched exactly and case-sensitively.
			if(form.getSortKey().equals("ItemNo")) {			
				comp = new ItemNumComp(isUp);
			}
			else if(form.getSortKey().equals("Project")) {			
				comp = new ProjectComp(isUp); 
			}
			else if(form.getSortKey().equals("Responsible")) {			
				comp = new ResponsibleComp(isUp); 
			} 
			else if(form.getSortKey().equals("Originator")) {			
				comp = new OriginatorComp(isUp);  
			} 
			else if(form.getSortKey().equals("Synopsis")) {			
				comp = new SynopsisComp(isUp); 
			} 
			else if(form.getSortKey().equals("LastEdit")) {			
				comp = new LastEditComp(isUp); 
			}
			else if(form.getSortKey().equals("State")) { 			
				// State and Priority compare localized labels, so they are the only comparators
				// given the locale.
				comp = new StateComp(isUp, locale); 
			}
			else if(form.getSortKey().equals("Category")) { 			
				comp = new CategoryComp(isUp); 
			}
			else if(form.getSortKey().equals("Priority")) {			
				comp = new PriorityComp(isUp, locale); 
			}
		}		
		return comp;	
	}

	public static void reportSort(HttpSession session) {
		ReportSortForm form = (ReportSortForm)session.getAttribute(SORTFORM);
		// A missing or emptied form is replaced by the default and stored, so later calls reuse
		// it.
		if(form == null || form.isEmpty()) {
			form = createDefaultSortForm();
			session.setAttribute(SORTFORM, form);
		}
		ReportBeans beans = (ReportBeans)session.getAttribute("reportItems");
		// Struts keeps the user's locale under this key; state and priority labels are resolved in
		// it.
		Locale locale = (Locale)session.getAttribute(Globals.LOCALE_KEY);

		Comparator comp = compFactory(form, locale);
		beans.sort(comp);
	}

	public static void reportSortNone(HttpSession session) {
		ReportSortForm form = new ReportSortForm();
		form.setEmpty();
		session.setAttribute(SORTFORM, form);
	}

	public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {

		HttpSession session = request.getSession();
		ReportSortForm sortForm = (ReportSortForm) form;
		ReportSortForm storedForm = 
				(ReportSortForm)session.getAttribute(SORTFORM);

		if (storedForm != null) {
		    logger.debug("SortForm found in the session");
			// When the same column is clicked again, the stored direction is reversed, so Up
			// becomes Down.
			if(sortForm.getSortKey().equals(storedForm.getSortKey())) {
				if(storedForm.isSortOrderUp()) 
					storedForm.setSortOrder("Down");
				else
					storedForm.setSortOrder("Up");
			}
			else {
				// A different column discards the stored form, so the request's form replaces it
				// below.
				storedForm = null;	
			}
		}
		
		if (storedForm == null) {
		    logger.debug("create new SortForm for the session");
			storedForm = sortForm;
			if (storedForm != null) {
				// A newly chosen column always starts ascending.
				storedForm.setSortOrder("Up");
				session.setAttribute(SORTFORM, storedForm);
			}			
		}
		
		reportSort(session);
		
		logger.debug("Forwarding to 'report' page");
		return (mapping.findForward("report"));
	}
}
