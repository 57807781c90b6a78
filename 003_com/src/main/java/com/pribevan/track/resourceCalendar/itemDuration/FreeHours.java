package com.pribevan.track.resourceCalendar.itemDuration;

/**
 * The hours of one day that a calendar exception makes free (or, when not free, working).
 */
public class FreeHours {

	private Double hours;
	private boolean free;

	public FreeHours(Double hours, boolean free) {
		this.hours = hours;
		this.free = free;
	}

	public Double getHours() {
		return hours;
	}

	public boolean isFree() {
		return free;
	}
}
