/*
 * Gives the detail tabs a shared helper that renders a grid's store fields and column layout as
 * JSON entries, built by hand with JSONUtility, for a subclass to place into its tab data.
 */
package com.pribevan.track.item.itemDetailTab;

import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.json.JSONUtility;

import java.util.List;
import java.util.Locale;

/**
 * Base of the item detail tabs.
 */
public abstract class ItemDetailTabBase implements IItemDetailTab {

	/**
	 * The "storeFields", "columns", "sortField" and "sortDescending" entries of a tab's JSON data,
	 * each followed by a comma.
	 */
	protected String encodeItemGridLayoutAndFields(List<StoreModelField> storeFields, GridLayoutUI gridLayoutUI, Locale locale) {
		// storeFields must not be null because its size is read, and an empty list yields an empty
		// array.
		StringBuilder fields = new StringBuilder("[");
		for (int i = 0; i < storeFields.size(); i++) {
			StoreModelField storeField = storeFields.get(i);
			fields.append(i > 0 ? ",{" : "{");
			JSONUtility.appendStringValue(fields, "name", storeField.getName());
			JSONUtility.appendStringValue(fields, "type", storeField.getType());
			JSONUtility.appendStringValue(fields, "dateFormat", storeField.getDateFormat(), true);
			fields.append("}");
		}
		StringBuilder columns = new StringBuilder("[");
		// Without a grid layout the columns array stays empty, and the sort entries are left out
		// too, so callers cannot rely on them being present.
		if (gridLayoutUI != null) {
			// Each column becomes one object holding its data index, width and hidden flag, in
			// layout order. A comma goes before every object except the first.
			for (int i = 0; i < gridLayoutUI.getColumns().size(); i++) {
				columns.append(i > 0 ? ",{" : "{");
				JSONUtility.appendStringValue(columns, "dataIndex", gridLayoutUI.getColumns().get(i).getDataIndex());
				JSONUtility.appendIntegerValue(columns, "width", gridLayoutUI.getColumns().get(i).getWidth());
				JSONUtility.appendBooleanValue(columns, "hidden", gridLayoutUI.getColumns().get(i).isHidden(), true);
				columns.append("}");
			}
		}
		StringBuilder sb = new StringBuilder();
		JSONUtility.appendJSONValue(sb, "storeFields", fields.append("]").toString());
		JSONUtility.appendJSONValue(sb, "columns", columns.append("]").toString());
		if (gridLayoutUI != null) {
			JSONUtility.appendStringValue(sb, "sortField", gridLayoutUI.getSortField());
			JSONUtility.appendBooleanValue(sb, "sortDescending", gridLayoutUI.isSortDescending());
		}
		return sb.toString();
	}
}
