/*
 * Reads the guards of workflow transitions through Torque as beans: loadByTransitions builds an IN
 * query on the transition column sorted by object ID, and load runs it and converts each row.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkflowGuardBean;
import com.pribevan.track.dao.WorkflowGuardDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The guards of the transitions of TWORKFLOWGUARD.
 */
public class TWorkflowGuardPeer extends com.pribevan.track.persist.BaseTWorkflowGuardPeer implements WorkflowGuardDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkflowGuardPeer.class);

	@Override
	public List<TWorkflowGuardBean> loadByTransitions(List<Integer> transitionIDs) {
		// Null or empty input returns an empty list without a query, so no IN clause with zero
		// values is built.
		if (transitionIDs == null || transitionIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		criteria.addIn(WORKFLOWTRANSITION, transitionIDs);
		criteria.addAscendingOrderByColumn(OBJECTID);
		return load(criteria);
	}

	private static List<TWorkflowGuardBean> load(Criteria criteria) {
		List<TWorkflowGuardBean> beans = new ArrayList<>();
		try {
			for (TWorkflowGuard row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			// A failed select is only logged, so the caller gets the empty list, the same as when
			// there are no guards.
			LOGGER.error("Loading the guards of the transitions failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
