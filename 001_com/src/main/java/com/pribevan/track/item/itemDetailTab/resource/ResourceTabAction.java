/*
 * Serves the resource tab of an item as a Struts action. Struts injects the session, request and
 * response, and sets the request parameters through the setters. Each action method first checks
 * the session for a signed-in person, and save and unassign then also check change rights. The
 * method then writes one JSON answer, or the avatar, straight to the response through
 * ResourceTabBL, and returns null so that no Struts result is rendered.
 */
package com.pribevan.track.item.itemDetailTab.resource;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.json.JSONUtility;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * The resource tab of an item (resourceTab.action): the assigned resources (execute), the data of
 * the assign/edit dialog, save (resourceToItemAssignment.*) and unassign (for a person who may change
 * the item), and a resource's avatar.
 */
public class ResourceTabAction extends ActionSupport implements SessionAware, ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 600L;

	/**
	 * These are transient, so they are not serialized with the action, and Struts sets them before
	 * an action method runs.
	 */
	private transient Map<String, Object> session;
	private transient HttpServletRequest servletRequest;
	private transient HttpServletResponse servletResponse;

	/**
	 * These are request parameters that Struts fills through the setters below.
	 */
	private Integer workItemID;
	private Integer projectID;
	private Integer resourceAssignmentID;
	/**
	 * This is created up front and has only a getter, so Struts sets the
	 * resourceToItemAssignment.* parameters on this object.
	 */
	private ResourceToItemAssignmentTO resourceToItemAssignment = new ResourceToItemAssignmentTO();
	private boolean includeAsConsulted;
	private boolean includeAsInformed;
	private String resourceAssignmentIDs;
	private Integer resourceID;

	@Override
	public String execute() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ResourceTabBL.encodeAllAssigned(workItemID, personBean.getLocale()));
		}
		return null;
	}

	public String edit() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse,
					ResourceTabBL.loadAssignOrEditAssignmentData(projectID, workItemID, resourceAssignmentID, personBean.getObjectID()));
		}
		return null;
	}

	public String save() {
		TPersonBean personBean = signedIn();
		// Thanks to the short circuit, mayChange runs only for a signed-in person. Each failed
		// check writes its own failure answer, so the response gets exactly one JSON answer.
		if (personBean != null && mayChange(personBean)) {
			JSONUtility.encodeJSON(servletResponse, ResourceTabBL.saveResourceAssignments(resourceAssignmentID, resourceToItemAssignment,
					includeAsConsulted, includeAsInformed, workItemID, personBean.getObjectID()));
		}
		return null;
	}

	public String unassign() {
		TPersonBean personBean = signedIn();
		if (personBean != null && mayChange(personBean)) {
			JSONUtility.encodeJSON(servletResponse, ResourceTabBL.unassignResourcesFromItem(resourceAssignmentIDs, workItemID));
		}
		return null;
	}

	public String downloadAvatar() {
		// When nobody is signed in, the response carries the JSON failure from signedIn instead of
		// the image.
		if (signedIn() != null) {
			ResourceTabBL.downloadAvatar(resourceID, servletRequest, servletResponse);
		}
		return null;
	}

	/**
	 * The signed-in person; null (and the answer says so) when nobody is signed in.
	 */
	private TPersonBean signedIn() {
		// The person is read from the session attribute "user", and null means nobody is signed
		// in.
		TPersonBean personBean = (TPersonBean) session.get("user");
		if (personBean == null) {
			JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONFailure("not signed in"));
		}
		return personBean;
	}

	/**
	 * Whether the person may change the item; if not, the answer is a failure.
	 */
	private boolean mayChange(TPersonBean personBean) {
		// The item's system attributes are loaded on each call, so the check uses the stored item
		// rather than anything the request sent.
		if (AccessBeans.isAllowedToChange(ItemBL.loadWorkItemSystemAttributes(workItemID), personBean.getObjectID())) {
			return true;
		}
		// The failure answer carries an empty message.
		JSONUtility.encodeJSON(servletResponse, JSONUtility.encodeJSONFailure(""));
		return false;
	}

	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	@Override
	public void setServletRequest(HttpServletRequest servletRequest) {
		this.servletRequest = servletRequest;
	}

	@Override
	public void setServletResponse(HttpServletResponse servletResponse) {
		this.servletResponse = servletResponse;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public void setResourceAssignmentID(Integer resourceAssignmentID) {
		this.resourceAssignmentID = resourceAssignmentID;
	}

	public ResourceToItemAssignmentTO getResourceToItemAssignment() {
		return resourceToItemAssignment;
	}

	public void setIncludeAsConsulted(boolean includeAsConsulted) {
		this.includeAsConsulted = includeAsConsulted;
	}

	public void setIncludeAsInformed(boolean includeAsInformed) {
		this.includeAsInformed = includeAsInformed;
	}

	public void setResourceAssignmentIDs(String resourceAssignmentIDs) {
		this.resourceAssignmentIDs = resourceAssignmentIDs;
	}

	public void setResourceID(Integer resourceID) {
		this.resourceID = resourceID;
	}
}
