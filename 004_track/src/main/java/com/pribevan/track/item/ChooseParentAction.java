/*
 * Struts action behind a page for choosing the parent of a work item. When the form's search flag
 * is "true", it parses the item, project and category keys and runs a Torque query, then puts the
 * matching work items in the request attribute PARENTS. Otherwise PARENTS is set to an empty list,
 * and the session's drop-down container is refilled for the project. Both paths forward to
 * "success".
 */
package com.pribevan.track.item;

import com.pribevan.track.dropdowns.DropDownContainer;
import com.pribevan.track.persist.TProjectCategoryPeer;
import com.pribevan.track.persist.TProjectPeer;
import com.pribevan.track.persist.TWorkItemPeer;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * Intermediary class for searching parent issues/work items
 */
public class ChooseParentAction extends Action
{
	static Class chooseParentActionClass;
    /**
     * The Class object is resolved once through classForName and cached in
     * chooseParentActionClass.
     */
    private static Logger logger = Logger.getLogger(chooseParentActionClass == null ? (chooseParentActionClass = classForName("com.pribevan.track.item.ChooseParentAction")) :
    	chooseParentActionClass );

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception
    {
        ChooseParentForm chooseParentForm = (ChooseParentForm) form;

        // Only a trimmed, case-insensitive "true" starts a search; null or any other value takes
        // the else branch.
        if (chooseParentForm.getSearch()!=null && "true".equalsIgnoreCase(chooseParentForm.getSearch().trim())) {
            Integer issueKey = null;
            try {
                // A null or non-numeric value leaves the key null, which drops that filter in
                // search.
                issueKey = new Integer ( chooseParentForm.getKey() );
            } catch (Exception e) {}
            Integer projKey = null;
            try {
                projKey = new Integer ( chooseParentForm.getProjKey() );
            } catch (Exception e) {}
            Integer projCatKey = null;
            try {
                projCatKey = new Integer ( chooseParentForm.getProjCat() );
            } catch (Exception e) {}

            // search returns null on a database error, so PARENTS can be null here.
            request.setAttribute("PARENTS", this.search ( issueKey, projKey,
                    projCatKey, chooseParentForm.getSearchIssueKey() ) );
        } else {
            request.setAttribute("PARENTS", new ArrayList());
            Integer projKey = null;
            try {
                projKey = new Integer ( chooseParentForm.getProjKey() );
            } catch (Exception e) {
                // A missing or non-numeric project key becomes 0.
                projKey = new Integer (0);
            }
            HttpSession session = request.getSession();
            // Requires a DDCONTAINER attribute already in the session; if it is absent, the next
            // line throws NullPointerException.
            DropDownContainer ddContainer = (DropDownContainer)session.getAttribute("DDCONTAINER");
            ddContainer.fillDynamicBoxes(projKey.toString());
        }
        return mapping.findForward("success");
    }

    private List search ( Integer issueKey, Integer projKey, Integer projCatKey,
            String searchIssueKey ) {
        Criteria criteria = new Criteria();

        // Joins project to category to work item, so project and category filters can restrict the
        // selected work items.
        criteria.addJoin( TProjectPeer.PKEY, TProjectCategoryPeer.PROJKEY );
        criteria.addJoin( TProjectCategoryPeer.PKEY, TWorkItemPeer.PROJCATKEY );
        // Items whose state is 4 or 8 are excluded.
        criteria.and ( TWorkItemPeer.STATE, 4,
                Criteria.NOT_EQUAL );
        criteria.and ( TWorkItemPeer.STATE, 8,
                Criteria.NOT_EQUAL );
        // Keeps the current item out of its own candidate parents.
        if ( issueKey != null ) {
            criteria.and ( TWorkItemPeer.WORKITEMKEY, issueKey.intValue(), Criteria.NOT_EQUAL );
        }

        // A typed issue key replaces the project and category filters; text that is not a number
        // leaves key at -1, so "abc" gives WORKITEMKEY = -1.
        if ( searchIssueKey != null && !"".equals(searchIssueKey.trim()) ) {
            int key = -1;

            try {
                key = new Integer(searchIssueKey);
            } catch (Exception e) {	}
            criteria.and ( TWorkItemPeer.WORKITEMKEY, key );
        } else {
            if ( projCatKey != null ) {
                criteria.and ( TProjectCategoryPeer.PKEY, projCatKey.intValue() );
            }
            if ( projKey != null ) {
                criteria.and ( TProjectPeer.PKEY, projKey.intValue() );
            }
        }
        // Highest work item keys come first.
        criteria.addDescendingOrderByColumn(TWorkItemPeer.WORKITEMKEY);
		try
		{
			return TWorkItemPeer.doSelect(criteria);
		}
		catch (TorqueException e)
		{
			logger.error("Failure during parent Issue searching : " + e.getMessage() );
			// Logs the error and returns null rather than throwing.
			return null;
		}
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError so it can be used in the static
     * logger initializer.
     */
    static Class classForName(String className)
    {
        try
        {
            return(Class.forName(className));
        }
        catch(ClassNotFoundException e)
        {
            throw(new NoClassDefFoundError(e.getMessage()));
        }
    }
}
