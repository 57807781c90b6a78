/*
 * Reads, saves and deletes workspace branches. Each finder fills a criteria and passes it to the
 * private loader, which adds a name sort and turns the rows into beans. Active branches come from
 * a join with the active-branch table on its branch column, filtered by person and, in one finder,
 * by workspaces. Errors are logged instead of thrown.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectBranchBean;
import com.pribevan.track.dao.ProjectBranchDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The branches of the workspaces, of TPROJECTBRANCH.
 */
public class TProjectBranchPeer extends com.pribevan.track.persist.BaseTProjectBranchPeer implements ProjectBranchDAO {

	private static final Logger LOGGER = LogManager.getLogger(TProjectBranchPeer.class);

	@Override
	public TProjectBranchBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TProjectBranchBean> beans = load(criteria);
		// A primary key matches at most one row, so an empty list means there is no such branch
		// and null is returned.
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TProjectBranchBean> loadByBranchIDs(Set<Integer> branchIDs) {
		// A null or empty set of IDs gives an empty list without a query.
		if (branchIDs == null || branchIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// The set is copied into a list because the IN criterion is given a list here.
		criteria.addIn(OBJECTID, new ArrayList<>(branchIDs));
		return load(criteria);
	}

	@Override
	public List<TProjectBranchBean> loadByProjectID(Integer projectID) {
		Criteria criteria = new Criteria();
		criteria.add(PROJECT, projectID);
		return load(criteria);
	}

	@Override
	public List<TProjectBranchBean> loadAvtiveBranchesByPersonAndProjects(Integer personID, Set<Integer> projectIDs) {
		// A null or empty set of workspaces gives an empty list without touching the database.
		if (projectIDs == null || projectIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		criteria.addJoin(OBJECTID, TActiveBranchPeer.BRANCH);
		criteria.add(TActiveBranchPeer.PERSON, personID);
		criteria.addIn(TActiveBranchPeer.PROJECT, new ArrayList<>(projectIDs));
		return load(criteria);
	}

	@Override
	public List<TProjectBranchBean> loadActiveBranchesByPerson(Integer personID) {
		Criteria criteria = new Criteria();
		criteria.addJoin(OBJECTID, TActiveBranchPeer.BRANCH);
		criteria.add(TActiveBranchPeer.PERSON, personID);
		return load(criteria);
	}

	@Override
	public Integer save(TProjectBranchBean projectBranchBean) {
		try {
			TProjectBranch projectBranch = TProjectBranch.createTProjectBranch(projectBranchBean);
			projectBranch.save();
			// The new key is copied back into the caller's bean as well as returned.
			projectBranchBean.setObjectID(projectBranch.getObjectID());
			return projectBranch.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the branch " + projectBranchBean.getName() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the branch " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TProjectBranchBean> load(Criteria criteria) {
		List<TProjectBranchBean> beans = new ArrayList<>();
		// The sort is added to whatever criteria the caller built, so every finder returns
		// branches sorted by name.
		criteria.addAscendingOrderByColumn(NAME);
		try {
			for (TProjectBranch projectBranch : doSelect(criteria)) {
				beans.add(projectBranch.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the branches failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
