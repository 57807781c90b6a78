package com.pribevan.track.admin.customize.notify.settings;

import com.pribevan.track.beans.TNotifySettingsBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;
import java.util.Set;

/**
 * The assignments of notification triggers to workspaces, for everybody or one person; the
 * workspace OTHERPROJECTSID stands for the workspaces without an assignment of their own.
 */
public class NotifySettingsBL {

	public static final Integer OTHERPROJECTSID = Integer.valueOf(-1);

	private NotifySettingsBL() {
	}

	public static List<TNotifySettingsBean> loadAllByProjectIDs(Set<Integer> projectIDs) {
		return DAOFactory.getFactory().getNotifySettingsDAO().loadByProjectIDs(projectIDs);
	}
}
