package com.pribevan.track.item.recurrence.generator;

import com.pribevan.track.item.recurrence.GeneratingLimit;
import com.pribevan.track.item.recurrence.NextDatesChunk;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The next dates of a period: the next date within the current period (week, month, year) of
 * the previous date, else the first one from the beginning of the every n-th next period; up to
 * the limit.
 */
public abstract class NextDatesGeneratorAbstract {

	/**
	 * Periods looked at without finding a date before the generation gives up (a configuration
	 * that matches no date)
	 */
	private static final int MAX_EMPTY_PERIODS = 100;

	/**
	 * The next date after the previous date within its period; null if there is none.
	 * justAfter: the previous date itself may be the next date
	 */
	public abstract LocalDate getNextWithinPeriod(LocalDate previousDate, RecurrencePeriod recurrencePeriod, boolean justAfter);

	/**
	 * The first day of the every n-th period after the date's period
	 */
	public abstract LocalDate jumpToBeginOfNextPeriod(LocalDate date, Integer everyNth);

	public NextDatesChunk getNextDates(RecurrencePeriod recurrencePeriod, LocalDate previousDate, GeneratingLimit generatingLimit) {
		NextDatesChunk nextDatesChunk = new NextDatesChunk();
		List<LocalDate> localDates = new ArrayList<>();
		nextDatesChunk.setLocalDates(localDates);
		Integer everyNth = recurrencePeriod.getEveryNth();
		if (everyNth == null || everyNth.intValue() < 1) {
			everyNth = Integer.valueOf(1);
		}
		LocalDate untilDate = generatingLimit.getUntilDate();
		Integer maxNumber = generatingLimit.getMaxNumber();
		LocalDate current = previousDate;
		while (maxNumber == null || localDates.size() < maxNumber.intValue()) {
			LocalDate next = getNextWithinPeriod(current, recurrencePeriod, false);
			int emptyPeriods = 0;
			while (next == null && emptyPeriods < MAX_EMPTY_PERIODS) {
				current = jumpToBeginOfNextPeriod(current, everyNth);
				next = getNextWithinPeriod(current, recurrencePeriod, true);
				emptyPeriods++;
			}
			if (next == null || (untilDate != null && next.isAfter(untilDate))) {
				break;
			}
			localDates.add(next);
			current = next;
		}
		return nextDatesChunk;
	}
}
