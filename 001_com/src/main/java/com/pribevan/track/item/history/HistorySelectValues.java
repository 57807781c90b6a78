package com.pribevan.track.item.history;

import java.util.Date;

/**
 * One change of a select field of an item from its history: the item, the new option and when
 * it was set.
 */
public class HistorySelectValues {

	private Integer workItemID;
	private Integer newValue;
	private Date lastEdit;

	public HistorySelectValues(Integer workItemID, Integer newValue, Date lastEdit) {
		this.workItemID = workItemID;
		this.newValue = newValue;
		this.lastEdit = lastEdit;
	}

	public Integer getWorkItemID() {
		return workItemID;
	}

	public Integer getNewValue() {
		return newValue;
	}

	public Date getLastEdit() {
		return lastEdit;
	}
}
