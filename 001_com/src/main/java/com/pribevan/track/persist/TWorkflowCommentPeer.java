/*
 * Loads the comment rows of one workflow, sorted by key, through the private load helper, which
 * logs a database error and returns an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkflowCommentBean;
import com.pribevan.track.dao.WorkflowCommentDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The comments of the workflow designer of TWORKFLOWCOMMENT.
 */
public class TWorkflowCommentPeer extends com.pribevan.track.persist.BaseTWorkflowCommentPeer implements WorkflowCommentDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkflowCommentPeer.class);

	@Override
	public List<TWorkflowCommentBean> loadByWorkflow(Integer workflowID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKFLOW, workflowID);
		// Sorting by key returns the comments in the order of their keys, which stays the same
		// from one call to the next.
		criteria.addAscendingOrderByColumn(OBJECTID);
		return load(criteria);
	}

	/**
	 * The helper runs the criteria it is given; with no condition it would load every comment.
	 */
	private static List<TWorkflowCommentBean> load(Criteria criteria) {
		List<TWorkflowCommentBean> beans = new ArrayList<>();
		try {
			for (TWorkflowComment row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the comments of the workflow designer failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
