/*
 * Loads the kinds of change of several notification triggers with one IN query ordered by key.
 * Failures are logged and give an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TNotifyFieldBean;
import com.pribevan.track.dao.NotifyFieldDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The kinds of change of the notification triggers of TNOTIFYFIELD.
 */
public class TNotifyFieldPeer extends com.pribevan.track.persist.BaseTNotifyFieldPeer implements NotifyFieldDAO {

	private static final Logger LOGGER = LogManager.getLogger(TNotifyFieldPeer.class);

	@Override
	public List<TNotifyFieldBean> loadByTriggerIDs(Set<Integer> ids) {
		List<TNotifyFieldBean> beans = new ArrayList<>();
		// Null or empty input returns an empty list without running a query, which also keeps an
		// IN with no values out of the SQL.
		if (ids == null || ids.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(NOTIFYTRIGGER, ids.toArray());
		// Ordering by key gives callers the same order on every call.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TNotifyField row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the kinds of change of the notification triggers failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
