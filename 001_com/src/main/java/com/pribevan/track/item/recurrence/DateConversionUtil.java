package com.pribevan.track.item.recurrence;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Converts between the dates of the items and the java.time dates.
 */
public class DateConversionUtil {

	private DateConversionUtil() {
	}

	/**
	 * The day of the date in the time zone of this machine; null for null.
	 */
	public static LocalDate dateToLocalDate(Date date) {
		return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
	}
}
