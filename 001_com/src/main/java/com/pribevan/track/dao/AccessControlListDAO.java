package com.pribevan.track.dao;

import com.pribevan.track.beans.TRoleBean;

import java.util.List;

/**
 * The roles of the persons in the workspaces (TACL).
 */
public interface AccessControlListDAO {

	/**
	 * The roles the person has in the workspace.
	 */
	List<TRoleBean> loadRolesByPersonAndProject(Integer personID, Integer projectID);
}
