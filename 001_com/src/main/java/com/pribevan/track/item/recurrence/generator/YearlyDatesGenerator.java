package com.pribevan.track.item.recurrence.generator;

import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.item.recurrence.period.YearlyPeriod;

import java.time.LocalDate;
import java.util.SortedSet;

/**
 * Generates the next dates for a yearly period: in its months as a monthly period does, every
 * n-th year
 */
public class YearlyDatesGenerator extends MonthlyDatesGenerator {

	@Override
	public LocalDate getNextWithinPeriod(LocalDate previousDate, RecurrencePeriod recurrencePeriod, boolean justAfter) {
		SortedSet<Integer> months = ((YearlyPeriod) recurrencePeriod).getMonths();
		if (months != null) {
			for (Integer month : months) {
				if (month.intValue() == previousDate.getMonthValue()) {
					LocalDate nextDate = super.getNextWithinPeriod(previousDate, recurrencePeriod, justAfter);
					if (nextDate != null) {
						return nextDate;
					}
				} else if (month.intValue() > previousDate.getMonthValue()) {
					LocalDate nextDate = super.getNextWithinPeriod(previousDate.withDayOfMonth(1).withMonth(month), recurrencePeriod, true);
					if (nextDate != null) {
						return nextDate;
					}
				}
			}
		}
		return null;
	}

	/**
	 * The first of January of the every n-th next year
	 */
	@Override
	public LocalDate jumpToBeginOfNextPeriod(LocalDate date, Integer everyNth) {
		return date.plusYears(everyNth).withDayOfYear(1);
	}
}
