/*
 * Stores and loads the files that a commit changed. save turns a bean into a persistent row and
 * returns the generated object ID, or null if anything fails. loadByCommitMessage returns the
 * changed files of one commit sorted by path.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TCommitFileDiffBean;
import com.pribevan.track.dao.CommitFileDiffDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The files the commits changed, of TCOMMITFILEDIFF.
 */
public class TCommitFileDiffPeer extends com.pribevan.track.persist.BaseTCommitFileDiffPeer implements CommitFileDiffDAO {

	private static final Logger LOGGER = LogManager.getLogger(TCommitFileDiffPeer.class);

	@Override
	public Integer save(TCommitFileDiffBean commitFileDiffBean) {
		try {
			TCommitFileDiff commitFileDiff = TCommitFileDiff.createTCommitFileDiff(commitFileDiffBean);
			commitFileDiff.save();
			return commitFileDiff.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the changed file " + commitFileDiffBean.getFilePath() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public List<TCommitFileDiffBean> loadByCommitMessage(Integer commitMessageID) {
		List<TCommitFileDiffBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(COMMITMESSAGE, commitMessageID);
		// Sorting by file path gives an alphabetic, repeatable order.
		criteria.addAscendingOrderByColumn(FILEPATH);
		try {
			for (TCommitFileDiff commitFileDiff : doSelect(criteria)) {
				beans.add(commitFileDiff.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the changed files of the commit " + commitMessageID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}
}
