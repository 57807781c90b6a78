/*
 * Holds one station of the workflow designer as a plain bean of nullable wrapper fields, each with
 * a getter and setter that store or return it unchanged, with no checks or derived values.
 */
package com.pribevan.track.admin.customize.workflow;

import java.util.List;

/**
 * A station of the workflow designer: its place, status and activities.
 */
public class WorkflowNodeTO {

	private Integer id;
	private Integer x;
	private Integer y;
	private String text;
	private Integer type;
	/**
	 * The status ID and its label are set separately; nothing here keeps them consistent.
	 */
	private Integer stateID;
	private String stateLabel;
	private List<WorkflowActivityTO> activities;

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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStateID() {
		return stateID;
	}

	public void setStateID(Integer stateID) {
		this.stateID = stateID;
	}

	public String getStateLabel() {
		return stateLabel;
	}

	public void setStateLabel(String stateLabel) {
		this.stateLabel = stateLabel;
	}

	public List<WorkflowActivityTO> getActivities() {
		return activities;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show through
	 * getActivities.
	 */
	public void setActivities(List<WorkflowActivityTO> activities) {
		this.activities = activities;
	}
}
