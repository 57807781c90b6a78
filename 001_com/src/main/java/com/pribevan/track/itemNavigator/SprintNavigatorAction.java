package com.pribevan.track.itemNavigator;

import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.TreeNode;
import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * The sprint view (sprintNavigator.action): the backlog and sprint pickers of the workspace
 * (execute), its sprint tree, the create-new menu, the child item types offered in a release and
 * the backlog ordered by the backlog priority field.
 */
public class SprintNavigatorAction extends ActionSupport implements SessionAware, ServletResponseAware {

	private static final long serialVersionUID = 600L;

	private transient Map<String, Object> session;
	private transient HttpServletResponse servletResponse;

	private Integer projectID;
	private Integer releaseID;
	private Integer issueTypeID;

	@Override
	public String execute() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			StringBuilder sb = new StringBuilder("{");
			SprintNavigatorBL.encodeReleasePickerData(sb, projectID, personBean, personBean.getLocale());
			JSONUtility.encodeJSON(servletResponse, sb.append("}").toString());
		}
		return null;
	}

	/**
	 * The releases and sprints of the workspace.
	 */
	public String sprintTree() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			List<Integer> projectIDs = new ArrayList<Integer>();
			if (projectID != null) {
				projectIDs.add(projectID);
			}
			List<TreeNode> sprints = new ArrayList<TreeNode>();
			SprintNavigatorBL.getSprintTreeNodes(ReleaseBL.getReleaseNodesEager(personBean, projectIDs,
					true, true, true, true, null, false, false, false, null, false, personBean.getLocale()), sprints);
			JSONUtility.encodeJSON(servletResponse, JSONUtility.getTreeHierarchyJSON(sprints, false, true));
		}
		return null;
	}

	public String createNew() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			StringBuilder sb = new StringBuilder("{");
			SprintNavigatorBL.encodeCreateNewDataSprintView(sb, projectID, personBean, personBean.getLocale());
			JSONUtility.encodeJSON(servletResponse, sb.append("}").toString());
		}
		return null;
	}

	public String childIssueTypes() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, ScrumNavigatorJSON.encodeListType(
					SprintNavigatorBL.getChildrenIssueTypesPopupMenu(issueTypeID, releaseID, personBean.getLocale())));
		}
		return null;
	}

	public String orderByPriority() {
		TPersonBean personBean = signedIn();
		if (personBean != null) {
			JSONUtility.encodeJSON(servletResponse, SprintNavigatorBL.orderByPriority(releaseID, session, personBean, personBean.getLocale()));
		}
		return null;
	}

	private TPersonBean signedIn() {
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

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public void setReleaseID(Integer releaseID) {
		this.releaseID = releaseID;
	}

	public void setIssueTypeID(Integer issueTypeID) {
		this.issueTypeID = issueTypeID;
	}
}
