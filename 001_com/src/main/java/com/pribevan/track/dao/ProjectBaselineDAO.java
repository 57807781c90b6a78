package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectBaselineBean;

import java.util.List;
import java.util.Set;

/**
 * Reads and writes the baselines of the workspaces (TPROJECTBASELINE).
 */
public interface ProjectBaselineDAO {

	TProjectBaselineBean loadByPrimaryKey(Integer objectID);

	/**
	 * The baselines of a branch (null: of the master branch) of a workspace, by name.
	 */
	List<TProjectBaselineBean> loadByBranchID(Integer branchID, Integer projectID);

	/**
	 * The baselines the person works on in the workspaces (TACTIVEBRANCH).
	 */
	List<TProjectBaselineBean> loadAvtiveBaselinesByPersonAndProjects(Integer personID, Set<Integer> projectIDs);

	/**
	 * The baselines the person works on, in all workspaces.
	 */
	List<TProjectBaselineBean> loadActiveBaselinesByPerson(Integer personID);

	Integer save(TProjectBaselineBean projectBaselineBean);

	void delete(Integer objectID);
}
