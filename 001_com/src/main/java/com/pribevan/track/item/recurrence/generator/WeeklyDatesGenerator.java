package com.pribevan.track.item.recurrence.generator;

import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.item.recurrence.period.WeeklyPeriod;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoField;
import java.util.SortedSet;

/**
 * Generates the next dates for a weekly period: on its week days, every n-th week
 */
public class WeeklyDatesGenerator extends NextDatesGeneratorAbstract implements INextDatesGenerator {

	@Override
	public LocalDate getNextWithinPeriod(LocalDate previousDate, RecurrencePeriod recurrencePeriod, boolean justAfter) {
		SortedSet<DayOfWeek> weekdays = ((WeeklyPeriod) recurrencePeriod).getWeekdays();
		if (weekdays != null) {
			for (DayOfWeek dayOfWeek : weekdays) {
				LocalDate nextDate = previousDate.with(ChronoField.DAY_OF_WEEK, dayOfWeek.getValue());
				if (!nextDate.isBefore(previousDate) && (justAfter || !nextDate.isEqual(previousDate))) {
					return nextDate;
				}
			}
		}
		return null;
	}

	/**
	 * The Monday of the every n-th next week
	 */
	@Override
	public LocalDate jumpToBeginOfNextPeriod(LocalDate date, Integer everyNth) {
		return date.plusWeeks(everyNth).with(ChronoField.DAY_OF_WEEK, DayOfWeek.MONDAY.getValue());
	}
}
