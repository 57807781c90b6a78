/*
 * Loads the states of one entity, optionally limited to some state flags and sorted by sort order,
 * and saves state rows. Database errors are logged and give an empty list or a null key.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.dao.SystemStateDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The states of TSYSTEMSTATE.
 */
public class TSystemStatePeer extends com.pribevan.track.persist.BaseTSystemStatePeer implements SystemStateDAO {

	private static final Logger LOGGER = LogManager.getLogger(TSystemStatePeer.class);

	@Override
	public List<TSystemStateBean> loadByEntityAndStateFlags(int entityFlag, int[] stateFlags) {
		List<TSystemStateBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(ENTITYFLAG, entityFlag);
		// A null array means no state filter, so every state of the entity is loaded. A non-null
		// array limits the rows to those flags; for example {1, 3} keeps only states flagged 1 or
		// 3.
		if (stateFlags != null) {
			criteria.addIn(STATEFLAG, stateFlags);
		}
		criteria.addAscendingOrderByColumn(SORTORDER);
		try {
			for (TSystemState state : doSelect(criteria)) {
				// Rows are copied only after doSelect returns, so a failure leaves the list empty.
				beans.add(state.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the states of entity " + entityFlag + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TSystemStateBean systemStateBean) {
		try {
			// Any exception while building or saving the row is logged and gives a null key.
			TSystemState systemState = TSystemState.createTSystemState(systemStateBean);
			systemState.save();
			return systemState.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the state " + systemStateBean.getLabel() + " failed: " + e.getMessage(), e);
			return null;
		}
	}
}
