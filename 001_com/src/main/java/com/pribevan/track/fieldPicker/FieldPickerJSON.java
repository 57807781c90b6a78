package com.pribevan.track.fieldPicker;

import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.util.LabelValueBean;

import java.util.List;

/**
 * Encodes the data of the field picker dialog of the field macro.
 */
public class FieldPickerJSON {

	private FieldPickerJSON() {
	}

	/**
	 * The dialog: the selected field, its fields, the selected context, the contexts and whether
	 * the label is shown.
	 */
	static String encodeFieldDialog(Integer fieldID, List<IntegerStringBean> fieldList, String context, List<LabelValueBean> contextList,
			boolean showLabel) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		sb.append("\"data\":{");
		JSONUtility.appendIntegerValue(sb, "fieldID", fieldID);
		JSONUtility.appendJSONValue(sb, "fieldList", encodeList(fieldList));
		JSONUtility.appendStringValue(sb, "context", context);
		JSONUtility.appendLabelValueBeanList(sb, "contextList", contextList, false);
		JSONUtility.appendBooleanValue(sb, "showLabel", showLabel, true);
		return sb.append("}}").toString();
	}

	/**
	 * The fields of a context.
	 */
	static String encodeFieldList(List<IntegerStringBean> fieldList) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendJSONValue(sb, "data", encodeList(fieldList), true);
		return sb.append("}").toString();
	}

	private static String encodeList(List<IntegerStringBean> fieldList) {
		return fieldList == null ? "[]" : JSONUtility.encodeJSONIntegerStringBeanList(fieldList);
	}
}
