package com.pribevan.track.dao;

import com.pribevan.track.beans.TProjectBranchBean;

import java.util.List;
import java.util.Set;

/**
 * Reads and writes the branches of the workspaces (TPROJECTBRANCH).
 */
public interface ProjectBranchDAO {

	TProjectBranchBean loadByPrimaryKey(Integer objectID);

	List<TProjectBranchBean> loadByBranchIDs(Set<Integer> branchIDs);

	/**
	 * The branches of a workspace, by name.
	 */
	List<TProjectBranchBean> loadByProjectID(Integer projectID);

	/**
	 * The branches the person works on in the workspaces (TACTIVEBRANCH).
	 */
	List<TProjectBranchBean> loadAvtiveBranchesByPersonAndProjects(Integer personID, Set<Integer> projectIDs);

	/**
	 * The branches the person works on, in all workspaces.
	 */
	List<TProjectBranchBean> loadActiveBranchesByPerson(Integer personID);

	Integer save(TProjectBranchBean projectBranchBean);

	void delete(Integer objectID);
}
