/*
 * Converts a contact partner ID between its object form and the string used in XML or sent from
 * the display, for matcher relations 0 and 1 only. fromDisplayString and fromValueString both pass
 * their text to fromXMLString, so all parsing happens in one place. Any other relation gives an
 * empty string on output and null on input.
 */
package com.ralrorio.crm.fieldType.runtime.matchers.converter;

import com.pribevan.track.fieldType.runtime.matchers.converter.MatcherConverter;

import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CrmMatcherConverter implements MatcherConverter {

	private static final Logger LOGGER = LogManager.getLogger(CrmMatcherConverter.class);
	private static CrmMatcherConverter instance;

	/**
	 * Get the instance
	 * @return
	 */
	public static CrmMatcherConverter getInstance() {
		// The first call creates the instance, and later calls return that same object.
		if (instance==null) {
			instance = new CrmMatcherConverter();
		}
		return instance;
	}

	/**
	 * Gets a string suitable for XML serialization from an Integer typed Object
	 * @param value
	 * @param matcherRelation
	 * @return
	 */
	public String toXMLString(Object value, Integer matcherRelation) {
		if (value==null || matcherRelation==null) {
			return null;
		}
		// For relation 0 or 1, an Integer value such as 42 becomes "42". A value of another type
		// fails the cast, is logged, and falls through to an empty string.
		switch (matcherRelation.intValue()) {
		case 0:
		case 1:
			Integer contatctPartnerID = null;
			try {
				contatctPartnerID = (Integer)value;
			} catch (Exception e) {
				LOGGER.warn("Converting the "+value+" to Integer[] for XML string failed with "+e.getMessage());
			}
		   if (contatctPartnerID != null) {
			   return contatctPartnerID.toString();
		   }
		   break;
		default:
		}
		return "";
	}

	public Object fromXMLString(String value, Integer matcherRelation) {
		// Blank input such as "  " gives null rather than a parse error.
		if (value==null || value.trim().length()==0 || matcherRelation==null) {
			return null;
		}
		Integer contatctPartnerID = null;
		switch (matcherRelation.intValue()) {
		case 0:
		case 1:
			try {
				// Text that is not an integer, such as "12a", is logged, and null is returned.
				contatctPartnerID = Integer.valueOf(value);
			} catch (Exception e) {
				LOGGER.warn("Converting the "+value+" to Integer failed with "+e.getMessage());
				if (LOGGER.isDebugEnabled()) {
					e.printStackTrace();
				}
			}
			break;
		default:
		}
		return contatctPartnerID;
	}

	public Object fromDisplayString(Map<String, String> displayStringMap, Integer fieldID, Locale locale, Integer matcherRelation) {
		if (displayStringMap==null) {
			return null;
		}
		// The map is keyed by the field ID as a string, so field 7 is read from key "7".
		return fromXMLString(displayStringMap.get(fieldID.toString()), matcherRelation);
	}

	public Object fromValueString(String valueString, Locale locale, Integer matcherRelation) {
		return fromXMLString(valueString, matcherRelation);
	}

}
