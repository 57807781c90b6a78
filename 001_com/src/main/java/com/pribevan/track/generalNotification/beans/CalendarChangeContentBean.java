/*
 * Notification content for calendar changes, adding a list of Integer affected items to the shared
 * base fields.
 */
package com.pribevan.track.generalNotification.beans;

import java.util.List;

public class CalendarChangeContentBean extends BaseNotificationContentBean {

	private List<Integer> affectedItems;
	public List<Integer> getAffectedItems() {
		return affectedItems;
	}
	public void setAffectedItems(List<Integer> affectedItems) {
		this.affectedItems = affectedItems;
	}
	
}
