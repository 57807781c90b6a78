package com.pribevan.track.fieldType.runtime.matchers.converter;

import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.util.Locale;

/**
 * Serializes and parses the Double value (days) of a duration matcher; the null relations carry
 * no value. The XML holds the ISO form, the filter form the locale's.
 */
public class DurationMatcherConverter extends IntegerMatcherConverter {

	private static final DurationMatcherConverter instance = new DurationMatcherConverter();

	public static DurationMatcherConverter getInstance() {
		return instance;
	}

	@Override
	public Object fromXMLString(String value, Integer matcherRelation) {
		if (value == null || !hasValue(matcherRelation)) {
			return null;
		}
		return DoubleNumberFormatUtil.parseISO(value);
	}

	@Override
	public Object fromValueString(String valueString, Locale locale, Integer matcherRelation) {
		if (valueString == null || !hasValue(matcherRelation)) {
			return null;
		}
		return DoubleNumberFormatUtil.getInstance().parseGUI(valueString, locale);
	}
}
