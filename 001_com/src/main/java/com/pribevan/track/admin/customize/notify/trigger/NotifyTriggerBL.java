/*
 * Loads notification trigger beans for a set of primary keys, fetching the DAO from DAOFactory on
 * each call.
 */
package com.pribevan.track.admin.customize.notify.trigger;

import com.pribevan.track.beans.TNotifyTriggerBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;
import java.util.Set;

/**
 * The notification triggers.
 */
public class NotifyTriggerBL {

	private NotifyTriggerBL() {
	}

	public static List<TNotifyTriggerBean> loadByPrimaryKeys(Set<Integer> triggerIDs) {
		return DAOFactory.getFactory().getNotifyTriggerDAO().loadByPrimaryKeys(triggerIDs);
	}
}
