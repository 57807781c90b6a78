/*
 * Saves commit records and loads them by work item or by project. Both loaders only build criteria
 * and pass them to the shared load helper, which turns each row into a bean and logs failures
 * instead of throwing. save returns the generated object ID, or null on any failure.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TCommitMessageBean;
import com.pribevan.track.dao.CommitMessageDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The commits linked to items of TCOMMITMESSAGE.
 */
public class TCommitMessagePeer extends com.pribevan.track.persist.BaseTCommitMessagePeer implements CommitMessageDAO {

	private static final Logger LOGGER = LogManager.getLogger(TCommitMessagePeer.class);

	@Override
	public Integer save(TCommitMessageBean commitMessageBean) {
		try {
			TCommitMessage commitMessage = TCommitMessage.createTCommitMessage(commitMessageBean);
			commitMessage.save();
			return commitMessage.getObjectID();
		} catch (Exception e) {
			// Any exception is logged with the commit number and turned into null.
			LOGGER.error("Saving the commit " + commitMessageBean.getCommitNo() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public List<TCommitMessageBean> loadByWorkItem(Integer workItemID) {
		Criteria criteria = new Criteria();
		criteria.add(WORKITEM, workItemID);
		// For a work item the newest commits come first. loadByProject sets no order, so its rows
		// come back in whatever order the database returns them.
		criteria.addDescendingOrderByColumn(COMMITDATE);
		return load(criteria);
	}

	@Override
	public List<TCommitMessageBean> loadByProject(Integer projectID) {
		Criteria criteria = new Criteria();
		criteria.add(PROJECT, projectID);
		return load(criteria);
	}

	/**
	 * Shared by both loaders. When the query throws, the error is logged and an empty list is
	 * returned.
	 */
	private static List<TCommitMessageBean> load(Criteria criteria) {
		List<TCommitMessageBean> beans = new ArrayList<>();
		try {
			for (TCommitMessage commitMessage : doSelect(criteria)) {
				beans.add(commitMessage.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the commits failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
