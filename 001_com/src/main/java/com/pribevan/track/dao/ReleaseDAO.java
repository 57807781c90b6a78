package com.pribevan.track.dao;

import com.pribevan.track.beans.TReleaseBean;

import java.util.List;

/**
 * Reads and writes the releases of the workspaces (TRELEASE).
 */
public interface ReleaseDAO {

	TReleaseBean loadByPrimaryKey(Integer objectID);

	List<TReleaseBean> loadAllByProject(Integer projectID);

	/**
	 * Inserts a new or updates an existing release; the release's ID.
	 */
	Integer save(TReleaseBean releaseBean);

	void delete(Integer objectID);
}
