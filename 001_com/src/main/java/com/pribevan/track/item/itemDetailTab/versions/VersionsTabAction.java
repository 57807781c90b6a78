/*
 * Serves the versions tab's requests as a Struts2 action. Request parameters fill the fields
 * through the setters, and prepare then takes the locale and the user from the session. Each
 * action method passes these fields to VersionsTabBL, ItemVersionHierarchyBL or CompareVersions
 * and writes the returned JSON straight to the response. The action methods all return null, which
 * tells Struts2 to render no result, so the written JSON is the whole reply. setSession must run
 * before prepare, because prepare reads the session map.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.ItemDeleteContext;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;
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

public class VersionsTabAction extends ActionSupport
	implements Preparable, SessionAware, ServletResponseAware  {

    private static final Logger LOGGER = LogManager.getLogger(VersionsTabAction.class);   
	private static final long serialVersionUID = 1L;
    
	/**
	 * Injected by Struts2 and transient, so it is kept out of the serialized action. execute,
	 * loadContext, compare and displayWikiVersion write to this field. The other handlers fetch
	 * the current response from ServletActionContext instead.
	 */
	private transient HttpServletResponse servletResponse; //setServletResponse
	private transient Map<String, Object> session;  // setSession()
	/**
	 * Set by prepare from the session, not from request parameters. It is null when the session
	 * holds no such entry.
	 */
	private Locale locale;
	private TPersonBean personBean;
	
    /**
     * This field and the ones below are filled from request parameters through their setters and
     * read by the action methods.
     */
    private Integer workItemID;
    private Integer projectID;
    private Integer issueTypeID;
	private Integer selectedItemIDLeft;
	private Integer selectedItemIDRight;
	private Integer versionItemID;
	private String versionItemIDs;
	private String versionName;
	private Integer fieldID;
	private Integer viewType;
	private boolean keepOrder;
	/**
	 * The count passed to deleteLastXVersions.
	 */
	private Integer noVersionsToDelete;
    
    @Override
    public void prepare() {
    	// The casts throw ClassCastException if the session stores other types under these keys.
    	locale = (Locale)session.get("WW_TRANS_I18N_LOCALE");
    	personBean = (TPersonBean)session.get("user");
    }
    
    
    /**
     * Loads versions.
     * Returns Json encoding of the versions.
     */
    public String execute() {
    	LOGGER.debug("Loading versions: " + "workItemID: " + workItemID + " projectID: " + projectID);
		// viewType and locale are passed to VersionsTabBL.loadVersions, and the returned JSON is
		// written unchanged.
		JSONUtility.encodeJSON(servletResponse, VersionsTabBL.loadVersions(workItemID, viewType, locale));
		return null;
	}
    
    /**
     * Loads data for the versioning dialog context menu.
     */
    public String loadContext() {
    	LOGGER.debug("Loading the version dialog context for workItemID: " + workItemID);
    	JSONUtility.encodeJSON(servletResponse, VersionsTabBL.loadTabContext(workItemID, personBean, locale));
    	return null;
    }
    
    
    /**
     * Compares versions.
     */
	public String compare() {
		LOGGER.debug("Comparing versions, workItemID: " + workItemID + " selectedVersionLeft: " + selectedItemIDLeft + " selectedVersionRight: " + selectedItemIDRight);
		String comapreResultJson = null;
		// Any exception from the comparison is logged and leaves the result null, so the client
		// gets a JSON failure reply instead of an error response.
		try {
			comapreResultJson = CompareVersions.compareVersions(workItemID, fieldID, selectedItemIDLeft, selectedItemIDRight, keepOrder, personBean, locale);			
		} catch (Exception ex) {
			LOGGER.error(ex);
		}
        // A null result, whether returned or caused by an exception, becomes a failure object
        // carrying the localized common.unexpectedError text.
        if (comapreResultJson == null) {
        	comapreResultJson = JSONUtility.encodeJSONFailure(LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
        }
        JSONUtility.encodeJSON(servletResponse, comapreResultJson);
		return null;
	}
	
	     
    public String compareLongFields() {
    	return null;
    }
    
    
    public String commit() {
    	LOGGER.debug("Committing document, workItemID: " + workItemID);
    	// The commit's return value is not checked, so the plain success object is written once
    	// commitVersion returns.
    	ItemVersionHierarchyBL.commitVersion(workItemID, versionName, personBean, locale);
    	JSONUtility.encodeJSONSuccess(ServletActionContext.getResponse());
    	return null;
    }
    
    public String saveVersionName() {
    	// This method and the next four share one pattern: ItemVersionHierarchyBL builds the whole
    	// JSON reply, and the action only writes it.
    	String response = ItemVersionHierarchyBL.saveVersionName(workItemID, versionName, personBean, locale);
    	JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
    }

    public String loadVersionDetails() {
    	String response = ItemVersionHierarchyBL.loadVersionDetails(workItemID);
    	JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
    }
    
    public String loadNoAvailableVersions() {
    	String response = ItemVersionHierarchyBL.loadNoAvailableVersions(workItemID);
    	JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
    }

    public String deleteLastXVersions() {
    	String response = ItemVersionHierarchyBL.deleteLastXVersions(workItemID, noVersionsToDelete, personBean);
    	JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
    }
    
    public String revert() {
    	String response = ItemVersionHierarchyBL.revertVersion(workItemID, versionItemID, personBean, locale);
    	JSONUtility.encodeJSON(ServletActionContext.getResponse(), response);
		return null;
    }
    
    public String displayVersion() {
    	LOGGER.debug("Displaying version, workItemID: " + workItemID);
    	String jsonResult = ItemVersionHierarchyBL.showVersion(workItemID, session, personBean, locale);
    	JSONUtility.encodeJSON(ServletActionContext.getResponse(), jsonResult);
    	return null;
    }
    
    public String displayWikiVersion() {
    	LOGGER.debug("Displaying Wiki item version, workItemID: " + workItemID);
    	// The content is looked up by versionItemID. workItemID appears only in the log line.
    	String result = ItemVersionHierarchyBL.getNonHeadWikiItemContent(versionItemID, personBean, locale);
    	JSONUtility.encodeJSON(servletResponse, result, false);
		return null;
    }
    
    public String delete() {
	    LOGGER.debug("Deleting versions, versionItemIDs: " + versionItemIDs);
	    // versionItemIDs arrives as a single string and is parsed into a list of integer IDs
	    // before the delete.
	    List<Integer> versionsToDelete = GeneralUtils.createIntegerListFromString(versionItemIDs);
	    // set delete options
	    ItemDeleteContext itemDeleteContext = new ItemDeleteContext(personBean);
	    // The delete context carries the requesting person and is flagged as a document delete.
	    itemDeleteContext.setDocumentDelete(true);
	    // delete
	    ItemVersionHierarchyBL.deleteVersions(workItemID, versionsToDelete, itemDeleteContext);
	    
	    // The guard skips building the message when info logging is off. The message reads
	    // personBean's name, so it relies on prepare having found a user.
	    if (LOGGER.isInfoEnabled()) {
	    	LOGGER.info("Version " + versionItemIDs + " of item " + workItemID + " deleted by " + personBean.getName());
	    }
	    JSONUtility.encodeJSONSuccess(ServletActionContext.getResponse());
	    return null;
	}
     
    
    // get item versions
    public String getVersions() {
    	// Unlike execute, this passes no viewType, only the item ID and the locale.
    	JSONUtility.encodeJSON(ServletActionContext.getResponse(), VersionsTabBL.getItemVersionsJson(workItemID, locale));
    	return null;
    }
    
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
