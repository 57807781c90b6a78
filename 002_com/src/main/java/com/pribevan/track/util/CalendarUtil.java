package com.pribevan.track.util;

import java.util.Calendar;

public class CalendarUtil {

	private CalendarUtil() {
	}

	/**
	 * Sets the calendar to the midnight of its day.
	 */
	public static Calendar clearTime(Calendar calendar) {
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
