/*
 * Loads the lock rows of the given items as beans, in no set order. A null or empty list, or a
 * database error, gives an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkItemLockBean;
import com.pribevan.track.dao.WorkItemLockDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The locks of the items being edited, of TWORKITEMLOCK.
 */
public class TWorkItemLockPeer extends com.pribevan.track.persist.BaseTWorkItemLockPeer implements WorkItemLockDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkItemLockPeer.class);

	@Override
	public List<TWorkItemLockBean> loadByWorkItemKeys(List<Integer> workItemIDs) {
		List<TWorkItemLockBean> beans = new ArrayList<>();
		// This guard avoids building an IN condition with no values.
		if (workItemIDs == null || workItemIDs.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(WORKITEM, workItemIDs);
		try {
			for (TWorkItemLock workItemLock : doSelect(criteria)) {
				beans.add(workItemLock.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the item locks failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
