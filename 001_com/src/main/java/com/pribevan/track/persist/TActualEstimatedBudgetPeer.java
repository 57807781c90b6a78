/*
 * Loads and saves the remaining-plan row of an item. Both methods return null after logging when
 * anything fails, and loading also returns null when no row exists.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TActualEstimatedBudgetBean;
import com.pribevan.track.dao.ActualEstimatedBudgetDAO;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The remaining work and cost of items, TACTUALESTIMATEDBUDGET.
 */
public class TActualEstimatedBudgetPeer extends com.pribevan.track.persist.BaseTActualEstimatedBudgetPeer implements ActualEstimatedBudgetDAO {

	private static final Logger LOGGER = LogManager.getLogger(TActualEstimatedBudgetPeer.class);

	@Override
	public TActualEstimatedBudgetBean loadByWorkItemKey(Integer workItemID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKITEMKEY, workItemID);
		try {
			List<TActualEstimatedBudget> list = doSelect(criteria);
			// Only the first matching row is used. With no ORDER BY, which row comes first is up
			// to the database if an item has several.
			return list.isEmpty() ? null : list.get(0).getBean();
		} catch (TorqueException e) {
			LOGGER.error("Loading the remaining plan of the item " + workItemID + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public Integer save(TActualEstimatedBudgetBean actualEstimatedBudgetBean) {
		try {
			TActualEstimatedBudget actualEstimatedBudget = TActualEstimatedBudget.createTActualEstimatedBudget(actualEstimatedBudgetBean);
			actualEstimatedBudget.save();
			// The key goes back to the bean and the bean is marked as no longer new, so it
			// reflects the stored row.
			actualEstimatedBudgetBean.setObjectID(actualEstimatedBudget.getObjectID());
			actualEstimatedBudgetBean.setNew(false);
			return actualEstimatedBudget.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the remaining plan failed: " + e.getMessage(), e);
			return null;
		}
	}
}
