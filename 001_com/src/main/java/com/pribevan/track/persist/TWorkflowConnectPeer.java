/*
 * Loads the workflow assignment rows that apply to a workspace type and an item type, sorted by
 * key. A null column counts as a match for any value. A database error is logged and gives an
 * empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TWorkflowConnectBean;
import com.pribevan.track.dao.WorkflowConnectDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The workspace types and item types the workflows apply to, TWORKFLOWCONNECT.
 */
public class TWorkflowConnectPeer extends com.pribevan.track.persist.BaseTWorkflowConnectPeer implements WorkflowConnectDAO {

	private static final Logger LOGGER = LogManager.getLogger(TWorkflowConnectPeer.class);

	@Override
	public List<TWorkflowConnectBean> loadByProjectTypeAndIssueType(Integer projectTypeID, Integer issueTypeID) {
		Criteria criteria = new Criteria();
		// A row matches on project type when the column equals the given type or is null.
		Criteria.Criterion projectType = criteria.getNewCriterion(PROJECTTYPE, projectTypeID, Criteria.EQUAL);
		projectType.or(criteria.getNewCriterion(PROJECTTYPE, (Object) null, Criteria.ISNULL));
		Criteria.Criterion issueType = criteria.getNewCriterion(ISSUETYPE, issueTypeID, Criteria.EQUAL);
		issueType.or(criteria.getNewCriterion(ISSUETYPE, (Object) null, Criteria.ISNULL));
		// Both OR groups must hold. For project type 2 and issue type 3, a row with (null, 3)
		// matches, a row with (null, null) matches, and a row with (4, 3) does not.
		criteria.add(projectType.and(issueType));
		criteria.addAscendingOrderByColumn(OBJECTID);
		List<TWorkflowConnectBean> beans = new ArrayList<>();
		try {
			for (TWorkflowConnect row : doSelect(criteria)) {
				beans.add(row.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the workflow assignments failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
