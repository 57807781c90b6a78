/*
 * Builds JSON response strings for comparing two item versions by appending text to StringBuilders
 * through JSONUtility. Both public entry points wrap their content as {success: true, data: {...}}
 * and add the type, the two selected item IDs and the available versions. One entry point embeds
 * an inline diff and a side-by-side left/right pair. The other embeds a per-field value table and
 * the set of versioned field IDs. The private helpers return fragments that the entry points
 * splice in as raw JSON values, and every compared field value passes through elideFieldValue
 * before output.
 */
package com.pribevan.track.versioning.compare;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.item.itemDetailTab.versions.VersionsJSON;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.emailHandling.Html2Text;
import com.pribevan.track.versioning.VersionBean;
import com.pribevan.track.versioning.compare.compareSideBySideImpl.SideBySideDiffResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CompareVersinsJson {

	private static final Logger LOGGER = LogManager.getLogger(CompareVersinsJson.class);

	public static String encodeCompareResultHtml(String inlineResult, SideBySideDiffResult sideBySideDiffResult, List<VersionBean> availableVersions,  int selectedItemIDLeft, int selectedItemIDRight, String fieldName, int type) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);

		sb.append("\"data\": {");

		JSONUtility.appendStringValue(sb, "inlineResult", inlineResult);
		JSONUtility.appendStringValue(sb, "fieldName", fieldName);
		JSONUtility.appendIntegerValue(sb, "type", type);
		JSONUtility.appendIntegerValue(sb, "selectedItemLeft", selectedItemIDLeft);
		JSONUtility.appendIntegerValue(sb, "selectedItemRight", selectedItemIDRight);
		JSONUtility.appendJSONValue(sb, "versions", VersionsJSON.encodeVersionBeans(availableVersions));

		// sideBySideDiffResult must not be null, because encodeSideBySideResult reads it directly.
		// As the last member of data it is passed with the extra true argument.
		JSONUtility.appendJSONValue(sb, "sideBySideResult", encodeSideBySideResult(sideBySideDiffResult), true);

		sb.append("}");
		sb.append("}");
		return sb.toString();
	}


	public static String encodeCompareResult(Map<Integer, TFieldConfigBean> fieldIDToBean, Map<Integer, String> showValuesLeft, Map<Integer, String> showValuesRight, List<VersionBean> availableVersions, Integer selectedItemIDLeft, Integer selectedItemIDRight, Set<Integer> versionedFieldIDs, Set<Integer> longFieldIDs,Set<Integer> allFieldIDs, int type) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);

		sb.append("\"data\": {");

		JSONUtility.appendIntegerValue(sb, "type", type);
		JSONUtility.appendIntegerValue(sb, "selectedItemLeft", selectedItemIDLeft);
		JSONUtility.appendIntegerValue(sb, "selectedItemRight", selectedItemIDRight);
		JSONUtility.appendJSONValue(sb, "versions", VersionsJSON.encodeVersionBeans(availableVersions));

		JSONUtility.appendJSONValue(sb, "versionedFields", encodeVersionedFields(versionedFieldIDs));
		// Each field in allFieldIDs becomes one array row, and a field missing from either side's
		// map is shown as an empty string.
		JSONUtility.appendJSONValue(sb, "comapreResult", encodeCompareResult(fieldIDToBean, showValuesLeft, showValuesRight, longFieldIDs,allFieldIDs), true);

		sb.append("}");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Encodes the set as an object with one true-valued member per field, keyed by the ID's
	 * decimal string, with commas only between entries. An empty set yields {}.
	 */
	private static String encodeVersionedFields(Set<Integer> versionedFields) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");

		Iterator<Integer> it = versionedFields.iterator();
		while (it.hasNext()) {
			Integer fieldID = it.next();
			JSONUtility.appendBooleanValue(sb, String.valueOf(fieldID), true, true);

			if(it.hasNext()) {
				sb.append(",");
			}
		}

		sb.append("}");
		return sb.toString();
	}

	private static String encodeCompareResult(Map<Integer, TFieldConfigBean> fieldIDToBean, Map<Integer, String> showValuesLeft, Map<Integer, String> showValuesRight, Set<Integer> longFieldIDs,Set<Integer> allFieldIDs ) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");

		Iterator<Integer> it = allFieldIDs.iterator();
		while (it.hasNext()) {
			Integer fieldID = it.next();
			sb.append("{");

			String fieldValueLeft = showValuesLeft.get(fieldID);
			// Long-field status is looked up once and applied to both sides, so the left and right
			// values are shortened in the same way.
			boolean isLongField = longFieldIDs.contains(fieldID);

			if(fieldValueLeft == null) {
				fieldValueLeft = "";
			}

			fieldValueLeft = elideFieldValue(fieldValueLeft, isLongField);

			JSONUtility.appendStringValue(sb, "fieldValueLeft", fieldValueLeft);

			String fieldValueRight = showValuesRight.get(fieldID);

			if(fieldValueRight == null) {
				fieldValueRight = "";
			}

			fieldValueRight = elideFieldValue(fieldValueRight, isLongField);

			JSONUtility.appendStringValue(sb, "fieldValueRight", fieldValueRight);


			TFieldConfigBean fieldCfg = fieldIDToBean.get(fieldID);

			// A field with no configuration entry is still emitted, but with an empty name.
			String fieldName = "";
			if(fieldCfg != null) {
				fieldName = fieldCfg.getLabel();
			}

			JSONUtility.appendBooleanValue(sb, "isLongField", isLongField);

			JSONUtility.appendIntegerValue(sb, "fieldID", fieldID);
			JSONUtility.appendStringValue(sb, "fieldName", fieldName, true);
			sb.append("}");


			if(it.hasNext()) {
				sb.append(",");
			}
		}

		sb.append("]");
		return sb.toString();
	}


	/**
	 * Long fields are first converted from HTML to plain text, and if that conversion throws, the
	 * error is logged and the raw value is kept. Any result over 50 characters is cut to its first
	 * 50 plus "...", so a 60-character value becomes 53 characters.
	 */
	private static String elideFieldValue(String fieldValue, boolean isLong) {
		String plainText = fieldValue;

		if (isLong) {
			try {
				plainText = Html2Text.getNewInstance().convert(fieldValue);
			} catch (Exception e) {
				LOGGER.error(e);
			}
		}

		if (plainText != null && plainText.length() > 50) {
			plainText = plainText.substring(0, 50) + "...";
		}

		return plainText;
	}

	/**
	 * Emits an object holding the diff result's left and right strings, and the argument must be
	 * non-null.
	 */
	public static String encodeSideBySideResult(SideBySideDiffResult sideBySideDiffResult) {

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendStringValue(sb, "left", sideBySideDiffResult.getLeft());
		JSONUtility.appendStringValue(sb, "right", sideBySideDiffResult.getRight(), true);

		sb.append("}");
		return sb.toString();
	}
}
