/*
 * Carries an item's budget through the web service as nine string properties with plain accessors:
 * the budget's own ID, the ID of its item, hours, time unit, cost, a description, the ID and name
 * of whoever changed it, and the last edit. No value is parsed or checked here, so numbers and
 * dates stay text in whatever form the sender wrote them, and unset properties are null.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The budget (planned work and cost) of an item.
 */
public class WSBudgetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String workItemID;
	private String totalHours;
	/**
	 * totalHours carries no unit of its own; timeUnit is held beside it, and nothing in this class
	 * converts between units.
	 */
	private String timeUnit;
	private String totalCost;
	private String description;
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

	public String getTotalHours() {
		return totalHours;
	}

	public void setTotalHours(String totalHours) {
		this.totalHours = totalHours;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(String totalCost) {
		this.totalCost = totalCost;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
