/*
 * Serves the JSON requests of an item's versions tab: listing, comparing, committing, naming,
 * reverting, displaying and deleting versions. The framework first injects the session and the
 * response through the setters, then prepare() reads the locale and the logged-in user from the
 * session. Request parameters are then bound to the fields through their setters, and one action
 * method runs. Each action method hands its fields to VersionsTabBL, ItemVersionHierarchyBL or
 * CompareVersions and writes the result as JSON to the response. Every action method returns null,
 * so Struts renders no result page after the JSON is written.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.ItemDeleteContext;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.versioning.compare.CompareVersions;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Load the versions in the versions tab in the item detail
 *
 */

@SuppressWarnings("serial")
public class VersionsTabAction extends ActionSupport implements Preparable, SessionAware, ServletResponseAware {

	private static final Logger LOGGER = LogManager.getLogger(VersionsTabAction.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Injected by setServletResponse; execute, loadContext, compare and displayWikiVersion write
	 * here, while the other methods fetch the response from ServletActionContext instead.
	 */
	private transient HttpServletResponse servletResponse;
	private transient Map <String, Object> session;
	/**
	 * Both this and personBean are filled only in prepare(), so they are null if prepare has not
	 * run.
	 */
	private Locale locale;
	private TPersonBean personBean;
	/**
	 * Bound from the request; nearly every action method passes it on as the item whose versions
	 * are handled.
	 */
	private Integer workItemID;
	private Integer projectID;
	private Integer issueTypeID;
	/**
	 * The two version item IDs that compare() diffs against each other, together with fieldID and
	 * keepOrder.
	 */
	private Integer selectedItemIDLeft;
	private Integer selectedItemIDRight;
	private Integer versionItemID;
	/**
	 * Raw string of several version IDs, parsed into integers only inside delete().
	 */
	private String versionItemIDs;
	private String versionName;
	private Integer fieldID;
	/**
	 * Chooses the encoding in VersionsTabBL.loadVersions; null falls back to the grid form.
	 */
	private Integer viewType;
	private boolean keepOrder;
	/**
	 * Count passed to deleteLastXVersions; the action itself does no range check.
	 */
	private Integer noVersionsToDelete;

	@Override
	public void prepare() {
		// setSession must have run before this, otherwise session is null and this line throws; a
		// missing key simply leaves the field null.
		locale = (Locale) session.get("WW_TRANS_I18N_LOCALE");
		personBean = (TPersonBean) session.get("user");
	}

	/**
	 * Load the versions in JSON format
	 * @return
	 */
	@Override
	public String execute() {
		// projectID is only logged here and is never passed on.
		LOGGER.debug("Loading versions: workItemID: " + workItemID + " projectID: " + projectID);
		// A null viewType yields the flat grid JSON, while the HTML code (2) yields rows grouped
		// by day.
		JSONUtility.encodeJSON(servletResponse, VersionsTabBL.loadVersions(workItemID, viewType, locale));
		return null;
	}

	/**
	 * Load the tab data when clicking the tab
	 * @return
	 */
	public String loadContext() {
		LOGGER.debug("Loading the version dialog context for workItemID: " + workItemID);
		JSONUtility.encodeJSON(servletResponse, VersionsTabBL.loadTabContext(workItemID, personBean, locale));
		return null;
	}

	/**
	 * Compare versions
	 */
	public String compare() {
		LOGGER.debug("Comparing versions, workItemID: " + workItemID + " selectedVersionLeft: " + 
				selectedItemIDLeft + " selectedVersionRight: " + selectedItemIDRight);
		// keepOrder and fieldID reach CompareVersions unchanged; the comparison JSON is written as
		// returned.
		JSONUtility.encodeJSON(servletResponse,
			CompareVersions.compareVersions(workItemID, 
				fieldID, selectedItemIDLeft, selectedItemIDRight, keepOrder, personBean, locale));
		return null;
	}

	/**
	 * Commit document
	 * @return
	 */
	public String commit() {
		LOGGER.debug("Committing document, workItemID: " + workItemID);
		// A success JSON is written after the commit call no matter what it did, since no result
		// is checked.
		ItemVersionHierarchyBL.commitVersion(workItemID, versionName, personBean, locale);
		JSONUtility.encodeJSONSuccess(ServletActionContext.getResponse());
		return null;
	}
	
	/**
	 * Save the version name
	 * @return
	 */
	public String saveVersionName() {
		// The business layer builds the whole JSON reply, and the action forwards it untouched.
		String response = ItemVersionHierarchyBL.saveVersionName(workItemID, versionName, personBean, locale);
		JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;

	}

	
	/**
	 * Get the version details
	 * @return
	 */
	public String loadVersionDetails() {
		String response = ItemVersionHierarchyBL.loadVersionDetails(workItemID);
		JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
	}
	
	/**
	 * Get the maximum number of versions available to delete
	 * @return
	 */
	public String loadNoAvailableVersions() {
		String response = ItemVersionHierarchyBL.loadNoAvailableVersions(workItemID);
		JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
	}

	/**
	 * Delete the last versions of the item
	 * @return
	 */
	public String deleteLastXVersions() {
		String response = ItemVersionHierarchyBL.deleteLastXVersions(workItemID,noVersionsToDelete,personBean);
		JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
	}
	
	/**
	 * Revert the item to a version
	 * @return
	 */
	public String revert() {
		String response = ItemVersionHierarchyBL.revertVersion(workItemID, versionItemID, personBean, locale);
		JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
	}

	/**
	 * Displaying version
	 * @return
	 */
	public String displayVersion() {
		LOGGER.debug("Displaying version, workItemID: " + workItemID);
		String jsonResult = ItemVersionHierarchyBL.showVersion(workItemID, session, personBean, locale);
		JSONUtility.encodeJSON(ServletActionContext.getResponse(), jsonResult);
		return null;
	}
	
	/**
	 * Displaying the content of a wiki item version
	 */
	public String displayWikiVersion() {
		LOGGER.debug("Displaying Wiki item version, workItemID: " + workItemID);
		String result = ItemVersionHierarchyBL.getNonHeadWikiItemContent(versionItemID, personBean, locale);
		// Uses the injected response and the three-argument encodeJSON, unlike the neighbouring
		// methods.
		JSONUtility.encodeJSON(servletResponse, result, false);
		return null;
	}

	/**
	 * Delete versions
	 * @return
	 */
	public String delete() {
		LOGGER.debug("Deleting versions, versionItemIDs: " + versionItemIDs);
		// The ID string becomes a list of integers; every listed version is deleted in one call.
		List<Integer> versionsToDelete = GeneralUtils.createIntegerListFromString(versionItemIDs);
		ItemDeleteContext itemDeleteContext = new ItemDeleteContext(personBean);
		// Flags the delete context as a document delete before it is handed to deleteVersions.
		itemDeleteContext.setDocumentDelete(true);
		ItemVersionHierarchyBL.deleteVersions(workItemID, versionsToDelete, itemDeleteContext);
		JSONUtility.encodeJSONSuccess(ServletActionContext.getResponse());
		return null;
	}

	/**
	 * Writes nothing to the response and returns null, so the client gets an empty reply.
	 */
	public String compareLongFields() {
		return null;
	}

	/**
	 * Get the versions for the dropdown in the browse wiki page
	 * @return
	 */
	public String getVersions(){
		// Despite the getter-like name, this is an action method that writes the version dropdown
		// JSON and exposes no property.
		JSONUtility.encodeJSON(ServletActionContext.getResponse(), VersionsTabBL.getItemVersionsJson(workItemID, locale));
		return null;
	}

	/**
	 * Called by the framework before prepare(), which depends on this map.
	 */
	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}

	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public Integer getIssueTypeID() {
		return issueTypeID;
	}

	public void setIssueTypeID(Integer issueTypeID) {
		this.issueTypeID = issueTypeID;
	}
	
	public Integer getSelectedItemIDLeft() {
		return selectedItemIDLeft;
	}

	public void setSelectedItemIDLeft(Integer selectedItemIDLeft) {
		this.selectedItemIDLeft = selectedItemIDLeft;
	}

	public Integer getSelectedItemIDRight() {
		return selectedItemIDRight;
	}

	public void setSelectedItemIDRight(Integer selectedItemIDRight) {
		this.selectedItemIDRight = selectedItemIDRight;
	}

	public Integer getVersionItemID() {
		return versionItemID;
	}

	public void setVersionItemID(Integer versionItemID) {
		this.versionItemID = versionItemID;
	}

	public String getVersionItemIDs() {
		return versionItemIDs;
	}

	public void setVersionItemIDs(String versionItemIDs) {
		this.versionItemIDs = versionItemIDs;
	}

	public Integer getFieldID() {
		return fieldID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Integer getViewType() {
		return viewType;
	}

	public void setViewType(Integer viewType) {
		this.viewType = viewType;
	}

	public boolean isKeepOrder() {
		return keepOrder;
	}

	public void setKeepOrder(boolean keepOrder) {
		this.keepOrder = keepOrder;
	}

	public Integer getNoVersionsToDelete() {
		return noVersionsToDelete;
	}

	public void setNoVersionsToDelete(Integer noVersionsToDelete) {
		this.noVersionsToDelete = noVersionsToDelete;
	}
	
}
