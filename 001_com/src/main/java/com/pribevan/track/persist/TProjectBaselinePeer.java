/*
 * Reads, saves and deletes workspace baselines. Each finder fills a criteria and hands it to the
 * private loader, which adds a name sort and turns the rows into beans. Active baselines come from
 * a join with the active-branch table, which links a person and a workspace to a baseline. Torque
 * failures are logged, not thrown.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TProjectBaselineBean;
import com.pribevan.track.dao.ProjectBaselineDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The baselines of the workspaces, of TPROJECTBASELINE.
 */
public class TProjectBaselinePeer extends com.pribevan.track.persist.BaseTProjectBaselinePeer implements ProjectBaselineDAO {

	private static final Logger LOGGER = LogManager.getLogger(TProjectBaselinePeer.class);

	@Override
	public TProjectBaselineBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TProjectBaselineBean> beans = load(criteria);
		// A primary key matches at most one row, so an empty list means there is no such baseline
		// and null is returned.
		return beans.isEmpty() ? null : beans.get(0);
	}

	@Override
	public List<TProjectBaselineBean> loadByBranchID(Integer branchID, Integer projectID) {
		Criteria criteria = new Criteria();
		// A null branch must become an IS NULL test, because an SQL equality test against null
		// matches no rows. This is how baselines without a branch are found.
		if (branchID == null) {
			criteria.add(BRANCH, (Object) null, Criteria.ISNULL);
		} else {
			criteria.add(BRANCH, branchID);
		}
		criteria.add(PROJECT, projectID);
		return load(criteria);
	}

	@Override
	public List<TProjectBaselineBean> loadAvtiveBaselinesByPersonAndProjects(Integer personID, Set<Integer> projectIDs) {
		// A null or empty set of workspaces gives an empty list without touching the database.
		if (projectIDs == null || projectIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		criteria.addJoin(OBJECTID, TActiveBranchPeer.BASELINE);
		criteria.add(TActiveBranchPeer.PERSON, personID);
		criteria.addIn(TActiveBranchPeer.PROJECT, new ArrayList<>(projectIDs));
		return load(criteria);
	}

	@Override
	public List<TProjectBaselineBean> loadActiveBaselinesByPerson(Integer personID) {
		Criteria criteria = new Criteria();
		criteria.addJoin(OBJECTID, TActiveBranchPeer.BASELINE);
		criteria.add(TActiveBranchPeer.PERSON, personID);
		return load(criteria);
	}

	@Override
	public Integer save(TProjectBaselineBean projectBaselineBean) {
		try {
			TProjectBaseline projectBranch = TProjectBaseline.createTProjectBaseline(projectBaselineBean);
			projectBranch.save();
			// The new key is copied back into the caller's bean, so the bean holds the stored ID
			// as well as the return value.
			projectBaselineBean.setObjectID(projectBranch.getObjectID());
			return projectBranch.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the baseline " + projectBaselineBean.getName() + " failed: " + e.getMessage(), e);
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
			LOGGER.error("Deleting the baseline " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TProjectBaselineBean> load(Criteria criteria) {
		List<TProjectBaselineBean> beans = new ArrayList<>();
		// The name sort is added here to the caller's criteria, so every finder returns baselines
		// sorted by name.
		criteria.addAscendingOrderByColumn(NAME);
		try {
			for (TProjectBaseline projectBranch : doSelect(criteria)) {
				beans.add(projectBranch.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the baselines failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
