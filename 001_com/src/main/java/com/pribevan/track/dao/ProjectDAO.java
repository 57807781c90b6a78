package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectBean;

import java.util.List;

/**
 * Reads and writes the workspaces (TPROJECT).
 */
public interface ProjectDAO {

	TProjectBean loadByPrimaryKey(Integer objectID);

	/**
	 * The workspaces whose state has one of the state flags (0 active, 1 inactive, 2 closed).
	 */
	List<TProjectBean> loadByStateFlags(int[] stateFlags);

	/**
	 * The workspaces directly below the workspace; the top-level ones for null.
	 */
	List<TProjectBean> loadByParent(Integer parentID);

	/**
	 * The private workspaces in which the person has a role.
	 */
	List<TProjectBean> loadPrivateByPerson(Integer personID);

	/**
	 * Inserts a new or updates an existing workspace; the workspace's ID.
	 */
	Integer save(TProjectBean projectBean);

	/**
	 * Deletes the workspace with its role assignments, releases and items.
	 */
	void delete(Integer projectID);
}
