package com.pribevan.track.fieldType.runtime.matchers.converter;

import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.util.Locale;
import java.util.Map;

/**
 * Serializes and parses the Double value (days) of a duration matcher; the null relations carry
 * no value. The XML holds the ISO form, the filter form the locale's.
 */
public class DurationMatcherConverter implements MatcherConverter {

	private static final DurationMatcherConverter instance = new DurationMatcherConverter();

	public static DurationMatcherConverter getInstance() {
		return instance;
	}

	private static boolean hasValue(Integer matcherRelation) {
		return matcherRelation != null && matcherRelation.intValue() != IMatcherRT.IS_NULL && matcherRelation.intValue() != IMatcherRT.NOT_IS_NULL;
	}

	@Override
	public String toXMLString(Object value, Integer matcherRelation) {
		if (value == null || !hasValue(matcherRelation)) {
			return null;
		}
		return value.toString();
	}

	@Override
	public Object fromXMLString(String value, Integer matcherRelation) {
		if (value == null || !hasValue(matcherRelation)) {
			return null;
		}
		return DoubleNumberFormatUtil.parseISO(value);
	}

	@Override
	public Object fromDisplayString(Map<String, String> displayStringMap, Integer fieldID, Locale locale, Integer matcherRelation) {
		if (displayStringMap == null) {
			return null;
		}
		return fromValueString(displayStringMap.get(fieldID.toString()), locale, matcherRelation);
	}

	@Override
	public Object fromValueString(String valueString, Locale locale, Integer matcherRelation) {
		if (valueString == null || !hasValue(matcherRelation)) {
			return null;
		}
		return DoubleNumberFormatUtil.getInstance().parseGUI(valueString, locale);
	}
}
