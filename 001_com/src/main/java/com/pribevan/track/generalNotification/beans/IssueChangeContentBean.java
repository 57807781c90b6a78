/*
 * Content for item-change notifications: on top of the base fields it carries field changes, split
 * into a short List and a long Collection, and a change detail string.
 */
package com.pribevan.track.generalNotification.beans;

import com.pribevan.track.fieldType.runtime.base.FieldChange;

import java.util.Collection;
import java.util.List;

public class IssueChangeContentBean extends BaseNotificationContentBean {
	
	private List<FieldChange> shortFieldChanges;
	private Collection<FieldChange> longFieldChanges;
	/**
	 * The budget converter writes this under "changeDetail" and reads it back with optString, so a
	 * missing key gives an empty string, not null.
	 */
	private String changeDetail;
	
	/**
	 * Changes in the fields
	 */
	public List<FieldChange> getShortFieldChanges() {
		return shortFieldChanges;
	}
	public void setShortFieldChanges(List<FieldChange> shortFieldChanges) {
		this.shortFieldChanges = shortFieldChanges;
	}
	public Collection<FieldChange> getLongFieldChanges() {
		return longFieldChanges;
	}
	public void setLongFieldChanges(Collection<FieldChange> longFieldChanges) {
		this.longFieldChanges = longFieldChanges;
	}
	public String getChangeDetail() {
		return changeDetail;
	}
	public void setChangeDetail(String changeDetail) {
		this.changeDetail = changeDetail;
	}
	
}
