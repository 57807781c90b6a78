/*
 * Struts action for branch add, edit, delete and list requests, and for switching the user's
 * active branch or baseline. prepare reads the user and locale from the session, and the request
 * parameters arrive through the setters. Each handler calls ProjectBranchBL or ActiveBranchBL and
 * writes the returned JSON string to the response. Every handler returns null, so no result view
 * is rendered. prepare must run before loadSwitchBranch, switchBranchBaseline and save, because
 * they read personBean or locale.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.opensymphony.xwork2.ActionSupport;
import com.opensymphony.xwork2.Preparable;

import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

public class ProjectBranchAction extends ActionSupport implements Preparable, SessionAware, ServletResponseAware {

	private static final long serialVersionUID = 5610065356932260590L;
	
	private static final Logger LOGGER = LogManager.getLogger(ProjectBranchAction.class);
	
	protected transient Map<String, Object> session;
	private transient HttpServletResponse servletResponse;
	
	private String branchName;
	private String branchDescription;
	private Integer projectID;
	/**
	 * Target branch ID for save and delete; a null value on save means a new branch is created.
	 */
	private Integer branch;
	private Integer baseline;
	/**
	 * Used only when save creates a new branch; it is ignored when editing. It stays false unless
	 * the parameter is set.
	 */
	private boolean inheritMode;
	
	protected TPersonBean personBean;
	protected Locale locale;
	
	public void prepare() throws Exception {
         // Unchecked casts of session attributes; a field stays null when its attribute is
         // missing.
         personBean = (TPersonBean)session.get("user");
         locale = (Locale)session.get("WW_TRANS_I18N_LOCALE");
    }
	
	public String loadAddEditDelete() {
		// The list holds stored branches only, because ProjectBranchBL.loadAddEditDelete does not
		// add the master.
		JSONUtility.encodeJSON(servletResponse, ProjectBranchBL.loadAddEditDelete(projectID));
		return null;
	}
	
	public String loadSwitchBranch() {
		JSONUtility.encodeJSON(servletResponse, ActiveBranchBL.loadSwitchBranch(personBean, projectID, locale));
		return null;
	}
	
	public String switchBranchBaseline() {
		// Records the chosen branch and baseline pair for this user and project, then writes the
		// fixed success JSON.
		ActiveBranchBL.save(personBean.getObjectID(), projectID, branch, baseline);
		JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONSuccess());
		return null;
	}

	public String save() {
		JSONUtility.encodeJSON(servletResponse, ProjectBranchBL.save(branch, projectID, branchName, branchDescription, inheritMode, personBean, locale));
		return null;
	}
	
	public String delete() {
		LOGGER.debug("Deleting branch: " + branch);
		// The success response below is written only after deleteBranch returns without throwing.
		ProjectBranchBL.deleteBranch(branch);
		JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONSuccess());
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

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getBranchDescription() {
		return branchDescription;
	}

	public void setBranchDescription(String branchDescription) {
		this.branchDescription = branchDescription;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer project) {
		this.projectID = project;
	}

	public Integer getBranch() {
		return branch;
	}

	public void setBranch(Integer branch) {
		this.branch = branch;
	}

	public Integer getBaseline() {
		return baseline;
	}

	public void setBaseline(Integer baseline) {
		this.baseline = baseline;
	}

	/**
	 * Exposed as Boolean for parameter binding but stored as a primitive boolean, which is boxed
	 * on read and unboxed on write.
	 */
	public Boolean getInheritMode() {
		return inheritMode;
	}
	

	public void setInheritMode(Boolean inheritMode) {
		this.inheritMode = inheritMode;
	}	
}
