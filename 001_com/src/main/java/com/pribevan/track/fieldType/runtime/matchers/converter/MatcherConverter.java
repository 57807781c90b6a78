package com.pribevan.track.fieldType.runtime.matchers.converter;

import java.util.Locale;
import java.util.Map;

/**
 * Converts the match value of a filter expression to and from the string stored in the filter's XML,
 * the values posted by the filter form and a typed value string.
 */
public interface MatcherConverter {

	String toXMLString(Object value, Integer matcherRelation);

	Object fromXMLString(String value, Integer matcherRelation);

	/**
	 * @param displayStringMap the posted values keyed by the field ID as string
	 */
	Object fromDisplayString(Map<String, String> displayStringMap, Integer fieldID, Locale locale, Integer matcherRelation);

	Object fromValueString(String valueString, Locale locale, Integer matcherRelation);
}
