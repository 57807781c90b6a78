package com.pribevan.track.accessControl;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The rights of the persons in the workspaces, given by their roles. A role grants the rights
 * whose positions in its extended access key hold '1'. A system administrator has every right.
 */
public class AccessBeans {

	/**
	 * The positions of the rights in a role's extended access key.
	 */
	public static final class AccessFlagIndexes {
		public static final int PROJECTADMIN = 0;
		public static final int READANYTASK = 1;
		public static final int CREATETASK = 2;
		public static final int MODIFYANYTASK = 3;

		private AccessFlagIndexes() {
		}
	}

	private AccessBeans() {
	}

	/**
	 * Whether the role grants the right at the index of its extended access key.
	 */
	public static boolean hasFlag(TRoleBean roleBean, int flagIndex) {
		String extendedAccessKey = roleBean.getExtendedAccessKey();
		return extendedAccessKey != null && extendedAccessKey.length() > flagIndex
				&& extendedAccessKey.charAt(flagIndex) == '1';
	}

	/**
	 * Whether one of the person's roles in the workspace grants one of the rights.
	 */
	public static boolean hasRightInProject(Integer personID, Integer projectID, int[] rights) {
		if (personID == null || projectID == null) {
			return false;
		}
		TPersonBean personBean = DAOFactory.getFactory().getPersonDAO().loadByPrimaryKey(personID);
		if (personBean != null && personBean.isSys()) {
			return true;
		}
		for (TRoleBean roleBean : DAOFactory.getFactory().getAccessControlListDAO().loadRolesByPersonAndProject(personID, projectID)) {
			for (int right : rights) {
				if (hasFlag(roleBean, right)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The workspaces in which one of the person's roles grants one of the rights.
	 */
	public static Set<Integer> getProjectIDsWithRights(Integer personID, int[] rights) {
		Set<Integer> projectIDs = new HashSet<>();
		for (Map.Entry<Integer, Set<TRoleBean>> entry : DAOFactory.getFactory().getAccessControlListDAO()
				.loadRolesByPerson(personID).entrySet()) {
			for (TRoleBean roleBean : entry.getValue()) {
				for (int right : rights) {
					if (hasFlag(roleBean, right)) {
						projectIDs.add(entry.getKey());
					}
				}
			}
		}
		return projectIDs;
	}

	/**
	 * The persons one of whose roles in the workspaces grants one of the rights, with those
	 * workspaces.
	 */
	public static Map<Integer, Set<Integer>> getPersonToProjectMapByProjectsRights(Integer[] projectIDs, int[] rights) {
		Map<Integer, Set<Integer>> personToProjects = new HashMap<>();
		for (Map.Entry<Integer, Map<Integer, Set<TRoleBean>>> personEntry : DAOFactory.getFactory().getAccessControlListDAO()
				.loadRolesByProjects(Arrays.asList(projectIDs)).entrySet()) {
			for (Map.Entry<Integer, Set<TRoleBean>> projectEntry : personEntry.getValue().entrySet()) {
				for (TRoleBean roleBean : projectEntry.getValue()) {
					for (int right : rights) {
						if (hasFlag(roleBean, right)) {
							personToProjects.computeIfAbsent(personEntry.getKey(), k -> new HashSet<>()).add(projectEntry.getKey());
						}
					}
				}
			}
		}
		return personToProjects;
	}

	/**
	 * Whether one of the person's roles in the workspace grants its administration; with
	 * fromAncestors also a role in a workspace above it.
	 */
	public static boolean isPersonProjectAdminForProject(Integer personID, Integer projectID, boolean fromAncestors) {
		if (personID == null || projectID == null) {
			return false;
		}
		for (TRoleBean roleBean : DAOFactory.getFactory().getAccessControlListDAO().loadRolesByPersonAndProject(personID, projectID)) {
			if (hasFlag(roleBean, AccessFlagIndexes.PROJECTADMIN)) {
				return true;
			}
		}
		if (fromAncestors) {
			TProjectBean projectBean = DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(projectID);
			if (projectBean != null && projectBean.getParent() != null) {
				return isPersonProjectAdminForProject(personID, projectBean.getParent(), true);
			}
		}
		return false;
	}

	private static boolean isInvolved(TWorkItemBean workItemBean, Integer personID) {
		return personID.equals(workItemBean.getOriginatorID()) || personID.equals(workItemBean.getResponsibleID())
				|| personID.equals(workItemBean.getOwnerID());
	}

	/**
	 * The author, the responsible and the manager of an item may read it; others need the right
	 * to read any item of its workspace.
	 */
	public static boolean isAllowedToRead(TWorkItemBean workItemBean, Integer personID) {
		if (workItemBean == null || personID == null) {
			return false;
		}
		return isInvolved(workItemBean, personID) || hasRightInProject(personID, workItemBean.getProjectID(),
				new int[] { AccessFlagIndexes.READANYTASK, AccessFlagIndexes.MODIFYANYTASK, AccessFlagIndexes.PROJECTADMIN });
	}

	/**
	 * The author, the responsible and the manager of an item may change it; others need the
	 * right to change any item of its workspace.
	 */
	public static boolean isAllowedToChange(TWorkItemBean workItemBean, Integer personID) {
		if (workItemBean == null || personID == null) {
			return false;
		}
		return isInvolved(workItemBean, personID) || hasRightInProject(personID, workItemBean.getProjectID(),
				new int[] { AccessFlagIndexes.MODIFYANYTASK, AccessFlagIndexes.PROJECTADMIN });
	}

	/**
	 * Whether the person may create items of the item type in the workspace.
	 */
	public static boolean isAllowedToCreate(Integer personID, Integer projectID, Integer issueTypeID) {
		return hasRightInProject(personID, projectID, new int[] { AccessFlagIndexes.CREATETASK, AccessFlagIndexes.PROJECTADMIN });
	}

	/**
	 * The restrictions of the fields for the person in the workspace and item type, by field
	 * (1: writable, 2: read only, 3: hidden). No restrictions are kept, so the map is empty: every
	 * field is as the item rights allow.
	 */
	public static Map<Integer, Integer> getFieldRestrictions(Integer personID, Integer projectID, Integer itemTypeID, boolean edit) {
		return new HashMap<>();
	}

	/**
	 * The persons one of whose roles in the workspace grants one of the rights.
	 */
	public static Set<Integer> getPersonSetByProjectRights(Integer projectID, int[] rights) {
		return new HashSet<>(getPersonToProjectMapByProjectsRights(new Integer[] { projectID }, rights).keySet());
	}
}
