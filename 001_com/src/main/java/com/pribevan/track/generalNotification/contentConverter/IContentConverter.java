package com.pribevan.track.generalNotification.contentConverter;

import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;

import java.util.Locale;

/**
 * Interface to access the serialized content from TGeneralNotificationBean to Java Beans.
 */
public interface IContentConverter {
	
	/**
	 * Deserializes an JSON-ized bean from a String, and returns the correspotning BaseNotificationContentBean
	 * @param jsonStr: The JSON String reprsenting the serialized bean.
	 * @return The corresponding bean (class), based on the implementation class of {@link IContentConverter}.
	 */
	BaseNotificationContentBean deserializeFromJson(String jsonStr);
	
	/**
	 * Should be used to JSON-ize a notification bean object.
	 * @param baseContentbean: A {@link BaseNotificationContentBean}-ben extending object.
	 * @return The serialized version (JSON String) of passed in object. 
	 */
	String serializeIntoJson(BaseNotificationContentBean baseContentbean);  
	
	/**
	 * Creates a {@link HtmlNotificationBean} object.
	 * @param generalNotificationBean: The DB representation of notification object.
	 * @param generalNotificationContentBean: The deserialzied version of generalNotificationBean (in field content)
	 * @param workItemBean: The work item which the notification is about
	 * @param projectLabel: The label of the project the work item belongs to
	 * @param itemID: The formatted work item ID (like: ABS-12)
	 * @param personID: The ID of the person the notification should be sent to (assignee).
	 * @param locale
	 * @return The HTML notification bean for the given parameters. 
	 */
	HtmlNotificationBean createHtmlNotificationBean(TGeneralNotificationBean generalNotificationBean, BaseNotificationContentBean generalNotificationContentBean, 
			TWorkItemBean workItemBean, String projectLabel, String itemID, Integer personID, Locale locale);
}
