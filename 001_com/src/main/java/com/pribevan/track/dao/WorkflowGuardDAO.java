package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkflowGuardBean;

import java.util.List;

/**
 * Reads the guards of the transitions (TWORKFLOWGUARD).
 */
public interface WorkflowGuardDAO {

	/**
	 * The guards of the transitions.
	 */
	List<TWorkflowGuardBean> loadByTransitions(List<Integer> transitionIDs);
}
