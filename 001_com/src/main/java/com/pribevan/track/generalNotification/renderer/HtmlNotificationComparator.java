/*
 * Orders notification rows with unread ones first, the newest first among the unread, and null
 * rows last.
 */
package com.pribevan.track.generalNotification.renderer;

import java.util.Comparator;

public class HtmlNotificationComparator implements Comparator<HtmlNotificationBean>{

	@Override
	public int compare(HtmlNotificationBean left, HtmlNotificationBean right) {
		int sortDir = -1;

		if (left == null && right == null) {
			return 0;
		}
		
		if (left == null) {
			return -1 * sortDir;
		}
		if (right == null) {
			return 1 * sortDir;
		}
		
		// sortDir is -1, so returning 1 puts left after right. For example, a read left against an
		// unread right gives 1. Two read rows compare as equal, so they get no date order.
		if (left.isRead() && right.isRead()) {
			// both messages read
			return 0;
		}
		
		if (left.isRead()) {
			return -1 * sortDir;
		}
		
		if (right.isRead()) {
			return 1 * sortDir;
		}
		
		// both notifications are unread, compare lastedit
		return sortDir * left.getLastEdit().compareTo(right.getLastEdit());
		
	}

}
