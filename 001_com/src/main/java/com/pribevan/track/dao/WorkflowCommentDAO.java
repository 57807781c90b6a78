package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkflowCommentBean;

import java.util.List;

/**
 * Reads the comments of the workflow designer (TWORKFLOWCOMMENT).
 */
public interface WorkflowCommentDAO {

	/**
	 * The comments of the workflow.
	 */
	List<TWorkflowCommentBean> loadByWorkflow(Integer workflowID);
}
