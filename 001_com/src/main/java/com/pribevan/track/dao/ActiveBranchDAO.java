package com.pribevan.track.dao;

import com.pribevan.track.beans.TActiveBranchBean;

import java.util.List;

/**
 * Reads and writes the branch or baseline each person works on in a workspace (TACTIVEBRANCH).
 */
public interface ActiveBranchDAO {

	List<TActiveBranchBean> loadByPersonAndProject(Integer projectID, Integer personID);

	List<TActiveBranchBean> loadByProjectIDs(int[] projectIDs, Integer personID);

	Integer save(TActiveBranchBean activeBranchBean);

	void delete(Integer objectID);
}
