package com.pribevan.track.like;

import com.pribevan.track.beans.TCommentLikeBean;
import com.pribevan.track.dao.CommentLikeDAO;
import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The likes of the comments.
 */
public class CommentLikeBL {

	private static CommentLikeDAO commentLikeDAO = DAOFactory.getFactory().getCommentLikeDAO();

	private CommentLikeBL() {
	}

	/**
	 * The likes of a person by the comment liked
	 */
	public static Map<Integer, TCommentLikeBean> loadByCommentIDsAndPersonID(List<Integer> commentIDs, Integer personID) {
		Map<Integer, TCommentLikeBean> likesByComment = new HashMap<>();
		if (personID != null) {
			commentLikeDAO.loadByComments(commentIDs, personID).forEach(like -> likesByComment.put(like.getFieldChange(), like));
		}
		return likesByComment;
	}

	/**
	 * The likes of the comments by comment
	 */
	public static Map<Integer, List<TCommentLikeBean>> loadCommentLikesByCommentIDs(List<Integer> commentIDs) {
		Map<Integer, List<TCommentLikeBean>> likesByComment = new HashMap<>();
		commentLikeDAO.loadByComments(commentIDs, null)
				.forEach(like -> likesByComment.computeIfAbsent(like.getFieldChange(), k -> new ArrayList<>()).add(like));
		return likesByComment;
	}

	/**
	 * Removes the likes of a deleted comment
	 */
	public static void deleteByComment(Integer commentID) {
		commentLikeDAO.deleteByComment(commentID);
	}
}
