/*
 * Loads, saves and deletes the rows recording which branch or baseline a person uses in a
 * workspace. Both loads narrow by person and workspace and share one helper that orders rows by
 * object ID and turns them into beans. Failures are logged and give an empty or partial list, or
 * null from save.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TActiveBranchBean;
import com.pribevan.track.dao.ActiveBranchDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The branch or baseline each person works on in a workspace, of TACTIVEBRANCH.
 */
public class TActiveBranchPeer extends com.pribevan.track.persist.BaseTActiveBranchPeer implements ActiveBranchDAO {

	private static final Logger LOGGER = LogManager.getLogger(TActiveBranchPeer.class);

	@Override
	public List<TActiveBranchBean> loadByPersonAndProject(Integer projectID, Integer personID) {
		Criteria criteria = new Criteria();
		criteria.add(PROJECT, projectID);
		criteria.add(PERSON, personID);
		return load(criteria);
	}

	@Override
	public List<TActiveBranchBean> loadByProjectIDs(int[] projectIDs, Integer personID) {
		Criteria criteria = new Criteria();
		// The workspace IDs go from an int array into an IN clause, which is combined with an
		// equality on the person.
		criteria.addIn(PROJECT, projectIDs);
		criteria.add(PERSON, personID);
		return load(criteria);
	}

	@Override
	public Integer save(TActiveBranchBean activeBranchBean) {
		try {
			TActiveBranch activeBranch = TActiveBranch.createTActiveBranch(activeBranchBean);
			activeBranch.save();
			// Copies the generated key back so the caller's bean refers to the stored row.
			activeBranchBean.setObjectID(activeBranch.getObjectID());
			return activeBranch.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the active branch failed: " + e.getMessage(), e);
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
			LOGGER.error("Deleting the active branch " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TActiveBranchBean> load(Criteria criteria) {
		List<TActiveBranchBean> beans = new ArrayList<>();
		// Ordering by object ID keeps the results in a repeatable order.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TActiveBranch activeBranch : doSelect(criteria)) {
				beans.add(activeBranch.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the active branches failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
