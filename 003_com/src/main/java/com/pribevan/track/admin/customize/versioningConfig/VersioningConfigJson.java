/*
 * Builds the JSON text of the versioning configuration screen by hand with JSONUtility. The tree
 * children form a bare array, while the field assignment and the versioning mode come as objects
 * with success true around a data object. Assign errors come back as a localized failure. In each
 * object, the last appended value passes the extra true flag that marks it as last, and the
 * closing braces are appended by hand.
 */
package com.pribevan.track.admin.customize.versioningConfig;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Encodes the versioning configuration of the item types.
 */
public class VersioningConfigJson {

	/**
	 * Only static helpers; no instances.
	 */
	private VersioningConfigJson() {
	}

	/**
	 * The item type nodes below a workspace type.
	 */
	static String getChildrenJSON(List<VersionConfigTreeNodeTO> nodes) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < nodes.size(); i++) {
			VersionConfigTreeNodeTO node = nodes.get(i);
			// A comma goes before every element but the first, so an empty list gives "[]".
			sb.append(i > 0 ? ",{" : "{");
			JSONUtility.appendStringValue(sb, "id", node.getId());
			JSONUtility.appendStringValue(sb, "text", node.getLabel());
			JSONUtility.appendStringValue(sb, "icon", node.getIcon());
			JSONUtility.appendIntegerValue(sb, "type", node.getType());
			JSONUtility.appendIntegerValue(sb, "projectTypeID", node.getProjectTypeID());
			// leaf is appended last, so it carries the last-value flag.
			JSONUtility.appendBooleanValue(sb, "leaf", node.isLeaf(), true);
			sb.append("}");
		}
		return sb.append("]").toString();
	}

	/**
	 * The versioned (assigned) and the other versionable fields of an item type, with the
	 * explanation to show.
	 */
	static String encodeItemTypeFieldAssignment(List<TFieldConfigBean> assigned, List<TFieldConfigBean> unassigned, String infoBoxText) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		// data is opened by hand; the closing "}}" at the end ends both data and the outer object.
		sb.append("\"data\":{");
		// The encoded array is inserted as raw JSON, not as a quoted string.
		JSONUtility.appendJSONValue(sb, "assigned", encodeFields(assigned));
		JSONUtility.appendJSONValue(sb, "unassigned", encodeFields(unassigned));
		JSONUtility.appendStringValue(sb, "infoBoxText", infoBoxText, true);
		return sb.append("}}").toString();
	}

	private static String encodeFields(List<TFieldConfigBean> fieldConfigs) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < fieldConfigs.size(); i++) {
			sb.append(i > 0 ? ",{" : "{");
			// The ID comes from the field config's getField, so the client sees the field's ID,
			// not the config row's.
			JSONUtility.appendIntegerValue(sb, "id", fieldConfigs.get(i).getField());
			JSONUtility.appendStringValue(sb, "label", fieldConfigs.get(i).getLabel(), true);
			sb.append("}");
		}
		return sb.append("]").toString();
	}

	static String encodeAssignUnassignError(Locale locale) {
		// The client gets only the localized unexpected-error text, with no detail about the
		// cause.
		return JSONUtility.encodeJSONFailure(LocalizeUtil.getLocalizedTextFromApplicationResources("common.unexpectedError", locale));
	}

	/**
	 * The versioning mode of an item type in a workspace type, and the modes it may have.
	 */
	static String encodeVersioningConfig(VersioningConfigTO versioningConfigTO) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		sb.append("\"data\":{");
		JSONUtility.appendIntegerValue(sb, "projectTypeID", versioningConfigTO.getProjectTypeID());
		JSONUtility.appendIntegerValue(sb, "itemTypeID", versioningConfigTO.getItemTypeID());
		Set<Integer> modes = versioningConfigTO.getVersioningModes();
		// A set of Integers prints as a JSON array: {1, 3} gives "[1, 3]". A null set is sent as
		// an empty array.
		JSONUtility.appendJSONValue(sb, "versioningModes", modes == null ? "[]" : modes.toString());
		JSONUtility.appendIntegerValue(sb, "versioningMode", versioningConfigTO.getVersioningMode(), true);
		return sb.append("}}").toString();
	}
}
