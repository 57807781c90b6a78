/*
 * Builds by hand the JSON answer that gives a client grid its store fields, columns and sort
 * order. Each part is written into a StringBuilder through JSONUtility.
 */
package com.pribevan.track.gridLayout;

import com.pribevan.track.gridLayout.column.GridColumnDB;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.json.JSONUtility;

import java.util.List;

/**
 * The JSON of a grid's configuration: its key, store fields, columns and sorting.
 */
public class GridLayoutJSON {

	private GridLayoutJSON() {
	}

	/**
	 * storeFields and the columns of gridLayoutUI must not be null. The field list comes from the
	 * caller, while the columns and the sorting come from gridLayoutUI.
	 */
	public static String encodeLayoutAndFields(String gridKey, List<StoreModelField> storeFields, GridLayoutUI gridLayoutUI) {
		StringBuilder fields = new StringBuilder("[");
		for (int i = 0; i < storeFields.size(); i++) {
			StoreModelField storeField = storeFields.get(i);
			// A comma goes before every element except the first, so two fields give [{...},{...}]
			// and an empty list gives [].
			fields.append(i > 0 ? ",{" : "{");
			JSONUtility.appendStringValue(fields, "name", storeField.getName());
			JSONUtility.appendStringValue(fields, "type", storeField.getType());
			JSONUtility.appendStringValue(fields, "dateFormat", storeField.getDateFormat(), true);
			fields.append("}");
		}
		StringBuilder columns = new StringBuilder("[");
		for (int i = 0; i < gridLayoutUI.getColumns().size(); i++) {
			GridColumnDB column = gridLayoutUI.getColumns().get(i);
			columns.append(i > 0 ? ",{" : "{");
			JSONUtility.appendStringValue(columns, "dataIndex", column.getDataIndex());
			JSONUtility.appendIntegerValue(columns, "width", column.getWidth());
			JSONUtility.appendBooleanValue(columns, "hidden", column.isHidden(), true);
			columns.append("}");
		}
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendStringValue(sb, "gridKey", gridKey);
		// The two arrays are closed only here and go in through appendJSONValue, while the gridKey
		// and sortField go in through appendStringValue.
		JSONUtility.appendJSONValue(sb, "storeFields", fields.append("]").toString());
		JSONUtility.appendJSONValue(sb, "columns", columns.append("]").toString());
		JSONUtility.appendStringValue(sb, "sortField", gridLayoutUI.getSortField());
		JSONUtility.appendBooleanValue(sb, "sortDescending", gridLayoutUI.isSortDescending(), true);
		return sb.append("}").toString();
	}
}
