package com.pribevan.track.generalNotification;

import com.pribevan.track.json.JSONUtility;

/**
 * The messages of the in-app notifications: the popup sent over the websocket and the quick
 * view.
 */
public class GeneralNotificationJSON {

	private GeneralNotificationJSON() {
	}

	/**
	 * A new notification: the unread count, its title, detail and link (null for none).
	 */
	public static String encodeInAppNotification(int noUnreadNotifications, String title, String detail, String url) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendIntegerValue(sb, "noUnreadNotifications", noUnreadNotifications);
		JSONUtility.appendStringValue(sb, "title", title);
		JSONUtility.appendStringValue(sb, "detail", detail);
		JSONUtility.appendStringValue(sb, "url", url, true);
		return sb.append("}").toString();
	}

	public static String encodeNotificationQuickViewJson(String htmlContent) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendStringValue(sb, "content", htmlContent, true);
		return sb.append("}").toString();
	}
}
