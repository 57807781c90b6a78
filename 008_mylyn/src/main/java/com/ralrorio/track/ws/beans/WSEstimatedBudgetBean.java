/*
 * Holds the remaining estimated work and cost of one item, with who changed it last and when, as
 * eight String properties and no checks.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The remaining (estimated) work and cost of an item.
 */
public class WSEstimatedBudgetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String workItemID;
	/**
	 * The unit of estimatedHours sits apart in timeUnit; the bean stores both as given and
	 * converts nothing.
	 */
	private String estimatedHours;
	private String timeUnit;
	/**
	 * Kept as text like the hours, so any rounding or currency handling happens outside this bean.
	 */
	private String estimatedCost;
	/**
	 * changedByID and changedByName are set separately; nothing keeps them matching.
	 */
	private String changedByID;
	private String changedByName;
	private String lastEdit;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(String workItemID) {
		this.workItemID = workItemID;
	}

	public String getEstimatedHours() {
		return estimatedHours;
	}

	public void setEstimatedHours(String estimatedHours) {
		this.estimatedHours = estimatedHours;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getEstimatedCost() {
		return estimatedCost;
	}

	public void setEstimatedCost(String estimatedCost) {
		this.estimatedCost = estimatedCost;
	}

	public String getChangedByID() {
		return changedByID;
	}

	public void setChangedByID(String changedByID) {
		this.changedByID = changedByID;
	}

	public String getChangedByName() {
		return changedByName;
	}

	public void setChangedByName(String changedByName) {
		this.changedByName = changedByName;
	}

	public String getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(String lastEdit) {
		this.lastEdit = lastEdit;
	}
}
