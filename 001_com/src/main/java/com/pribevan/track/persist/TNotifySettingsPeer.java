/*
 * Loads the trigger assignments of several workspaces with one IN query ordered by key. Database
 * errors are logged and give an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TNotifySettingsBean;
import com.pribevan.track.dao.NotifySettingsDAO;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The assignments of notification triggers to workspaces and persons of TNOTIFYSETTINGS.
 */
public class TNotifySettingsPeer extends com.pribevan.track.persist.BaseTNotifySettingsPeer implements NotifySettingsDAO {

	private static final Logger LOGGER = LogManager.getLogger(TNotifySettingsPeer.class);

	@Override
	public List<TNotifySettingsBean> loadByProjectIDs(Set<Integer> ids) {
		List<TNotifySettingsBean> beans = new ArrayList<>();
		// Null or empty input returns an empty list without querying, so no IN with zero values is
		// built.
		if (ids == null || ids.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(PROJECT, ids.toArray());
		// Ordering by key makes the result order repeatable.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TNotifySettings row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the assignments of notification triggers to workspaces and persons failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
