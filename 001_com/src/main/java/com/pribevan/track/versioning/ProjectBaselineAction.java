/*
 * Struts action in which each public handler serves one baseline request. prepare reads the user
 * and locale from the session, and the request parameters arrive through the setters. Each handler
 * passes these values to ProjectBaselineBL and writes the resulting JSON string straight to the
 * servlet response. Every handler returns null, so no result view is rendered after the JSON.
 * prepare must run before save and loadAddEditDeleteData, because those use the user or locale it
 * sets.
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

public class ProjectBaselineAction extends ActionSupport implements Preparable, SessionAware, ServletResponseAware {

	private static final long serialVersionUID = 4922515872359390501L;
	
	private static final Logger LOGGER = LogManager.getLogger(ProjectBranchAction.class);
	
	protected transient Map<String, Object> session;
	private transient HttpServletResponse servletResponse;
	
	protected TPersonBean personBean;
	protected Locale locale;
	
	private Integer projectID;
	private Integer baseline;
	private Integer branch;
	
	private String baselineName;
	private String baselineDescription;
	
	@Override
	public void prepare() throws Exception {
		// Both session values are cast without checks, and either field stays null if its
		// attribute is absent. save needs a user here when it creates a new baseline, because it
		// reads the creator's ID from personBean.
		personBean = (TPersonBean)session.get("user");
		locale = (Locale)session.get("WW_TRANS_I18N_LOCALE");
	}

	public String execute() {
		// branch may be -1 for the master, which ProjectBaselineBL.loadByBranchID maps to null
		// before querying.
		JSONUtility.encodeJSON(servletResponse, ProjectBaselineBL.loadBaselines(branch, projectID));
		return null;
	}
	
	public String loadAddEditDeleteData() {
		JSONUtility.encodeJSON(servletResponse, ProjectBaselineBL.loadAddEditDeleteData(projectID, locale));
		return null;
	}

	public String save() {
		// A null baseline creates a new baseline under branch and fills it with items. A non-null
		// baseline only renames and re-describes the existing one.
		JSONUtility.encodeJSON(servletResponse, ProjectBaselineBL.save(projectID, baseline, branch, baselineName, baselineDescription, personBean, locale));
		return null;
	}
	
	public String delete() {
		// The fixed success JSON is written only after deleteBaseline returns; if it throws,
		// nothing is written by this method.
		ProjectBaselineBL.deleteBaseline(baseline);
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

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public String getBaselineName() {
		return baselineName;
	}

	public void setBaselineName(String baselineName) {
		this.baselineName = baselineName;
	}

	public String getBaselineDescription() {
		return baselineDescription;
	}

	public void setBaselineDescription(String baselineDescription) {
		this.baselineDescription = baselineDescription;
	}

	public Integer getBaseline() {
		return baseline;
	}

	public void setBaseline(Integer baseline) {
		this.baseline = baseline;
	}

	public Integer getBranch() {
		return branch;
	}

	public void setBranch(Integer branch) {
		this.branch = branch;
	}
	
}
