/*
 * Turns a list of menu entries into a JSON array by hand, building each object field by field and
 * adding the commas between objects and after the params object itself.
 */
package com.pribevan.track.perspective.runtime;

import com.pribevan.track.json.JSONUtility;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON of the client menu entries.
 */
public class MenuItemTO_JSONEncoder {

	private MenuItemTO_JSONEncoder() {
	}

	/**
	 * The menu entries as an array; each with its parameters as an object.
	 */
	public static String encodeMenuItem(List<MenuItemTO> menuItems) {
		StringBuilder sb = new StringBuilder("[");
		// A null list yields the empty array [].
		if (menuItems != null) {
			for (Iterator<MenuItemTO> it = menuItems.iterator(); it.hasNext();) {
				MenuItemTO menuItem = it.next();
				sb.append("{");
				JSONUtility.appendStringValue(sb, "id", menuItem.getId());
				JSONUtility.appendStringValue(sb, "iconCls", menuItem.getIconCls());
				JSONUtility.appendStringValue(sb, "icon", menuItem.getIcon());
				JSONUtility.appendStringValue(sb, "token", menuItem.getToken());
				JSONUtility.appendStringValue(sb, "action", menuItem.getAction());
				sb.append("\"params\":{");
				if (menuItem.getParams() != null) {
					for (Iterator<Map.Entry<String, String>> paramIt = menuItem.getParams().entrySet().iterator(); paramIt.hasNext();) {
						Map.Entry<String, String> param = paramIt.next();
						// The last flag is true only for the final parameter, the position the
						// closing brace follows; entries keep the map's iteration order.
						JSONUtility.appendStringValue(sb, param.getKey(), param.getValue(), !paramIt.hasNext());
					}
				}
				sb.append("},");
				JSONUtility.appendBooleanValue(sb, "enabled", menuItem.isEnabled());
				// The label goes out as text, with the last flag set because it closes the object.
				JSONUtility.appendStringValue(sb, "text", menuItem.getLabel(), true);
				sb.append("}");
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		}
		return sb.append("]").toString();
	}
}
