package com.pribevan.track.item.recurrence;

import java.time.LocalDate;
import java.util.List;

/**
 * Bean with the computed next dates
 * The next dates are computed in an on-demand way by chunks
 *
 */
public class NextDatesChunk {
	/**
	 * The computed local dates
	 */
	private List<LocalDate> localDates;
	/**
	 * In case of a number based RecurrencePeriod
	 * to be able to restart with the last date + 1
	 * if future dates are needed to be computed
	 */
	private Integer dateField;
	/**
	 * In case of a date based RecurrencePeriod
	 * indicates if no further goal date can be computed
	 * because the stopsAt date is reached
	 */
	private boolean endReached;

	/**
	 * Holds one on-demand chunk only, so callers needing later dates request another chunk instead
	 * of treating this list as complete.
	 */
	public List<LocalDate> getLocalDates() {
		return localDates;
	}

	public void setLocalDates(List<LocalDate> localDates) {
		this.localDates = localDates;
	}

	/**
	 * Null unless the period is number based; date based periods signal their stop through
	 * endReached instead.
	 */
	public Integer getDateField() {
		return dateField;
	}

	public void setDateField(Integer dateField) {
		this.dateField = dateField;
	}

	public boolean isEndReached() {
		return endReached;
	}

	public void setEndReached(boolean endReached) {
		this.endReached = endReached;
	}
}
