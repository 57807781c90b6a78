package com.pribevan.track.dao;

import com.pribevan.track.beans.TWorkflowConnectBean;

import java.util.List;

/**
 * Reads which workflow applies to which workspace type and item type (TWORKFLOWCONNECT).
 */
public interface WorkflowConnectDAO {

	/**
	 * The assignments for the workspace type and item type, also those for any (null) of them.
	 */
	List<TWorkflowConnectBean> loadByProjectTypeAndIssueType(Integer projectTypeID, Integer issueTypeID);
}
