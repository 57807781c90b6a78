/*
 * Builds the configuration JSON for a computed custom field that measures throughput between a
 * start status and an end status. getGeneralSettingsParameterCodes names the five integer
 * parameters the field stores, and the two settings methods produce JSON for a new config and for
 * a stored one. Both settings paths add the status lists and the localized labels with their
 * option lists. The add path also fills default occurrences, while the edit path replays the
 * stored values.
 */
package com.pribevan.track.fieldType.design.custom.computed;

import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.admin.customize.treeConfig.TreeConfigIDTokens;
import com.pribevan.track.admin.customize.treeConfig.field.GeneralSettingsBL;
import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.design.GeneralSettingsBaseDT;
import com.pribevan.track.fieldType.types.custom.CustomThroughput;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CustomThroughputDT extends GeneralSettingsBaseDT{
	
	public CustomThroughputDT(String pluginID) {
		super(pluginID);
	}

	@Override
	public List<Integer> getGeneralSettingsParameterCodes() {
		// Order is start status, end status, start occurrence, end occurrence, format; each code
		// is also the index used in the "generalSettingsList[n].integerValue" keys below.
		List<Integer> parameterCodes = new ArrayList<Integer>();
		parameterCodes.add(CustomThroughput.ThroughputParametersCode.START_STATUS.getCode());
		parameterCodes.add(CustomThroughput.ThroughputParametersCode.END_STATUS.getCode());
		parameterCodes.add(CustomThroughput.ThroughputParametersCode.START_ENTRY_OCCURENCE.getCode());
		parameterCodes.add(CustomThroughput.ThroughputParametersCode.END_ENTRY_OCCURENCE.getCode());
		parameterCodes.add(CustomThroughput.ThroughputParametersCode.FORMAT.getCode());
		return parameterCodes;
	}
	 
	/**
	 * Gets the settings JSON for add 
	 */
	@Override
	public String getDefaultSettingsJSON(TPersonBean personBean, Locale locale, String localeFilePrefix) {
		StringBuilder sb = new StringBuilder();
		// Only the two occurrence parameters get defaults, so a new config starts with no start
		// status, end status or format selected.
		sb.append(getStatusBeans(locale));
		//set the first entry as default
		JSONUtility.appendIntegerValue(sb,  
				"generalSettingsList[" +
				CustomThroughput.ThroughputParametersCode.START_ENTRY_OCCURENCE.getCode() + "]." + 
				"integerValue", 
				CustomThroughput.ThroughputStatusOccurrence.FIRST_ENTRY.getId());
		//set the last entry as the default
		JSONUtility.appendIntegerValue(sb,  
				"generalSettingsList[" +
						CustomThroughput.ThroughputParametersCode.END_ENTRY_OCCURENCE.getCode() + "]." + 
						"integerValue", 
						CustomThroughput.ThroughputStatusOccurrence.LAST_ENTRY.getId());

		sb.append(getLocalizationJSON(locale, localeFilePrefix));
		return sb.toString();
	}
	
	/**
	 * Gets the settings JSON for an existing config 
	 */
	@Override
	public String getSettingsJSON(Integer configID, TreeConfigIDTokens treeConfigIDTokens, TPersonBean personBean, Locale locale, String localeFilePrefix) {
		// Each stored bean is mapped back to its parameter through valueOf, and its integer value
		// is written under that parameter's code.
		List<TGeneralSettingsBean>  generalSettingsBeans = GeneralSettingsBL.loadByConfig(configID);
		StringBuilder sb = new StringBuilder();
		CustomThroughput.ThroughputParametersCode paramCode;
		for (TGeneralSettingsBean generalSettingsBean : generalSettingsBeans) {
			// Beans without a parameter code are skipped, and a null integer value writes no key
			// at all; string or other value types are never sent.
			if (generalSettingsBean.getParameterCode()!=null) {
				paramCode=CustomThroughput.ThroughputParametersCode.valueOf(generalSettingsBean.getParameterCode().intValue());
				Integer integerValue = generalSettingsBean.getIntegerValue();
				if(integerValue != null){
					JSONUtility.appendIntegerValue(sb, "generalSettingsList[" + paramCode.getCode() + "]." + "integerValue", integerValue);
				}				
			}
		}
		
		// The status lists and labels come after the stored values here but before the defaults in
		// the add path; either way the same keys are produced.
		sb.append(getStatusBeans(locale));
		sb.append(getLocalizationJSON(locale, localeFilePrefix));
		return sb.toString();
	}
	
	/**
	 * Gets the JSON with the status lists for the start and end status
	 */
	private String getStatusBeans(Locale locale) {
		// One status list is loaded per call and written under both keys, so the start and end
		// choices always offer identical options.
		List<ILabelBean> statusBeans = StatusBL.loadAll(locale);
		StringBuilder sb = new StringBuilder();
		JSONUtility.appendILabelBeanList(sb, "startStatusList", statusBeans);
		JSONUtility.appendILabelBeanList(sb, "endStatusList", statusBeans);

		return sb.toString();
	}
	
	@Override
	public String getLocalizationJSON(Locale locale, String localeFilePrefix) {
		StringBuilder stringBuilder = new StringBuilder();
		JSONUtility.appendStringValue(stringBuilder, "startStatusLabel",
				LocalizeUtil.getLocalizedText("customThroughput.prompt.startStatus", locale, localeFilePrefix));
		JSONUtility.appendStringValue(stringBuilder, "startEntryLabel",
				LocalizeUtil.getLocalizedText("customThroughput.prompt.startEntry", locale, localeFilePrefix));
		JSONUtility.appendStringValue(stringBuilder, "endStatusLabel",
				LocalizeUtil.getLocalizedText("customThroughput.prompt.endStatus", locale, localeFilePrefix));
		JSONUtility.appendStringValue(stringBuilder, "endEntryLabel",
				LocalizeUtil.getLocalizedText("customThroughput.prompt.endEntry", locale, localeFilePrefix));
		JSONUtility.appendStringValue(stringBuilder, "formatLabel",
				LocalizeUtil.getLocalizedText("customThroughput.prompt.format", locale, localeFilePrefix));
		
		// A single occurrence list serves both the start entry and end entry choices, matching the
		// startEntryLabel and endEntryLabel prompts.
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "passThroughTimeOccurrences", CustomThroughput.ThroughputStatusOccurrence.getThroughputStatusOccurrenceList(locale, localeFilePrefix));
		JSONUtility.appendIntegerStringBeanList(stringBuilder, "passThroughTimeFormats", CustomThroughput.PassThroughTimeFormat.getPassThroughTimeFormatList(locale, localeFilePrefix));
		return stringBuilder.toString();
	}
}
