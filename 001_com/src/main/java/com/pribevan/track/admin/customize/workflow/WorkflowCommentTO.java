/*
 * Carries one designer comment: its ID, its position as x and y, and its text, as plain data with
 * no checks.
 */
package com.pribevan.track.admin.customize.workflow;

/**
 * A comment placed in the workflow designer.
 */
public class WorkflowCommentTO {

	private Integer id;
	/**
	 * The coordinates are boxed, so an unset position reads as null.
	 */
	private Integer x;
	private Integer y;
	private String text;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getX() {
		return x;
	}

	public void setX(Integer x) {
		this.x = x;
	}

	public Integer getY() {
		return y;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
