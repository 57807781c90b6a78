/*
 * Carries one change of one field of an item as mutable properties: the change's ID, the field,
 * the changer's ID, the time of the change and the old and new shown texts. A display name for the
 * changer is kept alongside.
 */
package com.pribevan.track.item.history;

import java.util.Date;

/**
 * One change of one field of an item: who changed it when, and the values before and after.
 */
public class HistoryValues {
	private Integer objectID;
	private Integer fieldID;
	private Integer changedByID;
	/**
	 * HistoryLoaderBL.getHistoryValuesList sorts by this date with Comparator.comparing, so every
	 * value it sorts needs a non-null lastEdit.
	 */
	private Date lastEdit;
	private String oldShowValue;
	private String newShowValue;

	public Integer getObjectID() {
		return objectID;
	}

	public void setObjectID(Integer objectID) {
		this.objectID = objectID;
	}

	public Integer getFieldID() {
		return fieldID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public Integer getChangedByID() {
		return changedByID;
	}

	public void setChangedByID(Integer changedByID) {
		this.changedByID = changedByID;
	}

	public Date getLastEdit() {
		return lastEdit;
	}

	public void setLastEdit(Date lastEdit) {
		this.lastEdit = lastEdit;
	}

	public String getOldShowValue() {
		return oldShowValue;
	}

	public void setOldShowValue(String oldShowValue) {
		this.oldShowValue = oldShowValue;
	}

	public String getNewShowValue() {
		return newShowValue;
	}

	public void setNewShowValue(String newShowValue) {
		this.newShowValue = newShowValue;
	}

	/**
	 * getRestrictedWorkItemComments fills this with the author's full name only when the person is
	 * found, so it may stay null.
	 */
	private String changedByName;

	public String getChangedByName() {
		return changedByName;
	}

	public void setChangedByName(String changedByName) {
		this.changedByName = changedByName;
	}
}
