package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkflowDefBean;

import java.util.List;

/**
 * Reads the workflows (TWORKFLOWDEF).
 */
public interface WorkflowDefDAO {

	/**
	 * The workflow, null when there is none.
	 */
	TWorkflowDefBean loadByPrimaryKey(Integer objectID);
}
