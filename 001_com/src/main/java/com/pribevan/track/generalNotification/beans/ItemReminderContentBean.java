/*
 * Item reminder content; it uses only the shared base notification fields.
 */
package com.pribevan.track.generalNotification.beans;

public class ItemReminderContentBean extends BaseNotificationContentBean {

	
}
