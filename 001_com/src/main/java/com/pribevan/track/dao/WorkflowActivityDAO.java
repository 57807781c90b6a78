package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkflowActivityBean;

import java.util.List;

/**
 * Reads the activities of the transitions and stations (TWORKFLOWACTIVITY).
 */
public interface WorkflowActivityDAO {

	/**
	 * The activities of the transitions, in their order.
	 */
	List<TWorkflowActivityBean> loadByTransitions(List<Integer> transitionIDs);

	/**
	 * The entry and exit activities of the stations, in their order.
	 */
	List<TWorkflowActivityBean> loadByStations(List<Integer> stationIDs);
}
