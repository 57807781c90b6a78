package com.pribevan.track.report.dashboard;

import com.pribevan.track.json.JSONUtility;

/**
 * The messages of the message stream (the cockpit's list of changes).
 */
public class MessageStreamJSON {

	private MessageStreamJSON() {
	}

	/**
	 * New content of the stream: its HTML, with the date of its oldest entry and whether there
	 * are older ones (null when unknown).
	 */
	public static String encodeCockpitContent(String htmlContent, String oldestDate, Boolean hasMore) {
		StringBuilder sb = new StringBuilder("{");
		if (oldestDate != null) {
			JSONUtility.appendStringValue(sb, "oldestDate", oldestDate);
		}
		if (hasMore != null) {
			JSONUtility.appendBooleanValue(sb, "hasMore", hasMore);
		}
		JSONUtility.appendStringValue(sb, "content", htmlContent, true);
		return sb.append("}").toString();
	}
}
