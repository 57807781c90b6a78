package com.pribevan.track.item.recurrence.generator;

import com.pribevan.track.item.recurrence.period.DailyPeriod;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the next dates for a daily period
 */
public class DailyDatesGenerator extends NextDatesGeneratorAbstract implements INextDatesGenerator {

	private static final Logger LOGGER = LogManager.getLogger(DailyDatesGenerator.class);

	/**
	 * Calculate the next date within a period
	 * @param previousDate
	 * @param recurrencePeriod
	 * @param justAfter
	 * @return
	 */
	@Override
	public LocalDate getNextWithinPeriod(LocalDate previousDate, RecurrencePeriod recurrencePeriod, boolean justAfter) {
		// The period must be a DailyPeriod; any other subtype fails the cast.
		DailyPeriod dailyPeriod = (DailyPeriod) recurrencePeriod;
		Integer everyNth = dailyPeriod.getEveryNth();
		boolean weekDay = dailyPeriod.isWeekday();
		LocalDate nextDate;
		// With the weekday flag, each step counts only Monday to Friday. Otherwise everyNth is
		// plain calendar days.
		if (weekDay) {
			// task for days with possible jumps over weekends
			nextDate = addDaysJumpOverWeekends(previousDate, everyNth);
			LOGGER.debug("Next " +  everyNth + " date (with possible jumps over weekend) " + nextDate);
		} else {
			// task for n day but without jumping over non-worker days
			nextDate = previousDate.plus(everyNth, ChronoUnit.DAYS);
			LOGGER.debug("Next " +  everyNth +  " date " + nextDate);
		}

		return nextDate;
	}

	/**
	 * There is no next beginning period for daily calculation,
	 * next date calculation only depends on every n-th date
	 *
	 * @param date
	 * @param everyNth
	 * @return
	 */
	@Override
	public LocalDate jumpToBeginOfNextPeriod(LocalDate date, Integer everyNth) {
		// Daily periods have no boundary, so the date is returned unchanged and
		// getNextWithinPeriod alone sets the spacing.
		return date;
	}

	/**
	 * Add a number of days to the date, jumping over Saturdays and Sundays
	 * e.g. adding one day to Thursday gives Friday,
	 * adding one day to Friday gives Monday
	 * @param localDate
	 * @param numOfDays
	 */
	private static LocalDate addDaysJumpOverWeekends(LocalDate localDate, int numOfDays) {
		// Steps one day at a time, and a step landing on Saturday jumps straight to Monday. E.g.
		// Thursday plus 3 gives Friday, Monday, Tuesday. Zero or a negative numOfDays returns the
		// date unchanged.
		LocalDate plusOne = localDate;
		for (int i = 0; i < numOfDays; i ++){
			plusOne = plusOne.plus(1, ChronoUnit.DAYS);
			if (plusOne.getDayOfWeek() == DayOfWeek.SATURDAY) {
				plusOne = plusOne.plus(2,ChronoUnit.DAYS);
			}
		}
		return  plusOne;
	}

}
