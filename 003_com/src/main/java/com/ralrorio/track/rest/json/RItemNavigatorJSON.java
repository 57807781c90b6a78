/*
 * A singleton that turns an item list configuration into the column JSON of the item navigator
 * grid. Each column's name and fieldID get an "f" prefix.
 */
package com.ralrorio.track.rest.json;

import com.pribevan.track.itemNavigator.ItemListViewConfigTO;
import com.pribevan.track.itemNavigator.layout.LayoutFieldTO;
import com.pribevan.track.json.JSONUtility;

import java.util.Map;

/**
 * The JSON answers of the item navigator.
 */
public class RItemNavigatorJSON {

	/**
	 * Created eagerly; it holds no state, so sharing it is harmless.
	 */
	private static final RItemNavigatorJSON instance = new RItemNavigatorJSON();

	public static RItemNavigatorJSON getInstance() {
		return instance;
	}

	/**
	 * {success: true, columns: [{width, label, name: "f" and the field's name, fieldID: "f" and
	 * its ID}]}
	 */
	public String encodeLayout(ItemListViewConfigTO itemListViewConfigTO, Map<Integer, String> fieldIDToName) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendFieldName(sb, "columns").append(":");
		sb.append("[");
		// A missing layout or column list gives "columns":[] instead of failing.
		if (itemListViewConfigTO.getLayoutTO() != null && itemListViewConfigTO.getLayoutTO().getColumnFields() != null) {
			boolean first = true;
			for (LayoutFieldTO column : itemListViewConfigTO.getLayoutTO().getColumnFields()) {
				if (!first) {
					sb.append(",");
				}
				first = false;
				sb.append("{");
				JSONUtility.appendIntegerValue(sb, "width", column.getWidth());
				JSONUtility.appendStringValue(sb, "label", column.getLabel());
				// For field 4 named "Status", name is "fStatus" and fieldID is "f4"; a field
				// missing from the map gives "fnull".
				JSONUtility.appendStringValue(sb, "name", "f" + fieldIDToName.get(column.getFieldID()));
				JSONUtility.appendStringValue(sb, "fieldID", "f" + column.getFieldID(), true);
				sb.append("}");
			}
		}
		return sb.append("]}").toString();
	}
}
