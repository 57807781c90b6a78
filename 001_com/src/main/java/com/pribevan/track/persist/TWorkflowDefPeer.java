/*
 * Loads one workflow definition by key as a bean through the private load helper, which logs a
 * database error and returns an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkflowDefBean;
import com.pribevan.track.dao.WorkflowDefDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The workflows of TWORKFLOWDEF.
 */
public class TWorkflowDefPeer extends com.pribevan.track.persist.BaseTWorkflowDefPeer implements WorkflowDefDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkflowDefPeer.class);

	@Override
	public TWorkflowDefBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TWorkflowDefBean> beans = load(criteria);
		// The first bean is the workflow; null when no row has the key or the load failed.
		return beans.isEmpty() ? null : beans.get(0);
	}

	/**
	 * The helper copies each row into its bean. Because doSelect runs before the loop, a failure
	 * leaves the list empty.
	 */
	private static List<TWorkflowDefBean> load(Criteria criteria) {
		List<TWorkflowDefBean> beans = new ArrayList<>();
		try {
			for (TWorkflowDef row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the workflows failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
