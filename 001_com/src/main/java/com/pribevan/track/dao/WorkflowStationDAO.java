package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkflowStationBean;

import java.util.List;

/**
 * Reads the stations of the workflows (TWORKFLOWSTATION).
 */
public interface WorkflowStationDAO {

	/**
	 * The stations of the workflow.
	 */
	List<TWorkflowStationBean> loadByWorkflow(Integer workflowID);
}
