package com.pribevan.track.dao;

import com.pribevan.track.beans.TNotifyFieldBean;

import java.util.List;
import java.util.Set;

/**
 * Reads the kinds of change of the notification triggers (TNOTIFYFIELD).
 */
public interface NotifyFieldDAO {

	/**
	 * The kinds of change of the triggers.
	 */
	List<TNotifyFieldBean> loadByTriggerIDs(Set<Integer> ids);
}
