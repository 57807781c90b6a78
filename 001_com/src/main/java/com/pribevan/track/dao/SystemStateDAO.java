package com.pribevan.track.dao;

import com.pribevan.track.beans.TSystemStateBean;

import java.util.List;

/**
 * Reads the states of the workspaces and releases (TSYSTEMSTATE).
 */
public interface SystemStateDAO {

	/**
	 * The states of the entity (1 workspace, 2 release) by sort order; only those with one of the
	 * state flags (0 active, 1 inactive, 2 closed) unless stateFlags is null.
	 */
	List<TSystemStateBean> loadByEntityAndStateFlags(int entityFlag, int[] stateFlags);

	/**
	 * Saves the state; its ID, null if the save failed.
	 */
	Integer save(TSystemStateBean systemStateBean);
}
