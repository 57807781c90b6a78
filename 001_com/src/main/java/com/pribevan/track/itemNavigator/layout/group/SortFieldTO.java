package com.pribevan.track.itemNavigator.layout.group;

/**
 * The field the items of a view are sorted by, and the direction.
 */
public class SortFieldTO {

	private Integer fieldID;
	private boolean descending;

	public Integer getFieldID() {
		return fieldID;
	}

	public void setFieldID(Integer fieldID) {
		this.fieldID = fieldID;
	}

	public boolean isDescending() {
		return descending;
	}

	public void setDescending(boolean descending) {
		this.descending = descending;
	}
}
