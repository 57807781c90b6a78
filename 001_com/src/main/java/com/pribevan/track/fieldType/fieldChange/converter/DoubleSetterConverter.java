/*
 * Turns an activity's stored parameter, a number in ISO form, into the Double used when the
 * activity runs, or into text formatted for the user's locale. An assigned value replaces the
 * configured one.
 */
package com.pribevan.track.fieldType.fieldChange.converter;

import com.pribevan.track.admin.customize.workflow.activity.AbstractActivity;
import com.pribevan.track.admin.customize.workflow.activity.ConverterContext;
import com.pribevan.track.admin.customize.workflow.activity.IValueConverter;
import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.util.Locale;

/**
 * Converts the stored parameter of an activity that sets a decimal field: the number in ISO form.
 */
public class DoubleSetterConverter extends AbstractActivity implements IValueConverter {

	public DoubleSetterConverter(Integer fieldID) {
		super(fieldID);
	}

	@Override
	public Object getActualValueFromStoredString(String paramValue, Integer setter, ConverterContext converterContext) {
		// The setter and converterContext play no part in the result.
		return DoubleNumberFormatUtil.parseISO(paramValue);
	}

	@Override
	public String getDisplayValueFromStoredString(String paramValue, Integer fieldID, Integer setter, Locale locale) {
		return DoubleNumberFormatUtil.getInstance().formatGUI(DoubleNumberFormatUtil.parseISO(paramValue), locale);
	}

	@Override
	public Object getMergedValueFromStoredStrings(String configValue, String assignedValue, Integer setter, ConverterContext converterContext) {
		// Only null counts as missing here. With configured "1.5" and assigned null, the result is
		// parseISO("1.5"), while an assigned empty string still replaces the configured value.
		return getActualValueFromStoredString(assignedValue != null ? assignedValue : configValue, setter, converterContext);
	}
}
