package com.pribevan.track.resourceCalendar.itemDuration;

import java.time.LocalDate;

/**
 * A period of days (both ends included) of a calendar exception: free (non-working) or working,
 * for whole days or, when hours is set, for that many hours of each day.
 */
public class CalendarPeriod {

	private LocalDate start;
	private LocalDate end;
	private boolean free;
	private Double hours;

	public CalendarPeriod(LocalDate start, LocalDate end, boolean free) {
		this.start = start;
		this.end = end;
		this.free = free;
	}

	public LocalDate getStart() {
		return start;
	}

	public LocalDate getEnd() {
		return end;
	}

	public boolean isFree() {
		return free;
	}

	public Double getHours() {
		return hours;
	}

	public void setHours(Double hours) {
		this.hours = hours;
	}
}
