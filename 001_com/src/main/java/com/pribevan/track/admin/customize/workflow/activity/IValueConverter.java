package com.pribevan.track.admin.customize.workflow.activity;

import java.util.Locale;

/**
 * Converts the parameter string stored for a workflow activity (or a field change) into its
 * value and its display text.
 */
public interface IValueConverter {

	Object getActualValueFromStoredString(String paramValue, Integer setter, ConverterContext converterContext);

	String getDisplayValueFromStoredString(String paramValue, Integer fieldID, Integer setter, Locale locale);

	/**
	 * The value from the configured parameter string merged with the one assigned when the
	 * activity runs.
	 */
	Object getMergedValueFromStoredStrings(String configValue, String assignedValue, Integer setter, ConverterContext converterContext);
}
