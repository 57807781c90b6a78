package com.pribevan.track.report;

import com.pribevan.track.dropdowns.SortBeans;
import com.pribevan.track.util.FilterAdmin;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;
import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 *  Report the current admin filter information.
 *  This object is used in a struts environment. The report manipulates a
 *  ReportConfigForm object that describes the request for an issue report.
 *
 */

public final class SaveReportConfigAction extends Action {

	/**
	 * Resolves the class reflectively once and caches it in a static field.
	 */
	Logger logger = Logger.getLogger(saveReportConfigActionClass==null ?
			(saveReportConfigActionClass = loadClass("com.pribevan.track.report.SaveReportConfigAction")) :
				saveReportConfigActionClass);

    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
        // Extract attributes we will need
    	final String configReport = "ConfigReport";
    	final int k = 0;
        getResources(request);
        HttpSession session = request.getSession();
        Locale locale = (Locale) session.getAttribute(Globals.LOCALE_KEY);

        String action = (String) request.getParameter("action");

        if (action == null)	action = "Create";

        if (session.getAttribute("user") == null) {
            return (mapping.findForward("failure"));
        }

        String c = (String) session.getAttribute("C");
        // Saving requires the session attribute "C" to equal "D". Otherwise the action fails.
        if (c == null || ! ("D".equals(c))) {
            return (mapping.findForward("failure"));
        }
        DateFilter dateFilter = (DateFilter) session.getAttribute("KDATEFILTER");

        /**
         * The sorting is managed on the session bean.
         * Buttons and/or check marks can affect the marker bean.
         */
        SortBeans sb = (SortBeans) session.getAttribute("TSORT");

        // Extract the form bean
        ReportConfigForm rform = (ReportConfigForm) form;
        if (rform == null)
        	rform = new ReportConfigForm();
    
        // Any action other than "Reload" saves the whole configuration to the session, unless it
        // was cancelled.
        if (!action.equals("Reload")) {
			logger.debug("SaveReportConfigAction:  Processing " + action + " action");
			// Handle request to cancel
			if (isCancelled(request)) {
			    logger.debug("Transaction '" + action + "' was cancelled");
			    if (mapping.getAttribute() != null)
			        session.removeAttribute(mapping.getAttribute());
			    return (mapping.findForward("cancel"));
			}

            // copy the form and put it on session
            ReportConfigForm rcform = new ReportConfigForm();
            try	{
                // The session gets its own copy of the form. If copying fails, the error is only
                // logged and the copy is stored with its initial values.
                PropertyUtils.copyProperties(rcform, rform);
            } catch (Exception e) {
                logger.error("Error copying form data in SaveReportConfigAction: " + e.getMessage());
            }
	           
            session.setAttribute("configForm", rcform);
	
            // Parallel to filterKeys: name i filters on key list i. Both arrays must keep the same
            // order and length of 10.
            String filterName[] = {"TPRJC.PROJKEY","TPRJC.PKEY", "TCL.PKEY", "TOW.PKEY", "TRE.PKEY", "TCAT.PKEY", "TPRIO.PKEY", "TSEV.PKEY", "TST.PKEY", "TREL.PKEY"};
		    String filterKeys[][] = {rcform.getProjKey(), rcform.getProjCatKeys(), rcform.getClassKeys(), 
		    		rcform.getOwners(), rcform.getResponsibles(), rcform.getCategoryKeys(), 
		    		rcform.getPriorityKeys(), rcform.getSeverityKeys(), rcform.getStateKeys(), 
		    		rcform.getRelScheduledKeys()};
		    
		    ActionMessages errors = new ActionMessages();
		    
		    FilterAdmin filterAdmin = new FilterAdmin(filterName, filterKeys, configReport, k);
		    session.setAttribute("filterAdmin", filterAdmin);
	           
			/**
			 * Apply the sort order and descendant properties of the form
			 * to render the ORDER BY clause
			 */
			String sortSQL [] = {"TREL.LABEL", "TPRJC.PKEY", "TPRIO.PKEY", "TCL.PKEY", "TSEV.PKEY", "TST.PKEY", "TW.WORKITEMKEY", "TW.LASTEDIT"};
			String tqlSort [] = {"ReleaseScheduled", "Subsystem", "Priority", "Class", "Severity", "State", "ItemNo", "LastEdit"};
			 	
			String sortString = constructSortString(sortSQL,rcform);
			session.setAttribute("ORDERBY", sortString);
			String tqlSortString = constructSortString(tqlSort,rcform);
			session.setAttribute("TQLORDERBY", tqlSortString);
			
            dateFilter.setKeys(rcform.getDateFilterKeys());
            session.setAttribute ("DATEFILTERSQL", dateFilter.getSQL());
            session.setAttribute ("DATEFILTERTQL", dateFilter.getTQL());
            
            // Cleared first so that an empty or non-compiling pattern leaves no earlier pattern in
            // the session.
            session.removeAttribute("TFPATTERN");
			// if the pattern does not compile, we will report an error
			try {
				String pattern = rcform.getSearchText();
				if (pattern != null && pattern.length() > 0) {
					TextFilter tf = new TextFilter();
					tf.setPattern(pattern);
					// Stored only after setPattern accepted it.
					session.setAttribute("TFPATTERN", rcform.getSearchText());
				}
			}  catch (MalformedPatternException mpe) {
				errors.add(org.apache.struts.action.ActionErrors.GLOBAL_MESSAGE, new ActionMessage("error.malformedPerlPattern"));
			}

			// Did we find any errors??? If yes, we'll bail out.
			if (!errors.isEmpty()) {
			    saveErrors(request, errors);
			    // On a bad pattern the input page is shown again, while the other new settings
			    // stay in the session.
			    return (new ActionForward(mapping.getInput()));
			}

			// Remove the obsolete form bean
			if (mapping.getAttribute() != null) {
			    session.removeAttribute(mapping.getAttribute());
			}

			// Forward control to the specified success URI
			logger.debug("Forwarding to success page");
			return (mapping.findForward("success"));

        } else { // 'Reload' was pressed, so no accept: reorder sort selection, rebuild list only
	        // Reload only moves the selected sort markers in SortBeans. Neither the form nor the
	        // filters are saved.
	        String direction = rform.getDirection();
	        if ("Up".equals(direction))
	        	sb.moveUp(rform.getSortOrder());	// move the selected markers to front of list
	        if ("Down".equals(direction))
	        	sb.moveDown(rform.getSortOrder());	// move the selected markers to bottom of list

			// Remove the obsolete form bean
			if (mapping.getAttribute() != null) {
			    session.removeAttribute(mapping.getAttribute());
			}
			return (mapping.findForward("reload")); 
			
        }

    }
	/**
	 * Utility method to create the sort order string from the sort markers in the form. 
	 * The way it works is to step through the sort array (array index + 1 = priority) and
	 * the first field with that priority will go in next, in the order they appear in the 
	 * linear (non-hierarchical) sort array.
	 */
    private String constructSortString (String [] _sortSQL, ReportConfigForm _rcform) {
    	
		// Builds the ORDER BY list by ascending priority 1..8. Only the first column holding a
		// given priority is used, and priorities outside 1..8 are ignored. Example: sort =
		// {"2","","1",...} with desc[0] = "on" gives "TPRIO.PKEY  ,TREL.LABEL DESC ". No sort
		// slots set gives "".
		StringBuffer sortString = new StringBuffer();
		String[] sort = _rcform.getSort();
		String[] desc = _rcform.getDesc();
    		
       	// step through the sort option array
       	for (int i=0; i<8; i++) {
    		// check if any of the options is set to the index in the sort array + 1
       		for (int j=0; j<8; j++) {
       			if (sort[j].equals("" + (i+1))) {	// got one
       					sortString.append (_sortSQL[j] + " "); // add next part of ORDER BY clause
       					if ("on".equals(desc[j])) 
       						sortString.append ("DESC ,");	// with optional DESC part
       					else sortString.append (" ,");
       					break;	// leave check loop
       			} // if
       		} // for j
       	} // for i
       	// Removes only the trailing comma. The space before it remains.
       	if (sortString.length() > 0)
       		sortString =  sortString.deleteCharAt(sortString.length()-1);	// delete final ","
       	return sortString.toString();
    }

	 static Class saveReportConfigActionClass;
	
	 static Class loadClass (String className) {
		  try {
			  	return (Class.forName(className));
		  }
		  catch (ClassNotFoundException e) {
			  	throw new NoClassDefFoundError(e.getMessage());
		  }
	  }

}
