/*
 * Holds the report configuration submitted from a Struts form: arrays of selected keys per filter
 * column, a search text, and eight numbered sort and descending slots. Struts calls reset before
 * populating the bean from the request and validate afterwards, and validate only insists on at
 * least one project key. SaveReportConfigAction copies the bean into the session, builds filters
 * from the key arrays, and reads getSort and getDesc to build ORDER BY clauses. A Reload request
 * uses only getDirection and getSortOrder.
 */
package com.pribevan.track.report;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionServlet;

/**
 *  Form for report configuration.
 *  This object is used in a struts environment.
 *
 */

public final class ReportConfigForm extends ActionForm {

    private static final long serialVersionUID = 2793768190267603114L;
    private String action = "Create";
    /**
     * Written only by toString, which stores the last non-empty project key here.
     */
    private String proKey = null;
    private String[] projKey = null;
    private String[] projCatKeys = null;
    private String[] classKeys = null;
    private String[] owners = null;
    private String[] responsibles = null;
    private String[] categoryKeys = null;
    private String[] priorityKeys = null;
    private String[] severityKeys = null;
    private String[] stateKeys = null;
    private String[] relScheduledKeys = null;
    private String[] relNoticedKeys = null;
    private String[]  dateFilterKeys = null;
    private String searchText = null;

    
    /**
     * On Reload, SaveReportConfigAction passes this to the session sort bean to move the selected
     * markers up or down.
     */
    private String[]	sortOrder = null;	// contains list of Keys in the current sort order
    /**
     * SaveReportConfigAction acts only on "Up" or "Down"; any other value leaves the sort bean
     * unchanged.
     */
    private String	direction = "";
    /**
     * Slot j holds the priority of column j as "1" to "8", or empty for unsorted. It lines up with
     * position j of the sortSQL and tqlSort arrays in SaveReportConfigAction, so slot 0 sorts by
     * release and slot 6 by item number.
     */
    private String[] sort = {"", "", "", "", "", "", "", ""};
    /**
     * Slot j is "on" when the checkbox for column j was ticked, and that column is then sorted
     * DESC.
     */
    private String[] desc = {"", "", "", "", "", "", "", ""};
    
    public String getAction() { return action; }
    public void setAction (String action) { this.action = action; }
    
    /**
     * Becomes the first filter key array, matched against TPRJC.PROJKEY.
     */
    public String[] getProjKey() { return this.projKey; }
    public void setProjKey (String[] key) { this.projKey = key; }
    public String[] getRelScheduledKeys() { return this.relScheduledKeys; }
    public void setRelScheduledKeys (String[] key) { this.relScheduledKeys = key; }
    public String[] getRelNoticedKeys() { return this.relNoticedKeys; }
    public void setRelNoticedKeys (String[] key) { this.relNoticedKeys = key; }
    public String[] getProjCatKeys() { return this.projCatKeys; }
    public void setProjCatKeys (String[] keys) { this.projCatKeys = keys; }
    public String[] getClassKeys() { return this.classKeys; }
    public void setClassKeys (String[] keys) { this.classKeys = keys; }
    public String[] getOwners() { return this.owners; }
    public void setOwners (String[] keys) { this.owners = keys; }
    public String[] getResponsibles() { return this.responsibles; }
    public void setResponsibles (String[] keys) { this.responsibles = keys; }
    public String[] getCategoryKeys() { return this.categoryKeys; }
    public void setCategoryKeys (String[] keys) { this.categoryKeys = keys; }
    public String[] getPriorityKeys() { return this.priorityKeys; }
    public void setPriorityKeys (String[] keys) { this.priorityKeys = keys; }
    public String[] getSeverityKeys() { return this.severityKeys; }
    public void setSeverityKeys (String[] keys) { this.severityKeys = keys; }
    public String[] getStateKeys() { return this.stateKeys; }
    public void setStateKeys (String[] keys) { this.stateKeys = keys; }
    /**
     * Handed to the session DateFilter, which renders the SQL and TQL date conditions.
     */
    public String[] getDateFilterKeys() { return this.dateFilterKeys; }
    public void setDateFilterKeys (String[] keys) { this.dateFilterKeys = keys; }
    /**
     * A non-empty value must compile as a pattern, or saving reports a malformed-pattern error.
     */
    public String getSearchText() { return this.searchText; }
    public void setSearchText (String stext) { this.searchText = stext; }

    public ActionServlet getServlet() {
        return super.getServlet();
    }

    public void setSortOrder(String[] order) { this.sortOrder = order; }
    public String[] getSortOrder() { return this.sortOrder; }
    public void setDirection(String dir) { this.direction = dir; }
    public String getDirection() { return this.direction; }
    
	// hidden property to be used within report carrying the current length of the sort array
	public void setSortAmount(String sortAmount) {}
    /**
     * Counts the slots not equal to the empty string. For example, sort = {"2", "", "1", "", "",
     * "", "", ""} gives "2".
     */
    public String getSortAmount() {
		int sortAmount = 0;
		for (int i = 0; i < sort.length; i++)
			if (!"".equals(sort[i]))
				sortAmount++;
		return String.valueOf(sortAmount);
    }
    
	// sort properties
    public void setSort1(String sort1) { sort[0] = sort1; }
    /**
     * The numbered accessors map slot n to array index n - 1, so form fields sort1 to sort8 fill
     * the array in order.
     */
    public String getSort1() { return sort[0]; }
    public void setSort2(String sort2) { sort[1] = sort2; }
    public String getSort2() { return sort[1]; }
    public void setSort3(String sort3) { sort[2] = sort3; }
    public String getSort3() { return sort[2]; }
    public void setSort4(String sort4) { sort[3] = sort4; }
    public String getSort4() { return sort[3]; }
    public void setSort5(String sort5) { sort[4] = sort5; }
    public String getSort5() { return sort[4]; }
    public void setSort6(String sort6) { sort[5] = sort6; }
    public String getSort6() { return sort[5]; }
    public void setSort7(String sort7) { sort[6] = sort7; }
    public String getSort7() { return sort[6]; }
    public void setSort8(String sort8) { sort[7] = sort8; }
    public String getSort8() { return sort[7]; }
    /**
     * Returns the backing array itself, so values set later through setSortN show up in the
     * returned array.
     */
    public String[] getSort() { return this.sort; }
    
    // descendant properties (check boxes)
    public void setDesc1(String desc1) { desc[0] = desc1; }
    /**
     * Desc slot n is index n - 1 and lines up with sort slot n.
     */
    public String getDesc1() { return desc[0]; }
    public void setDesc2(String desc2) { desc[1] = desc2; }
    public String getDesc2() { return desc[1]; }
    public void setDesc3(String desc3) { desc[2] = desc3; }
    public String getDesc3() { return desc[2]; }
    public void setDesc4(String desc4) { desc[3] = desc4; }
    public String getDesc4() { return desc[3]; }
    public void setDesc5(String desc5) { desc[4] = desc5; }
    public String getDesc5() { return desc[4]; }
    public void setDesc6(String desc6) { desc[5] = desc6; }
    public String getDesc6() { return desc[5]; }
    public void setDesc7(String desc7) { desc[6] = desc7; }
    public String getDesc7() { return desc[6]; }
    public void setDesc8(String desc8) { desc[7] = desc8; }
    public String getDesc8() { return desc[7]; }
    /**
     * Returns the backing array, so it reads in parallel with getSort.
     */
    public String[] getDesc() { return this.desc; }

    /**
     * Empties every key array and blanks every sort and desc slot before Struts fills the bean.
     * Without this, a list or checkbox left unselected would keep its previous value, because
     * browsers do not submit it. sortOrder and proKey are not touched.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        this.action = "Create";

        /**
         * initialize everything
         */
        this.action = "Create";
        this.projKey = new String[0];
        this.projCatKeys = new String[0];
        this.classKeys = new String[0];
        this.owners = new String[0];
        this.responsibles = new String[0];
        this.categoryKeys = new String[0];
        this.priorityKeys = new String[0];
        this.severityKeys = new String[0];
        this.stateKeys = new String[0];
        this.relScheduledKeys = new String[0];
        this.relNoticedKeys = new String[0]; 
        this.dateFilterKeys = new String[0];
        this.searchText = "";
        this.direction = "";
        // The sort and desc arrays are cleared in place rather than replaced, so both arrays keep
        // exactly eight slots.
        this.sort[0] = "";
        this.sort[1] = "";
        this.sort[2] = "";
        this.sort[3] = "";
        this.sort[4] = "";
        this.sort[5] = "";
        this.sort[6] = "";
        this.sort[7] = "";
        this.desc[0] = "";
        this.desc[1] = "";
        this.desc[2] = "";
        this.desc[3] = "";
        this.desc[4] = "";
        this.desc[5] = "";
        this.desc[6] = "";
        this.desc[7] = "";
    }

    // ------------------------------------------------------ Public Methods


    /**
     * Validate the properties that have been set from this HTTP request,
     * and return an <code>ActionErrors</code> object that encapsulates any
     * validation errors that have been found.  If no errors are found, return
     * an <code>ActionErrors</code> object with no recorded error messages.
     *
     * @param mapping The mapping used to select this instance
     * @param request The servlet request we are processing
     */
    public ActionErrors validate(ActionMapping mapping, HttpServletRequest  request) {

        ActionErrors errors = new ActionErrors();

        // Catches a project list that is null or empty after reset; the message is stored under
        // the key "Project:".
        if (projKey == null || projKey.length < 1)
            errors.add("Project:", new ActionMessage("error.projectName.required"));

        return (errors);

    }

    /**
     * Returns the empty string when projKey is null. Otherwise it reports the action and the last
     * non-empty project key. For example, {"", "5", "7"} gives "projKey = 7". If no key is
     * non-empty, the value left in proKey from earlier is printed.
     */
    public String toString() {
        if (this.projKey == null) return "";
        StringBuffer os = new StringBuffer();
        os.append("action = " + this.action + "\n" );

        for (int i=0; i < this.projKey.length; i++)
            if (projKey[i] != null && !"".equals(projKey[i]))
                proKey = projKey[i];

        os.append("projKey = " + this.proKey + "\n" );
        return (os.toString());

    }



}
