package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkflowTransitionBean;

import java.util.List;

/**
 * Reads the transitions of the workflows (TWORKFLOWTRANSITION).
 */
public interface WorkflowTransitionDAO {

	/**
	 * The transitions of the workflow.
	 */
	List<TWorkflowTransitionBean> loadByWorkflow(Integer workflowID);
}
