package com.pribevan.track.dao;

import com.pribevan.track.beans.TNotifySettingsBean;

import java.util.List;
import java.util.Set;

/**
 * Reads the assignments of notification triggers to workspaces and persons (TNOTIFYSETTINGS).
 */
public interface NotifySettingsDAO {

	/**
	 * The assignments to the workspaces.
	 */
	List<TNotifySettingsBean> loadByProjectIDs(Set<Integer> ids);
}
