/*
 * Serves the resource manager's JSON calls. Each public action method first asks signedIn for the
 * person in the session. It then passes the request values held in the fields to ResourceManagerBL
 * and writes the result as JSON to the response. The session map and the response must be set
 * before any action method runs, because signedIn reads the one and every method writes to the
 * other. When nobody is signed in, signedIn writes the failure answer itself and the method adds
 * nothing. Every action method returns null, so no result view follows the JSON.
 */
package com.pribevan.track.resourceManager;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * The resource manager (resourceManager.action): the resources of the signed-in person
 * (execute), the non-work resources, the grid configuration, the add/edit data, save, delete,
 * and the resource assignments of a workspace with assign and unassign.
 */
public class ResourceManagerAction extends ActionSupport implements SessionAware, ServletResponseAware {

	private static final long serialVersionUID = 600L;

	/**
	 * Transient because the session map and the response belong to one request and are left out
	 * when the action is serialized.
	 */
	private transient Map<String, Object> session;
	private transient HttpServletResponse servletResponse;

	/**
	 * Only edit reads this, passing it with massEdit to loadAddEdit.
	 */
	private Integer resourceID;
	private boolean massEdit;
	/**
	 * Built up front and offered only through getResource, so the form's resource fields are set
	 * on this instance; save then passes it on together with baseCalendarID.
	 */
	private ResourceTO resource = new ResourceTO();
	private Integer baseCalendarID;
	/**
	 * The resources to delete, kept as one text and handed to deleteResources unparsed.
	 */
	private String resources;
	/**
	 * Shared by projectAssignments, assign and unassign; assign and unassign take their resources
	 * from the assign and unassign texts.
	 */
	private Integer projectID;
	private String assign;
	private String unassign;

	@Override
	public String execute() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.getResources(personBean, personBean.getLocale()));
		}
		return null;
	}

	public String nonWork() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.getAllNonWorkResources(personBean.getLocale()));
		}
		return null;
	}

	public String config() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.getResourceConfig(personBean, personBean.getLocale()));
		}
		return null;
	}

	public String edit() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.loadAddEdit(resourceID, massEdit, personBean, personBean.getLocale()));
		}
		return null;
	}

	public String save() {
		// Only the sign-in check matters here, since saveResource takes no person or locale.
		if (signedIn() != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.saveResource(resource, baseCalendarID));
		}
		return null;
	}

	public String delete() {
		if (signedIn() != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.deleteResources(resources));
		}
		return null;
	}

	public String projectAssignments() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.loadProjectResourceAssignments(projectID, personBean.getLocale()));
		}
		return null;
	}

	public String assign() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.assignResourcesToProject(assign, projectID, personBean.getLocale()));
		}
		return null;
	}

	public String unassign() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceManagerBL.unassignResourcesToProject(unassign, projectID, personBean.getLocale()));
		}
		return null;
	}

	/**
	 * The signed-in person; null (and the answer says so) when nobody is signed in.
	 */
	private TPersonBean signedIn() {
		// A null here means the caller must stop, because the failure JSON has already been
		// written to the response.
		TPersonBean personBean = (TPersonBean) session.get("user");
		if (personBean == null) {
			JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONFailure("not signed in"));
		}
		return personBean;
	}

	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}

	public void setResourceID(Integer resourceID) {
		this.resourceID = resourceID;
	}

	public void setMassEdit(boolean massEdit) {
		this.massEdit = massEdit;
	}

	public ResourceTO getResource() {
		return resource;
	}

	public void setBaseCalendarID(Integer baseCalendarID) {
		this.baseCalendarID = baseCalendarID;
	}

	public void setResources(String resources) {
		this.resources = resources;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public void setAssign(String assign) {
		this.assign = assign;
	}

	public void setUnassign(String unassign) {
		this.unassign = unassign;
	}
}
