/*
 * Holds one comment of an item as the client shows it: the stored values, the display values
 * derived from them, and the current user's like state. CommentJSON.encodeComments reads these
 * getters to build each array element.
 */
package com.pribevan.track.item.itemDetailTab.comment;

import java.util.Date;

/**
 * A comment of an item as the clients show it.
 */
public class CommentRow {
	/**
	 * The id and authorID values go out as "id" and "authorID".
	 */
	private Integer id;
	private Integer authorID;
	private String comment;
	/**
	 * This is a primitive long, so it reads 0 until it is set.
	 */
	private long lastEdit;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAuthorID() {
		return authorID;
	}

	public void setAuthorID(Integer authorID) {
		this.authorID = authorID;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public long getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(long lastEdit) {
		this.lastEdit = lastEdit;
	}

	/**
	 * The created date is sent ISO-formatted as "date", while createdAgo is sent as the text it
	 * already holds.
	 */
	private Date created;
	private String createdAgo;
	/**
	 * The shortened text goes out as "elidedComment" next to the full comment.
	 */
	private String elidedCommentTxt;
	private boolean commentElided;
	private boolean editable;
	private boolean like;
	/**
	 * The like count is an Integer and may be null, unlike the boolean flags above, which default
	 * to false.
	 */
	private Integer noOfLikes;
	private String author;

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public String getCreatedAgo() {
		return createdAgo;
	}

	public void setCreatedAgo(String createdAgo) {
		this.createdAgo = createdAgo;
	}

	public String getElidedCommentTxt() {
		return elidedCommentTxt;
	}

	public void setElidedCommentTxt(String elidedCommentTxt) {
		this.elidedCommentTxt = elidedCommentTxt;
	}

	public boolean isCommentElided() {
		return commentElided;
	}

	public void setCommentElided(boolean commentElided) {
		this.commentElided = commentElided;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public Integer getNoOfLikes() {
		return noOfLikes;
	}

	public void setNoOfLikes(Integer noOfLikes) {
		this.noOfLikes = noOfLikes;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
