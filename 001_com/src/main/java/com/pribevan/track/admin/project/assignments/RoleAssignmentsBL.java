package com.pribevan.track.admin.project.assignments;

import com.pribevan.track.dao.DAOFactory;

import java.util.List;

/**
 * The roles of the persons in a workspace.
 */
public class RoleAssignmentsBL {

	private RoleAssignmentsBL() {
	}

	/**
	 * Gives the persons the role in the workspace.
	 */
	public static void addPersonsToRoles(Integer projectID, Integer roleID, List<Integer> personIDs) {
		for (Integer personID : personIDs) {
			DAOFactory.getFactory().getAccessControlListDAO().addPersonToRole(personID, projectID, roleID);
		}
	}
}
