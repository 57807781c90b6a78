package com.pribevan.track.item.recurrence;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Conversions between java.util.Date (also the java.sql types Torque hands out) and the
 * java.time types, in the default time zone. A null value gives null.
 * Converts between the dates of the items and the java.time dates.
 */
public class DateConversionUtil {

	private DateConversionUtil() {
	}

	public static LocalDateTime dateToLocalDateTime(Date date) {
		if (date == null) {
			return null;
		}
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
	}

	public static LocalDate dateToLocalDate(Date date) {
		LocalDateTime localDateTime = dateToLocalDateTime(date);
		return localDateTime == null ? null : localDateTime.toLocalDate();
	}

	public static LocalTime dateToLocalTime(Date date) {
		LocalDateTime localDateTime = dateToLocalDateTime(date);
		return localDateTime == null ? null : localDateTime.toLocalTime();
	}

	public static Date localDateTimeToDate(LocalDateTime localDateTime) {
		if (localDateTime == null) {
			return null;
		}
		return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static Date localDateToDate(LocalDate localDate) {
		if (localDate == null) {
			return null;
		}
		return localDateTimeToDate(localDate.atStartOfDay());
	}
}
