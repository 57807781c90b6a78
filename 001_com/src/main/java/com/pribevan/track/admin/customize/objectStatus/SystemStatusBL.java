package com.pribevan.track.admin.customize.objectStatus;

import com.pribevan.track.beans.TSystemStateBean;
import com.pribevan.track.dao.DAOFactory;

import java.util.List;
import java.util.Locale;

/**
 * The states of the workspaces (entity flag 1) and releases (entity flag 2).
 */
public class SystemStatusBL {

	private SystemStatusBL() {
	}

	/**
	 * The states of the entity by sort order.
	 */
	public static List<TSystemStateBean> getStatusOptions(Integer entityFlag, Locale locale) {
		return DAOFactory.getFactory().getSystemStateDAO().loadByEntityAndStateFlags(entityFlag, null);
	}

	/**
	 * The states of the entity with one of the state flags (0 active, 1 inactive, 2 closed).
	 */
	public static List<TSystemStateBean> getSystemStatesByByEntityAndStateFlags(int entityFlag, int[] stateFlags) {
		return DAOFactory.getFactory().getSystemStateDAO().loadByEntityAndStateFlags(entityFlag, stateFlags);
	}
}
