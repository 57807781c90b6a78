/*
 * Converts between the text kept in a more-properties column and a java.util.Properties object.
 * The text-based getters parse the whole text anew on each call and delegate to the
 * Properties-based ones. The setters change a Properties object, which serializeProperties then
 * turns back into text for storing. Reading and writing failures are logged and give empty or
 * partial results instead of exceptions.
 */
package com.pribevan.track.util;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads and writes the "more properties" columns: a Properties object stored as text.
 */
public class PropertiesHelper {
	private static final Logger LOGGER = LogManager.getLogger(PropertiesHelper.class);

	private PropertiesHelper() {
	}

	/**
	 * The properties of the stored text; empty properties for null.
	 */
	public static Properties getProperties(String propertiesText) {
		Properties properties = new Properties();
		if (propertiesText != null) {
			try {
				// Properties.load reads key=value lines and skips lines starting with # or !,
				// including the timestamp line that serializeProperties writes.
				properties.load(new StringReader(propertiesText));
			} catch (IOException e) {
				LOGGER.warn("Reading the properties failed: " + e.getMessage());
			}
		}
		return properties;
	}


	public static String getProperty(Properties properties, String key) {
		if (properties == null) {
			return null;
		}
		return properties.getProperty(key);
	}

	public static String getProperty(String propertiesText, String key) {
		return getProperty(getProperties(propertiesText), key);
	}

	/**
	 * Null when missing or not a number.
	 */
	public static Integer getIntegerProperty(Properties properties, String key) {
		String value = getProperty(properties, key);
		if (value != null) {
			try {
				// Surrounding blanks are allowed: " 12 " gives 12, while "12a" or "" end up null.
				return Integer.valueOf(value.trim());
			} catch (NumberFormatException e) {
				LOGGER.debug("The property " + key + " is not a number: " + value);
			}
		}
		return null;
	}

	public static Integer getIntegerProperty(String propertiesText, String key) {
		return getIntegerProperty(getProperties(propertiesText), key);
	}

	/**
	 * True only for "true" (any case).
	 */
	public static boolean getBooleanProperty(Properties properties, String key) {
		// A missing key gives null, which parseBoolean turns into false.
		return Boolean.parseBoolean(getProperty(properties, key));
	}

	public static boolean getBooleanProperty(String propertiesText, String key) {
		return getBooleanProperty(getProperties(propertiesText), key);
	}

	/**
	 * A null value removes the property.
	 */
	public static void setProperty(Properties properties, String key, String value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value);
		}
	}

	public static void setIntegerProperty(Properties properties, String key, Integer value) {
		setProperty(properties, key, value == null ? null : value.toString());
	}

	public static void setBooleanProperty(Properties properties, String key, Boolean value) {
		setProperty(properties, key, value == null ? null : value.toString());
	}

	/**
	 * The properties as text, as stored in a more-properties column.
	 */
	public static String serializeProperties(Properties properties) {
		StringWriter writer = new StringWriter();
		try {
			// With a null comment, store writes only its timestamp comment line, then one escaped
			// key=value line per entry, in no fixed order.
			properties.store(writer, null);
		} catch (IOException e) {
			LOGGER.warn("Writing the properties failed: " + e.getMessage());
		}
		return writer.toString();
	}
}
