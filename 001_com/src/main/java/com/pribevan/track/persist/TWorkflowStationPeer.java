/*
 * Reads the stations of one workflow through Torque as beans: loadByWorkflow filters on the
 * workflow column and sorts by object ID, and load runs the query and converts each row.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkflowStationBean;
import com.pribevan.track.dao.WorkflowStationDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The stations of the workflows of TWORKFLOWSTATION.
 */
public class TWorkflowStationPeer extends com.pribevan.track.persist.BaseTWorkflowStationPeer implements WorkflowStationDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkflowStationPeer.class);

	@Override
	public List<TWorkflowStationBean> loadByWorkflow(Integer workflowID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKFLOW, workflowID);
		// Ascending object ID gives the stations the same order from call to call.
		criteria.addAscendingOrderByColumn(OBJECTID);
		return load(criteria);
	}

	private static List<TWorkflowStationBean> load(Criteria criteria) {
		List<TWorkflowStationBean> beans = new ArrayList<>();
		try {
			for (TWorkflowStation row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			// Errors are logged, not thrown, so a failed select looks to the caller like a
			// workflow with no stations.
			LOGGER.error("Loading the stations of the workflows failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
