package com.pribevan.track.item.recurrence;

import java.time.LocalDate;

/**
 * How far the next dates are generated: not after a date (the stop date or how far in advance
 * the items are created), and at most a number of dates (null: no such limit).
 */
public class GeneratingLimit {
	private final LocalDate untilDate;
	private final Integer maxNumber;

	public GeneratingLimit(LocalDate untilDate, Integer maxNumber) {
		this.untilDate = untilDate;
		this.maxNumber = maxNumber;
	}

	public LocalDate getUntilDate() {
		return untilDate;
	}

	public Integer getMaxNumber() {
		return maxNumber;
	}
}
