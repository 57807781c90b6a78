/*
 * Builds the JSON strings for the item versions tab by hand, appending keys and values to a
 * StringBuilder through JSONUtility helpers. The list encoders join per-item object encoders with
 * commas. The grouped encoder puts date label objects between groups of version rows. The envelope
 * encoders wrap a payload as a success flag plus a data object. All methods are static and keep no
 * state, so callers can use them in any order.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.versioning.VersionBean;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VersionsJSON {

	/**
	 * Returns "[]" for a null or empty list. Otherwise it joins each row's object with commas, and
	 * checking hasNext keeps a comma off the last element, so two rows give [{...},{...}].
	 */
	static String encodeVersionRows(List<VersionRow> versionRows) {

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		if (versionRows!=null && !versionRows.isEmpty()) {
			Iterator<VersionRow> it = versionRows.iterator();
			while (it.hasNext()) {
				VersionRow versionRow = it.next();
				sb.append(encodeVersionRow(versionRow));				
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		}

		sb.append("]");
		
		return sb.toString();
	}
	
	/**
	 * Writes one flat object per row, with the creator's ID under the key authorID. The last
	 * append passes true, as the closing member does in every encoder here.
	 */
	static String encodeVersionRow(VersionRow versionRow) {

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		JSONUtility.appendIntegerValue(sb, "itemID", versionRow.getItemID());
		JSONUtility.appendIntegerValue(sb, "versionNo", versionRow.getVersionNo());
		JSONUtility.appendStringValue(sb, "createdBy", versionRow.getCreatedBy());
		JSONUtility.appendIntegerValue(sb, "authorID", versionRow.getCreatedByID());
		JSONUtility.appendStringValue(sb, "changedBy", versionRow.getChangedBy());
		JSONUtility.appendDateTimeValue(sb, "changedAt", versionRow.getChangedAt());
		JSONUtility.appendStringValue(sb, "versionName", versionRow.getVersionName());
		JSONUtility.appendStringValue(sb, "versionNameFull", versionRow.getVersionNameFull());
		JSONUtility.appendStringValue(sb, "versionDetails", versionRow.getVersionDetails());
		JSONUtility.appendStringValue(sb, "versionNameElided", versionRow.getVersionNameElided());
		JSONUtility.appendStringValue(sb, "formattedVersionName", versionRow.getFormattedVersionName());
		JSONUtility.appendBooleanValue(sb, "head", versionRow.isHead());
		JSONUtility.appendDateTimeValue(sb, "createdAt", versionRow.getCreatedAt(), true);
		
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Builds the marker object that the client tells apart from a version row by its isGroupLabel
	 * flag.
	 */
	static String encodeGroupLabel(String groupLabel) {

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		JSONUtility.appendBooleanValue(sb, "isGroupLabel", true);
		JSONUtility.appendStringValue(sb, "groupLabel", groupLabel, true);
		
		sb.append("}");
		
		return sb.toString();
	}

	/**
	 * Flattens the date groups into one array in the map's iteration order, so any ordering must
	 * come from the map the caller passes. The map must not be null, because isEmpty is called on
	 * it. The counter counts emitted rows, not groups.
	 */
	static String encodeVersionRowsHtml(Map<Date, List<VersionRow>> createDateToVersionRows, Locale locale) {

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		int counter = 0;
		if (createDateToVersionRows.isEmpty() == false) {
			for (Map.Entry<Date, List<VersionRow>> pair: createDateToVersionRows.entrySet()) {
				Date groupDate = pair.getKey();
				List<VersionRow> versions = pair.getValue();
				
				// No label is written before the first group. With group A of two rows and group B
				// of one row, the result is [A1,A2,{label B},B1]. If the first group is empty, the
				// counter is still 0, so the next group's label is skipped as well.
				if (counter > 0) {
					sb.append(",");
					
					// json encoding of group label
					String groupLabel = formatGroupLabel(groupDate, locale);
					sb.append(encodeGroupLabel(groupLabel));
				}
				
				for (VersionRow row : versions) {
					// A comma goes before every row except the first in the whole array, because
					// the counter carries over between groups.
					if (counter > 0) {
						sb.append(",");
					}
					sb.append(encodeVersionRow(row));
					counter++;
				}
			}
		}
		sb.append("]");
		
		return sb.toString();
	}
	
	/**
	 * Converts the Date to a LocalDate, then joins the locale's weekday name and the LONG
	 * localized date with ", ".
	 */
	private static String formatGroupLabel(Date date, Locale locale) {
		
		LocalDate dateLocal = DateConversionUtil.dateToLocalDate(date);
		
		String weekDay = DateTimeUtils.getInstance().getWeekDayName(dateLocal, locale);
		DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale);
		String dateString = dtf.format(dateLocal);
		
		return weekDay + ", " +  dateString;
	}
	
	static String encodeForHtmlView(Map<Date, List<VersionRow>> createDateToVersionRows, Locale locale) {

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		JSONUtility.appendBooleanValue(sb, "success", true);

		sb.append("\"data\": {");
		
		String versionRowsJson = encodeVersionRowsHtml(createDateToVersionRows, locale);
		// The rows array is inserted as raw JSON under data.versionRows, not as an escaped string.
		JSONUtility.appendJSONValue(sb, "versionRows", versionRowsJson, true);
		
		sb.append("}");
		sb.append("}");
		
		return sb.toString();
	}
	
	public static String encodeDisplayVersion(String itemContent, boolean isWikiItem) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		JSONUtility.appendBooleanValue(sb, "success", true);

		sb.append("\"data\": {");
		
		JSONUtility.appendBooleanValue(sb, "isWikiItem", isWikiItem);
		// Wiki content is embedded as an escaped string. Other content is inserted as raw JSON, so
		// for non-wiki items the caller must pass text that is already valid JSON.
		if (isWikiItem) {
			JSONUtility.appendStringValue(sb, "itemContent", itemContent, true);
		} else {
			JSONUtility.appendJSONValue(sb, "itemContent", itemContent, true);
		}
		
		sb.append("}");
		sb.append("}");
		
		return sb.toString();
	}
	
	public static String encodeRevertSuccess(Integer newHeadID) {
		// The reply is only the newHeadID object, with no success flag or data wrapper, unlike the
		// other envelopes.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
			JSONUtility.appendIntegerValue(sb, "newHeadID", newHeadID, true);
		sb.append("}");
		
		return sb.toString();
	}
	
	public static String encodeVersionDetails(TWorkItemBean workItem) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		JSONUtility.appendBooleanValue(sb, "success", true);

		sb.append("\"data\": {");
		
		String versionName = workItem.getVersionName();
		// A null or empty version name is left out, so data becomes an empty object.
		if (versionName != null && !versionName.isEmpty()) {
			JSONUtility.appendStringValue(sb, "versionName", versionName, true);
		}
		
		sb.append("}");
		sb.append("}");
		
		return sb.toString();
	}
	
	public static String encodeNoAvailableVersions(int noVersions) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		JSONUtility.appendBooleanValue(sb, "success", true);

		sb.append("\"data\": {");
		
			JSONUtility.appendIntegerValue(sb, "noVersions", noVersions, true);
		
		sb.append("}");
		sb.append("}");
		
		return sb.toString();
	}

	public static String encodeVersionBeans(List<VersionBean> versionBeans) {

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		
		if (versionBeans!=null && !versionBeans.isEmpty()) {
			Iterator<VersionBean> it = versionBeans.iterator();
			while (it.hasNext()) {
				VersionBean versionBean = it.next();
				sb.append(encodeVersionBean(versionBean));				
				if (it.hasNext()) {
					sb.append(",");
				}
			}
		}

		sb.append("]");
		
		return sb.toString();
	}
	
	public static String encodeVersionBean(VersionBean versionBean) {

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		
		// The bean's item ID is written under the key id.
		JSONUtility.appendIntegerValue(sb, "id", versionBean.getItemID());
		JSONUtility.appendStringValue(sb, "label", versionBean.getLabel());
		JSONUtility.appendStringValue(sb, "tooltip", versionBean.getTooltip(), true);
		
		sb.append("}");
		
		return sb.toString();
	}
}
