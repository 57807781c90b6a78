/*
 * Builds the JSON that a configuration editor loads for a duration field's general settings.
 * getSettingsJSON reads the stored general-settings rows for one config, assigns each row to one
 * of four duration parameters by its parameter code, and writes them under
 * generalSettingsList[code] keys. getDefaultSettingsJSON writes only the average-throughput flag,
 * set to false. Both end by appending getLocalizationJSON, which adds the localized labels and two
 * field id to label maps that the client needs.
 */
package com.pribevan.track.fieldType.design.text;

import com.pribevan.track.admin.customize.treeConfig.TreeConfigIDTokens;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.customize.treeConfig.field.GeneralSettingsBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.design.GeneralSettingsBaseDT;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.types.custom.CustomThroughput;
import com.pribevan.track.fieldType.types.system.text.SystemDuration;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

public class SystemDurationDT extends GeneralSettingsBaseDT {

	public SystemDurationDT(Integer parameterCode, String pluginID) {
		super(parameterCode, pluginID);
	}

	public SystemDurationDT(String pluginID) {
		super(pluginID);
	}

	@Override
	public boolean renderRequiredFlag() {
		return false;
	}

	@Override
	public boolean renderHistoryFlag() {
		return false;
	}

	@Override
	public List<Integer> getGeneralSettingsParameterCodes() {
		// Parameters listed here hold one value per config, so a later stored row for the same
		// code replaces an earlier one when the settings are read.
		List<Integer> singleValueParameterCodes = new ArrayList<Integer>();

		singleValueParameterCodes.add(SystemDuration.DurationParametersCode.BY_AVERAGE_THROUGHPUT.getCode());
		singleValueParameterCodes.add(SystemDuration.DurationParametersCode.PROCESSED_IN_LAST_DAYS.getCode());
		singleValueParameterCodes.add(SystemDuration.DurationParametersCode.THROUGHPUT_FIELD.getCode());
		return singleValueParameterCodes;
	}

	@Override
	public List<Integer> getMultipleIntegerParameterCodes() {
		List<Integer> multipleValueParameterCodes =new ArrayList<Integer>();
		// THROUGHPUT_ITEM_FIELDS is stored as several rows of one integer each, which
		// getSettingsJSON gathers into a single array.
		multipleValueParameterCodes.add(SystemDuration.DurationParametersCode.THROUGHPUT_ITEM_FIELDS.getCode());
		return multipleValueParameterCodes;
	}

	/**
	 * Gets the default settings json.
	 */
	@Override
	public String getDefaultSettingsJSON(TPersonBean personBean, Locale locale, String bundleName) {
		StringBuilder stringBuilder = new StringBuilder();
		// The key embeds the parameter code, giving a path of the form
		// generalSettingsList[<code>].characterValueString, the same key getSettingsJSON writes.
		JSONUtility.appendBooleanValue(stringBuilder, "generalSettingsList["+SystemDuration.DurationParametersCode.BY_AVERAGE_THROUGHPUT.getCode()+"]." +
				"characterValueString", false);
		// Localization is appended here too, so a new config still receives its labels and field
		// maps.
		return stringBuilder.append(getLocalizationJSON(locale, bundleName)).toString();
	}

	/**
	 * Render the JSON encoded settings
	 */
	@Override
	public String getSettingsJSON(Integer configID, TreeConfigIDTokens treeConfigIDTokens, TPersonBean personBean, Locale locale, String bundleName) {
		List<TGeneralSettingsBean> generalSettingsBeans = GeneralSettingsBL.loadByConfig(configID);
		StringBuilder sb = new StringBuilder();
		List<Integer> selectedFields = new ArrayList<Integer>();
		// These defaults are what gets written when no row exists for a parameter: false, null,
		// null, and an empty list.
		boolean byAverageThroughput = false;
		Integer processedInLastDays = null;
		Integer througputField = null;
		for (TGeneralSettingsBean generalSettingsBean : generalSettingsBeans) {
			// Rows without a parameter code are skipped and cannot affect any setting.
			if (generalSettingsBean.getParameterCode()!=null) {
				SystemDuration.DurationParametersCode durationParametersCode = SystemDuration.DurationParametersCode.valueOf(generalSettingsBean.getParameterCode().intValue());
				switch (durationParametersCode) {
				case BY_AVERAGE_THROUGHPUT:
					// Single-value cases overwrite on each matching row, so the last row in load
					// order wins.
					byAverageThroughput = generalSettingsBean.isCharacterValueString();
					break;
				case THROUGHPUT_ITEM_FIELDS:	
					// Each matching row adds one entry, so duplicates are kept in load order.
					selectedFields.add(generalSettingsBean.getIntegerValue());
					break;
				case PROCESSED_IN_LAST_DAYS:
					processedInLastDays = generalSettingsBean.getIntegerValue();
					break;
				case THROUGHPUT_FIELD:
					througputField = generalSettingsBean.getIntegerValue();
					break;
				default:
					break;
				}
			}
		}
		JSONUtility.appendBooleanValue(sb, "generalSettingsList["+SystemDuration.DurationParametersCode.BY_AVERAGE_THROUGHPUT.getCode()+"]." +
				"characterValueString", byAverageThroughput);
		// processedInLastDays and througputField stay null when no row supplied them, and null is
		// passed on as is.
		JSONUtility.appendIntegerValue(sb, "generalSettingsList["+SystemDuration.DurationParametersCode.PROCESSED_IN_LAST_DAYS.getCode()+"]."+"integerValue",
				processedInLastDays);
		JSONUtility.appendIntegerListAsArray(sb, "generalSettingsList["+SystemDuration.DurationParametersCode.THROUGHPUT_ITEM_FIELDS.getCode()+"]."+
				"integerValue", selectedFields);
		JSONUtility.appendIntegerValue(sb, "generalSettingsList["+SystemDuration.DurationParametersCode.THROUGHPUT_FIELD.getCode()+"]."+"integerValue",
				througputField);
		return sb.append(getLocalizationJSON(locale, bundleName)).toString();
	}
	
	/**
	 * Method called to render json for localized display text or values of fields not available before the load on client
	 */
	@Override
	public String getLocalizationJSON(Locale locale, String bundleName) {
		StringBuilder stringBuilder = new StringBuilder();
		// Localized used definitions
		JSONUtility.appendStringValue(stringBuilder, "averageThrougputLabel", LocalizeUtil.getLocalizedText("duration.prompt.averageThrougputLabel", locale, bundleName));
		JSONUtility.appendStringValue(stringBuilder, "daysBeforeLabel", LocalizeUtil.getLocalizedText("duration.prompt.daysBeforeLabel", locale, bundleName));
		JSONUtility.appendStringValue(stringBuilder, "fieldsLabel", LocalizeUtil.getLocalizedText("duration.prompt.fieldsLabel", locale, bundleName));
		JSONUtility.appendStringValue(stringBuilder, "throughputFieldsLabel", LocalizeUtil.getLocalizedText("duration.prompt.throughputField", locale, bundleName));
		// Labels for custom fields of the throughput type; getDefinedThroughputFields returns null
		// when no such field exists.
		JSONUtility.appendIntegerStringMap(stringBuilder, "throughputFields", getDefinedThroughputFields(locale));
		// Labels for the fixed set of field ids built by getThroughputFields.
		JSONUtility.appendIntegerStringMap(stringBuilder, "fieldList", getThroughputFields(locale));
		return stringBuilder.toString();
	}

	private Map<Integer, String> getThroughputFields(Locale locale){		
		// The three ids are added in this order, with capacity sized for exactly three.
		List<Integer> fieldIDs=new ArrayList<Integer>(3);
		fieldIDs.add(6);
		fieldIDs.add(1);
		fieldIDs.add(2);
		return FieldRuntimeBL.getLocalizedDefaultFieldLabels(fieldIDs, locale);
	}
	
	private Map<Integer, String> getDefinedThroughputFields(Locale locale){
		// Loads every field whose type is stored as CustomThroughput's fully qualified class name.
		List<TFieldBean> througputFields = FieldBL.loadByFieldType(CustomThroughput.class.getName());
		if (througputFields!=null && !througputFields.isEmpty()) {
			// Only the object ids are passed on, and the label lookup resolves them into localized
			// names.
			return FieldRuntimeBL.getLocalizedDefaultFieldLabels(througputFields
					.stream().map(TFieldBean:: getObjectID).collect(Collectors.toList()), locale);
		}
		// Returns null, not an empty map, when the lookup finds no field or gives back null.
		return null;
	}

}
