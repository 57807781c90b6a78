package com.pribevan.track.dao;

import com.pribevan.track.beans.TNotifyTriggerBean;

import java.util.List;
import java.util.Set;

/**
 * Reads the notification triggers (TNOTIFYTRIGGER).
 */
public interface NotifyTriggerDAO {

	/**
	 * The triggers of the IDs.
	 */
	List<TNotifyTriggerBean> loadByPrimaryKeys(Set<Integer> ids);
}
