package com.pribevan.track.admin.project;

import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.accessControl.AccessBeans.AccessFlagIndexes;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.ProjectDAO;
import com.pribevan.track.util.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The business logic of the workspaces.
 */
public class ProjectBL {

	/**
	 * The state flag of the active workspaces.
	 */
	private static final int[] ACTIVE = { 0 };

	private static ProjectDAO projectDAO = DAOFactory.getFactory().getProjectDAO();

	private ProjectBL() {
	}

	public static TProjectBean loadByPrimaryKey(Integer projectID) {
		return projectDAO.loadByPrimaryKey(projectID);
	}

	/**
	 * The working hours of a day in the workspace; 8 when it keeps none.
	 */
	public static Double getHoursPerWorkingDay(Integer projectID) {
		TProjectBean projectBean = projectID == null ? null : loadByPrimaryKey(projectID);
		if (projectBean != null && projectBean.getHoursPerWorkDay() != null) {
			return projectBean.getHoursPerWorkDay();
		}
		return Double.valueOf(8);
	}

	/**
	 * The workspaces and all workspaces above them, each with its parent (null at the top).
	 */
	public static Map<Integer, Integer> getAncestorProjectHierarchy(Integer[] projectIDs) {
		Map<Integer, Integer> projectToParent = new HashMap<>();
		for (Integer projectID : projectIDs) {
			while (projectID != null && !projectToParent.containsKey(projectID)) {
				TProjectBean projectBean = projectDAO.loadByPrimaryKey(projectID);
				Integer parentID = projectBean == null ? null : projectBean.getParent();
				projectToParent.put(projectID, parentID);
				projectID = parentID;
			}
		}
		return projectToParent;
	}

	/**
	 * Whether each workspace's items are versioned, by workspace
	 */
	public static Map<Integer, Boolean> getProjectIDtoIsVersioned(Set<Integer> projectIDs) {
		Map<Integer, Boolean> projectIDToIsVersioned = new HashMap<>();
		for (Integer projectID : projectIDs) {
			TProjectBean projectBean = loadByPrimaryKey(projectID);
			projectIDToIsVersioned.put(projectID, Boolean.valueOf(projectBean != null && projectBean.isVersioned()));
		}
		return projectIDToIsVersioned;
	}

	public static Integer save(TProjectBean projectBean) {
		return projectDAO.save(projectBean);
	}

	/**
	 * The active workspaces in which the person may read or change any item.
	 */
	public static List<TProjectBean> loadActiveProjectsWithReadOrEditAnyIssueRight(Integer personID) {
		return loadActiveByRights(personID, new int[] { AccessFlagIndexes.READANYTASK, AccessFlagIndexes.MODIFYANYTASK, AccessFlagIndexes.PROJECTADMIN });
	}

	/**
	 * The active workspaces in which the person may create items.
	 */
	public static List<TProjectBean> loadProjectsWithCreateIssueRight(Integer personID) {
		return loadActiveByRights(personID, new int[] { AccessFlagIndexes.CREATETASK, AccessFlagIndexes.PROJECTADMIN });
	}

	private static List<TProjectBean> loadActiveByRights(Integer personID, int[] rights) {
		List<TProjectBean> projects = projectDAO.loadByStateFlags(ACTIVE);
		TPersonBean personBean = DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(personID);
		if (personBean != null && personBean.isSys()) {
			return projects;
		}
		Set<Integer> projectIDs = AccessBeans.getProjectIDsWithRights(personID, rights);
		projects.removeIf(project -> !projectIDs.contains(project.getObjectID()));
		return projects;
	}

	/**
	 * The workspaces (only the active ones, or all) in which one of the person's roles grants
	 * one of the rights, as nodes with ID and label; templates only with includeTemplates. The
	 * last two flags (of a tree client: closed nodes, selectable parents) don't change the list.
	 */
	public static List<TreeNode> getProjectNodesByRightEager(boolean onlyActive, TPersonBean personBean,
			boolean includeTemplates, int[] rights, boolean closedNodes, boolean selectableParents) {
		List<TProjectBean> projects = onlyActive ? projectDAO.loadByStateFlags(ACTIVE) : projectDAO.loadByStateFlags(new int[] { 0, 1, 2 });
		Set<Integer> projectIDs = personBean.isSys() ? null : AccessBeans.getProjectIDsWithRights(personBean.getObjectID(), rights);
		List<TreeNode> nodes = new ArrayList<>();
		for (TProjectBean project : projects) {
			if ((projectIDs == null || projectIDs.contains(project.getObjectID()))
					&& (includeTemplates || !"Y".equals(project.getIsTemplate()))) {
				nodes.add(new TreeNode(String.valueOf(project.getObjectID()), project.getLabel()));
			}
		}
		return nodes;
	}

	/**
	 * Adds the workspaces below the workspace, on every level, to the list.
	 */
	public static void loadAllSubprojects(Integer projectID, List<TProjectBean> subprojects) {
		for (TProjectBean child : projectDAO.loadByParent(projectID)) {
			subprojects.add(child);
			loadAllSubprojects(child.getObjectID(), subprojects);
		}
	}

	/**
	 * The workspaces directly below the workspace; the top-level ones for null.
	 */
	static List<TProjectBean> loadByParent(Integer parentID) {
		return projectDAO.loadByParent(parentID);
	}

	/**
	 * The state flag of the workspace state; null if the state is not in the map.
	 */
	public static Integer getProjectStateFlag(Map<Integer, TSystemStateBean> projectStatusMap, Integer statusID) {
		TSystemStateBean state = statusID == null ? null : projectStatusMap.get(statusID);
		return state == null ? null : state.getStateflag();
	}

	/**
	 * Deletes the workspace and the workspaces below it.
	 */
	static void delete(TProjectBean projectBean) {
		List<TProjectBean> subprojects = new ArrayList<>();
		loadAllSubprojects(projectBean.getObjectID(), subprojects);
		for (int i = subprojects.size() - 1; i >= 0; i--) {
			projectDAO.delete(subprojects.get(i).getObjectID());
		}
		projectDAO.delete(projectBean.getObjectID());
	}

	static boolean hasPrivateProject(Integer personID) {
		return !projectDAO.loadPrivateByPerson(personID).isEmpty();
	}

	/**
	 * Whether the workspace is in an active state
	 */
	public static boolean projectIsActive(Integer projectID) {
		return projectID != null && projectDAO.loadByStateFlags(ACTIVE).stream().anyMatch(project -> projectID.equals(project.getObjectID()));
	}

	/**
	 * The workspaces of the IDs that exist.
	 */
	public static List<TProjectBean> loadByProjectIDs(List<Integer> projectIDs) {
		List<TProjectBean> projects = new ArrayList<>();
		for (Integer projectID : projectIDs) {
			TProjectBean projectBean = LookupContainer.getProjectBean(projectID);
			if (projectBean != null) {
				projects.add(projectBean);
			}
		}
		return projects;
	}

	/**
	 * The workspaces (the active ones with activeOnly) in which the person has one of the rights,
	 * or, with no right given, any role; all of them for a system administrator or manager.
	 */
	public static List<TProjectBean> loadProjectsFlatByRight(Integer personID, int[] rights, boolean activeOnly) {
		List<TProjectBean> projects = projectDAO.loadByStateFlags(activeOnly ? ACTIVE : new int[] { 0, 1, 2 });
		TPersonBean personBean = DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(personID);
		if (personBean != null && personBean.isSys()) {
			return projects;
		}
		Set<Integer> projectIDs = rights == null || rights.length == 0
				? DAOFactory.getFactory().getAccessControlListDAO().loadRolesByPerson(personID).keySet()
				: AccessBeans.getProjectIDsWithRights(personID, rights);
		projects.removeIf(project -> !projectIDs.contains(project.getObjectID()));
		return projects;
	}

	/**
	 * The workspace's ID with the IDs of the workspaces below it, on every level.
	 */
	public static List<Integer> getDescendantProjectIDsAsList(Integer projectID) {
		List<TProjectBean> subprojects = new ArrayList<>();
		loadAllSubprojects(projectID, subprojects);
		List<Integer> projectIDs = new ArrayList<>();
		projectIDs.add(projectID);
		subprojects.forEach(subproject -> projectIDs.add(subproject.getObjectID()));
		return projectIDs;
	}
}
