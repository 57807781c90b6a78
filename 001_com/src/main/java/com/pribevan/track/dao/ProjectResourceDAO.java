package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectResourceBean;

import java.util.List;

/**
 * Reads and writes the assignments of resources to workspaces (TPROJECTRESOURCE).
 */
public interface ProjectResourceDAO {

	List<TProjectResourceBean> loadByProjectID(Integer projectID);

	/**
	 * Saves a new assignment; gives its ID.
	 */
	Integer save(TProjectResourceBean projectResourceBean);

	void deleteByProjectIDAndResourceIDs(Integer projectID, List<Integer> resourceIDs);
}
