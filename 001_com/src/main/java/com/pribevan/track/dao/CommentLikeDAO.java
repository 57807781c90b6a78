package com.pribevan.track.dao;

import com.pribevan.track.beans.TCommentLikeBean;

import java.util.List;

/**
 * The likes of the comments (TCOMMENTLIKE).
 */
public interface CommentLikeDAO {

	/**
	 * The likes of the comments, of one person when personID is given.
	 */
	List<TCommentLikeBean> loadByComments(List<Integer> commentIDs, Integer personID);

	/**
	 * Removes the likes of a comment.
	 */
	void deleteByComment(Integer commentID);
}
