package com.pribevan.track.dao;

import com.pribevan.track.beans.TRoleBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The roles of the persons in the workspaces (TACL).
 */
public interface AccessControlListDAO {

	/**
	 * The roles the person has in the workspace.
	 */
	List<TRoleBean> loadRolesByPersonAndProject(Integer personID, Integer projectID);

	/**
	 * The roles of the person by workspace.
	 */
	Map<Integer, Set<TRoleBean>> loadRolesByPerson(Integer personID);

	/**
	 * Gives the person the role in the workspace, unless the person has it already.
	 */
	void addPersonToRole(Integer personID, Integer projectID, Integer roleID);

	/**
	 * The roles of the persons in the workspaces: by person, then by workspace.
	 */
	Map<Integer, Map<Integer, Set<TRoleBean>>> loadRolesByProjects(List<Integer> projectIDs);
}
