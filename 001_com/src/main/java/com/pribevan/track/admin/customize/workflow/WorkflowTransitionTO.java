/*
 * Holds one transition of the workflow designer as a plain bean: the stations it joins by ID, its
 * trigger and time limit each as an ID with a label, a value, a type, control points, and its
 * activities and guards. Every accessor stores or returns its field unchanged, without checks.
 */
package com.pribevan.track.admin.customize.workflow;

import java.util.List;

/**
 * A transition of the workflow designer: its stations, trigger, time limit, activities and guards.
 */
public class WorkflowTransitionTO {

	private Integer id;
	/**
	 * Station IDs of the start and the end; nothing here checks that they name existing stations.
	 */
	private Integer fromID;
	private Integer toID;
	private Integer actionID;
	private String actionLabel;
	private Integer expType;
	private String expTypeLabel;
	private Integer expValue;
	private Integer type;
	/**
	 * Kept as an opaque string; nothing here parses it or checks its format.
	 */
	private String controlPoints;
	private List<WorkflowActivityTO> activities;
	private List<WorkflowGuardTO> guards;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getFromID() {
		return fromID;
	}

	public void setFromID(Integer fromID) {
		this.fromID = fromID;
	}

	public Integer getToID() {
		return toID;
	}

	public void setToID(Integer toID) {
		this.toID = toID;
	}

	public Integer getActionID() {
		return actionID;
	}

	public void setActionID(Integer actionID) {
		this.actionID = actionID;
	}

	public String getActionLabel() {
		return actionLabel;
	}

	public void setActionLabel(String actionLabel) {
		this.actionLabel = actionLabel;
	}

	public Integer getExpType() {
		return expType;
	}

	public void setExpType(Integer expType) {
		this.expType = expType;
	}

	public String getExpTypeLabel() {
		return expTypeLabel;
	}

	public void setExpTypeLabel(String expTypeLabel) {
		this.expTypeLabel = expTypeLabel;
	}

	public Integer getExpValue() {
		return expValue;
	}

	public void setExpValue(Integer expValue) {
		this.expValue = expValue;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getControlPoints() {
		return controlPoints;
	}

	public void setControlPoints(String controlPoints) {
		this.controlPoints = controlPoints;
	}

	public List<WorkflowActivityTO> getActivities() {
		return activities;
	}

	public void setActivities(List<WorkflowActivityTO> activities) {
		this.activities = activities;
	}

	public List<WorkflowGuardTO> getGuards() {
		return guards;
	}

	/**
	 * Both lists are kept by reference, not copied, so the caller's later changes show through the
	 * getters.
	 */
	public void setGuards(List<WorkflowGuardTO> guards) {
		this.guards = guards;
	}
}
