package com.pribevan.track.resourceCalendar;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers of the resource calendars.
 */
public class ResourceCalendarBL {

	private ResourceCalendarBL() {
	}

	/**
	 * The free days of the week (ISO numbers, 1 Monday to 7 Sunday) from their stored
	 * comma-separated form, for example "6,7"; empty when null.
	 */
	public static Set<Integer> getWeekFreeDaysSet(String freeWeekdays) {
		Set<Integer> freeDays = new HashSet<>();
		if (freeWeekdays != null) {
			for (String day : freeWeekdays.split(",")) {
				if (!day.trim().isEmpty()) {
					freeDays.add(Integer.valueOf(day.trim()));
				}
			}
		}
		return freeDays;
	}
}
