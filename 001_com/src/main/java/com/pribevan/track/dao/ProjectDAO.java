package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectBean;

/**
 * Reads and writes the workspaces (TPROJECT).
 */
public interface ProjectDAO {

	TProjectBean loadByPrimaryKey(Integer objectID);

	/**
	 * Inserts a new or updates an existing workspace; its ID.
	 */
	Integer save(TProjectBean projectBean);
}
