/*
 * Loads notification triggers by a set of keys with one IN query, sorted by key. Failures are
 * logged and give an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TNotifyTriggerBean;
import com.pribevan.track.dao.NotifyTriggerDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The notification triggers of TNOTIFYTRIGGER.
 */
public class TNotifyTriggerPeer extends com.pribevan.track.persist.BaseTNotifyTriggerPeer implements NotifyTriggerDAO {

	private static final Logger LOGGER = LogManager.getLogger(TNotifyTriggerPeer.class);

	@Override
	public List<TNotifyTriggerBean> loadByPrimaryKeys(Set<Integer> ids) {
		List<TNotifyTriggerBean> beans = new ArrayList<>();
		// Null or empty input means no query at all and an empty result.
		if (ids == null || ids.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		// Keys with no row are simply missing from the result, so the list can be shorter than the
		// set.
		criteria.addIn(OBJECTID, ids.toArray());
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TNotifyTrigger row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the notification triggers failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
