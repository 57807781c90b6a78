package com.pribevan.track.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Formats and parses dates.
 */
public class DateTimeUtils {

	private static final Logger LOGGER = LogManager.getLogger(DateTimeUtils.class);

	private static final String ISO_DATE = "yyyy-MM-dd";

	private static final DateTimeUtils instance = new DateTimeUtils();

	private DateTimeUtils() {
	}

	public static DateTimeUtils getInstance() {
		return instance;
	}

	/**
	 * The date as yyyy-MM-dd; "null" for no date.
	 */
	public String formatISODate(Date date) {
		return date == null ? "null" : new SimpleDateFormat(ISO_DATE).format(date);
	}

	/**
	 * The date of a yyyy-MM-dd text; null for no or a wrong text.
	 */
	public Date parseISODate(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return new SimpleDateFormat(ISO_DATE).parse(text);
		} catch (ParseException e) {
			LOGGER.debug("Not an ISO date: " + text);
			return null;
		}
	}
}
