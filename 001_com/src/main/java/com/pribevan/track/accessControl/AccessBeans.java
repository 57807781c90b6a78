package com.pribevan.track.accessControl;

import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TRoleBean;
import com.pribevan.track.dao.DAOFactory;

/**
 * The rights of the persons in the workspaces, given by their roles.
 */
public class AccessBeans {

	/**
	 * The positions of the rights in a role's extended access key, a string of '0' and '1'.
	 */
	public static final class AccessFlagIndexes {
		public static final int PROJECTADMIN = 0;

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
	 * Whether one of the person's roles in the workspace grants the workspace administration;
	 * with fromAncestors also a role in a workspace above it.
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
}
