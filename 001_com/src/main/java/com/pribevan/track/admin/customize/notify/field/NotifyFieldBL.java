package com.pribevan.track.admin.customize.notify.field;

import com.pribevan.track.beans.TNotifyFieldBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;
import java.util.Set;

/**
 * The kinds of change of the notification triggers and whom they notify.
 */
public class NotifyFieldBL {

	private NotifyFieldBL() {
	}

	public static List<TNotifyFieldBean> loadByTriggerIDs(Set<Integer> triggerIDs) {
		return DAOFactory.getFactory().getNotifyFieldDAO().loadByTriggerIDs(triggerIDs);
	}
}
