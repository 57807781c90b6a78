/*
 * Loads the workflow activity rows tied to given transitions or stations, sorted by key, through
 * the private load helper. A null or empty id list, or a database error, gives an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkflowActivityBean;
import com.pribevan.track.dao.WorkflowActivityDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The activities of the transitions and stations of TWORKFLOWACTIVITY.
 */
public class TWorkflowActivityPeer extends com.pribevan.track.persist.BaseTWorkflowActivityPeer implements WorkflowActivityDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkflowActivityPeer.class);

	@Override
	public List<TWorkflowActivityBean> loadByTransitions(List<Integer> transitionIDs) {
		if (transitionIDs == null || transitionIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// Matches activities whose transition is any of the listed ids.
		criteria.addIn(TRANSITIONACTIVITY, transitionIDs);
		criteria.addAscendingOrderByColumn(OBJECTID);
		return load(criteria);
	}

	@Override
	public List<TWorkflowActivityBean> loadByStations(List<Integer> stationIDs) {
		if (stationIDs == null || stationIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// The station ids go in as arrays. The entry and exit conditions are joined with OR, so an
		// activity matches whether it belongs to a station's entry or exit. A row that names a
		// station for both still comes back once.
		Criteria.Criterion entry = criteria.getNewCriterion(STATIONENTRYACTIVITY, stationIDs.toArray(), Criteria.IN);
		entry.or(criteria.getNewCriterion(STATIONEXITACTIVITY, stationIDs.toArray(), Criteria.IN));
		criteria.add(entry);
		criteria.addAscendingOrderByColumn(OBJECTID);
		return load(criteria);
	}

	private static List<TWorkflowActivityBean> load(Criteria criteria) {
		List<TWorkflowActivityBean> beans = new ArrayList<>();
		try {
			// Rows are copied only after doSelect returns, so a failure leaves the list empty.
			for (TWorkflowActivity row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the activities of the transitions and stations failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
