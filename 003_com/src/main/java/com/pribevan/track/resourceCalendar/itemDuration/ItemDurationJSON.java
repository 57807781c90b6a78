package com.pribevan.track.resourceCalendar.itemDuration;

import com.pribevan.track.json.JSONUtility;

import java.util.Iterator;
import java.util.Map;

/**
 * The JSON of the values computed from the dates and durations of an item.
 */
public class ItemDurationJSON {

	private ItemDurationJSON() {
	}

	/**
	 * {"success":true,"data":{<field key>:<value>,...}}; the values are sent as strings.
	 */
	static String encodeCalculatedValues(Map<String, String> fieldsToReturn) {
		StringBuilder data = new StringBuilder("{");
		for (Iterator<Map.Entry<String, String>> iterator = fieldsToReturn.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String, String> entry = iterator.next();
			JSONUtility.appendStringValue(data, entry.getKey(), entry.getValue(), !iterator.hasNext());
		}
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendJSONValue(sb, "data", data.append("}").toString(), true);
		return sb.append("}").toString();
	}
}
