/*
 * Turns item types into the JSON array the Scrum view reads, writing each object by hand with
 * JSONUtility.
 */
package com.pribevan.track.itemNavigator;

import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.json.JSONUtility;

import java.util.Iterator;
import java.util.List;

/**
 * JSON of the Scrum view.
 */
public class ScrumNavigatorJSON {

	private ScrumNavigatorJSON() {
	}

	/**
	 * The item types as an array of their ID, label and icon.
	 */
	public static String encodeListType(List<TListTypeBean> issueTypes) {
		StringBuilder sb = new StringBuilder("[");
		if (issueTypes != null) {
			for (Iterator<TListTypeBean> it = issueTypes.iterator(); it.hasNext();) {
				TListTypeBean issueType = it.next();
				sb.append("{");
				JSONUtility.appendIntegerValue(sb, "id", issueType.getObjectID());
				JSONUtility.appendStringValue(sb, "label", issueType.getLabel());
				// The icon value is a relative URL of the option icon action, built from the item
				// type's ID.
				JSONUtility.appendStringValue(sb, "icon", "optionIconStream.action?fieldID=-2&optionID=" + issueType.getObjectID(), true);
				sb.append("}");
				// A comma goes only between objects, so the last one has none; a null or empty
				// list gives [].
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		}
		return sb.append("]").toString();
	}
}
