/*
 * Keeps one shared converter for integer match values. Each conversion first asks hasValue whether
 * the relation carries a value, so IS_NULL, NOT_IS_NULL or a null relation yield null in both
 * directions. Display strings and value strings are not localized: both end in the same ISO parse
 * used for the stored XML string.
 */
package com.pribevan.track.fieldType.runtime.matchers.converter;

import com.pribevan.track.fieldType.runtime.matchers.run.IMatcherRT;
import com.pribevan.track.util.numberFormatter.IntegerNumberFormatUtil;

import java.util.Locale;
import java.util.Map;

/**
 * Serializes and parses the Integer value of an integer matcher; the null relations carry no
 * value.
 */
public class IntegerMatcherConverter implements MatcherConverter {

	private static final IntegerMatcherConverter instance = new IntegerMatcherConverter();

	public static IntegerMatcherConverter getInstance() {
		return instance;
	}

	/**
	 * A null relation also counts as carrying no value, so a matcher with no relation chosen is
	 * neither written nor read.
	 */
	protected static boolean hasValue(Integer matcherRelation) {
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
		if (!hasValue(matcherRelation)) {
			return null;
		}
		return IntegerNumberFormatUtil.parseISO(value);
	}

	@Override
	public Object fromDisplayString(Map<String, String> displayStringMap, Integer fieldID, Locale locale, Integer matcherRelation) {
		if (displayStringMap == null) {
			return null;
		}
		// The posted map is keyed by the field ID as a string, so field 12 reads key "12", and
		// fieldID must not be null. fromValueString drops the locale.
		return fromValueString(displayStringMap.get(fieldID.toString()), locale, matcherRelation);
	}

	@Override
	public Object fromValueString(String valueString, Locale locale, Integer matcherRelation) {
		return fromXMLString(valueString, matcherRelation);
	}
}
