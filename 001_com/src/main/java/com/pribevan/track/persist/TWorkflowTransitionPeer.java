/*
 * Reads the transitions of one workflow through Torque as beans: loadByWorkflow filters on the
 * workflow column and orders by object ID, and load runs the query and converts each row.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkflowTransitionBean;
import com.pribevan.track.dao.WorkflowTransitionDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The transitions of the workflows of TWORKFLOWTRANSITION.
 */
public class TWorkflowTransitionPeer extends com.pribevan.track.persist.BaseTWorkflowTransitionPeer implements WorkflowTransitionDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkflowTransitionPeer.class);

	@Override
	public List<TWorkflowTransitionBean> loadByWorkflow(Integer workflowID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKFLOW, workflowID);
		// Sorting by object ID keeps the order of the transitions the same between calls.
		criteria.addAscendingOrderByColumn(OBJECTID);
		return load(criteria);
	}

	private static List<TWorkflowTransitionBean> load(Criteria criteria) {
		List<TWorkflowTransitionBean> beans = new ArrayList<>();
		try {
			for (TWorkflowTransition row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			// On a Torque error the failure is only logged, and the list is returned; it is empty
			// when the select itself fails.
			LOGGER.error("Loading the transitions of the workflows failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
