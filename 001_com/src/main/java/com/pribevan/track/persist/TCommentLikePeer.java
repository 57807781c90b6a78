/*
 * Reads and removes the likes stored against comments. Comments are matched through this table's
 * FIELDCHANGE column, so the comment IDs passed in are compared with that column. Errors are
 * logged, never thrown.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TCommentLikeBean;
import com.pribevan.track.dao.CommentLikeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The likes of the comments.
 */
public class TCommentLikePeer extends com.pribevan.track.persist.BaseTCommentLikePeer implements CommentLikeDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TCommentLikePeer.class);

	@Override
	public List<TCommentLikeBean> loadByComments(List<Integer> commentIDs, Integer personID) {
		List<TCommentLikeBean> likes = new ArrayList<>();
		// Null or empty input returns an empty list before any query, so no empty IN clause
		// reaches the SQL.
		if (commentIDs == null || commentIDs.isEmpty()) {
			return likes;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(FIELDCHANGE, commentIDs);
		// Without a person, the likes of every person on those comments are returned; with one,
		// only that person's likes.
		if (personID != null) {
			criteria.add(PERSON, personID);
		}
		try {
			for (TCommentLike commentLike : doSelect(criteria)) {
				likes.add(commentLike.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the comment likes failed: " + e.getMessage(), e);
		}
		return likes;
	}

	@Override
	public void deleteByComment(Integer commentID) {
		// Removes every like whose FIELDCHANGE equals the comment ID. A failure is only logged, so
		// the caller gets no sign of it.
		Criteria criteria = new Criteria();
		criteria.add(FIELDCHANGE, commentID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the likes of the comment " + commentID + " failed: " + e.getMessage(), e);
		}
	}
}
