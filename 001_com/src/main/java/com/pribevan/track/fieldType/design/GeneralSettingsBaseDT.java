package com.pribevan.track.fieldType.design;

import com.pribevan.track.admin.customize.treeConfig.TreeConfigIDTokens;
import com.pribevan.track.beans.TPersonBean;

import java.util.List;
import java.util.Locale;

/**
 * Design time of a field type whose settings are stored as general settings
 * (TGENERALSETTINGS), one row per parameter code (several rows for the multiple integer codes).
 */
public abstract class GeneralSettingsBaseDT implements IFieldTypeDT {

	protected Integer parameterCode;
	protected String pluginID;

	public GeneralSettingsBaseDT(String pluginID) {
		this.pluginID = pluginID;
	}

	public GeneralSettingsBaseDT(Integer parameterCode, String pluginID) {
		this(pluginID);
		this.parameterCode = parameterCode;
	}

	/**
	 * The parameter codes stored with one value each.
	 */
	public abstract List<Integer> getGeneralSettingsParameterCodes();

	/**
	 * The parameter codes stored as several integer values; none by default.
	 */
	public List<Integer> getMultipleIntegerParameterCodes() {
		return null;
	}

	public boolean renderRequiredFlag() {
		return true;
	}

	public boolean renderHistoryFlag() {
		return true;
	}

	/**
	 * The settings JSON of a new configuration.
	 */
	public String getDefaultSettingsJSON(TPersonBean personBean, Locale locale, String bundleName) {
		return getLocalizationJSON(locale, bundleName);
	}

	/**
	 * The settings JSON of a stored configuration.
	 */
	public String getSettingsJSON(Integer configID, TreeConfigIDTokens treeConfigIDTokens, TPersonBean personBean, Locale locale, String bundleName) {
		return getLocalizationJSON(locale, bundleName);
	}

	/**
	 * The localized labels of the settings form.
	 */
	public String getLocalizationJSON(Locale locale, String bundleName) {
		return "";
	}
}
