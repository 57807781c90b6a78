package com.pribevan.track.itemNavigator;

import java.util.Map;

/**
 * An item replanned in the scheduler view and not yet saved: its workspace and the new values of
 * its fields (keyed "f" plus the field ID, as the client sends them).
 */
public class ItemNavigatorTaskBean {

	private Integer workItemID;
	private Integer projectID;
	private Map<String, String> fieldValues;

	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public Map<String, String> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, String> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
