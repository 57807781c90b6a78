/*
 * Turns the print view that ItemEditBL assembles into a JSON object string built by hand with
 * JSONUtility. The object holds the item's ID, title and read-only flag, then a fields array with
 * one object per shown field.
 */
package com.pribevan.track.item.edit;

import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.IntegerStringBean;

/**
 * Encodes the edit and print views of items.
 */
public class ItemEditJSON {

	private ItemEditJSON() {
	}

	/**
	 * {"workItemID", "synopsis", "readOnly", "fields": [{"fieldID", "label", "value"}]}; null for
	 * no view.
	 */
	public static String encodeItemEdit(ItemEditTO itemEditTO) {
		if (itemEditTO == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendIntegerValue(sb, "workItemID", itemEditTO.getWorkItemID());
		JSONUtility.appendStringValue(sb, "synopsis", itemEditTO.getSynopsis());
		JSONUtility.appendBooleanValue(sb, "readOnly", itemEditTO.isReadOnly());
		StringBuilder fields = new StringBuilder("[");
		// Labels and values are read at the same index, so both lists of the view must have the
		// same length and order. ItemEditBL fills them in pairs, one label and one value per
		// field.
		for (int i = 0; i < itemEditTO.getFieldLabels().size(); i++) {
			IntegerStringBean label = itemEditTO.getFieldLabels().get(i);
			fields.append(i > 0 ? ",{" : "{");
			JSONUtility.appendIntegerValue(fields, "fieldID", label.getValue());
			JSONUtility.appendStringValue(fields, "label", label.getLabel());
			JSONUtility.appendStringValue(fields, "value", itemEditTO.getFieldValues().get(i).getLabel(), true);
			fields.append("}");
		}
		fields.append("]");
		JSONUtility.appendJSONValue(sb, "fields", fields.toString(), true);
		sb.append("}");
		return sb.toString();
	}
}
