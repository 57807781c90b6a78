package com.pribevan.track.item.recurrence.generator;

import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.item.recurrence.period.MonthlyPeriod;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.resources.LocalizeUtil;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;
import java.util.SortedSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates dates for month-based periods, either fixed days of the month or an n-th/last
 * (week)day of the month.
 */
public class MonthlyDatesGenerator extends NextDatesGeneratorAbstract implements INextDatesGenerator {
	private static final Logger LOGGER = LogManager.getLogger(MonthlyDatesGenerator.class);

	/**
	 * Calculate the next date within a "month based" period
	 * @param previousDate
	 * @param recurrencePeriod
	 * @param justAfter
	 * @return
	 */
	@Override
	public LocalDate getNextWithinPeriod(LocalDate previousDate, RecurrencePeriod recurrencePeriod, boolean justAfter) {

		LocalDate nextDate = previousDate;
		MonthlyPeriod monthlyPeriod = (MonthlyPeriod)recurrencePeriod;
		RecurrenceEnums.MONTHLY_MODE monthlyMode = monthlyPeriod.getMonthlyMode();
		// Only the month of previousDate is searched; a null result tells the caller nothing is
		// left in that month.
		if (RecurrenceEnums.MONTHLY_MODE.MONTH_DAY.equals(monthlyMode)) {
			// e.g the first, the 3. the 5. etc.
			SortedSet<Integer> monthDays = monthlyPeriod.getDaysOfMonth();
			// The sorted set is walked in ascending order, so the first hit is the earliest day.
			// A day past the month end, e.g. 31 in April, has no date in that month.
			for (Integer monthDay : monthDays) {
				if (monthDay.intValue() > nextDate.lengthOfMonth()) {
					break;
				}
				nextDate = nextDate.withDayOfMonth(monthDay);
				// justAfter accepts previousDate itself; otherwise the date must be strictly
				// later. E.g. previous 10 March with days {5, 10, 20}: justAfter gives 10 March,
				// else 20 March.
				if (!nextDate.isBefore(previousDate) && (justAfter || !nextDate.isEqual(previousDate))) {
					LOGGER.debug("Next monthday within month " + nextDate);
					return nextDate;
				}
			}
			// no next date within the given month
			return null;
		} else {
			// e.g. the first Monday/ Wednesday, every 2. Tuesday / weekday etc. in the month
			nextDate = getByDayOfWeek(nextDate, monthlyPeriod.getWeekOfMonth(), monthlyPeriod.getDayOfWeek());
			if (!nextDate.isBefore(previousDate) && (justAfter || !nextDate.isEqual(previousDate))) {
				LOGGER.debug("Next weekday within month " + nextDate);
				return nextDate;
			}
			// no next date within the given month
			return null;
		}
	}

	/**
	 * Jump to the first day of the month everyNth months later
	 * @param date
	 * @param everyNth
	 * @return
	 */
	@Override
	public LocalDate jumpToBeginOfNextPeriod(LocalDate date, Integer everyNth) {
		// Day 1 is set after adding the months, so month-end clamping has no effect on the result.
		// E.g. 31 January 2024 plus 1 month gives 29 February, then 1 February.
		LocalDate nextDate = date.plus(everyNth,ChronoUnit.MONTHS);
		nextDate = nextDate.withDayOfMonth(1);
		LOGGER.debug("Jump to next " + everyNth + "  month " + nextDate);
		return nextDate;
	}

	/**
	 * Get the date based on  weekOfMonth and dayOfWeek
	 * @param localDate
	 * @param weekOfMonth
	 * @param dayOfWeek
	 * @return
	 */
	protected LocalDate getByDayOfWeek(LocalDate localDate, RecurrenceEnums.WEEK_OF_MONTH weekOfMonth, Integer dayOfWeek) {
		LocalDate nextDate;
		// Positive values are java.time DayOfWeek numbers, 1 Monday to 7 Sunday, and DayOfWeek.of
		// throws above 7. Zero and negatives are SYMBOLIC_DAY ids.
		if (dayOfWeek.intValue() > 0) {
			// a weekday provide as one of the java DayOfWeek
			DayOfWeek dayOfWeekNum = DayOfWeek.of(dayOfWeek.intValue());
			nextDate = getByWeekDayOfMonth(localDate, weekOfMonth, dayOfWeekNum);
		} else {
			// one of the SYMBOLIC_DAY(day, weekday, weekend) was provided
			RecurrenceEnums.SYMBOLIC_DAY symbolicDay = RecurrenceEnums.SYMBOLIC_DAY.valueOf(dayOfWeek.intValue());
			nextDate = getByWeekDayOfMonth(localDate, weekOfMonth, symbolicDay);
		}
		return nextDate;
	}

	/**
	 * Get the next date based on a given month date and a given java DayOfWeek
	 * @param localDate
	 * @param weekOfMonth
	 * @param dayOfWeek
	 * @return
	 */
	protected LocalDate getByWeekDayOfMonth(LocalDate localDate, RecurrenceEnums.WEEK_OF_MONTH weekOfMonth, DayOfWeek dayOfWeek) {
		LocalDate nextDate;
		if (weekOfMonth.equals(RecurrenceEnums.WEEK_OF_MONTH.LAST)) {
			nextDate = localDate.with(TemporalAdjusters.lastInMonth(dayOfWeek));
		} else {
			// The WEEK_OF_MONTH id is used as the ordinal. With dayOfWeekInMonth, an ordinal with
			// no match in the month, such as a fifth Monday, yields a date in the following month.
			nextDate = localDate.with(TemporalAdjusters.dayOfWeekInMonth(weekOfMonth.getId(), dayOfWeek));
		}
		LOGGER.debug(LocalizeUtil.getLocalizedTextFromApplicationResources(weekOfMonth.getLabelKey(), Locale.ENGLISH) +
				" " + dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " within month " + nextDate);
		return nextDate;
	}

	/**
	 * Get the next date based on a given month date and a given SYMBOLIC_DAY
	 * @param localDate
	 * @param weekOfMonth
	 * @param symbolicDay day, weekday, weekend
	 * @return
	 */
	protected LocalDate getByWeekDayOfMonth(LocalDate localDate, RecurrenceEnums.WEEK_OF_MONTH weekOfMonth, RecurrenceEnums.SYMBOLIC_DAY symbolicDay) {
		LocalDate nextDate = null;
		//calculate result based on the symbolic day (day, weekday or weekend)
		switch (symbolicDay){
			case DAY:
				if (weekOfMonth.equals(RecurrenceEnums.WEEK_OF_MONTH.LAST)) {
					nextDate = localDate.with(TemporalAdjusters.lastDayOfMonth());
				} else{
					// the n-th day of the month
					nextDate = localDate.with(ChronoField.DAY_OF_MONTH, weekOfMonth.getId());
				}
				break;
			case WEEKDAY:
				if (weekOfMonth.equals(RecurrenceEnums.WEEK_OF_MONTH.LAST)) {
					nextDate = getLastWorkingDayOfMonth(localDate);
				} else if (weekOfMonth.equals(RecurrenceEnums.WEEK_OF_MONTH.FIRST)) {
					nextDate = getFirstWorkingDayOfMonth(localDate);
				} else{
					nextDate = getNthWeekdayOfMonth(localDate, weekOfMonth.getId());
				}
				break;
			case WEEKEND:
				if (weekOfMonth.equals(RecurrenceEnums.WEEK_OF_MONTH.LAST)) {
					nextDate = getLastWeekendDayOfMonth(localDate);
				} else if (weekOfMonth.equals(RecurrenceEnums.WEEK_OF_MONTH.FIRST)) {
					nextDate = getFirstWeekendDayOfMonth(localDate);
				} else{
					nextDate = getNthWeekenddayOfMonth(localDate, weekOfMonth.getId());
				}
				break;
		}
		LOGGER.debug(LocalizeUtil.getLocalizedTextFromApplicationResources(weekOfMonth.getLabelKey(), Locale.ENGLISH) +
				" " + LocalizeUtil.getLocalizedTextFromApplicationResources(symbolicDay.getLabelKey(), Locale.ENGLISH) + " within month " + nextDate);
		return nextDate;
	}

	/**
	 * Get the last working day of month (except Saturday or Sunday)
	 * @param localDate
	 * @return
	 */
	protected static LocalDate getLastWorkingDayOfMonth(LocalDate localDate) {
		// Only Saturday and Sunday are excluded; holidays are not considered. E.g. a month ending
		// on Sunday the 30th gives Friday the 28th.
		LocalDate lastWorkingDayOfMonth = localDate.with(TemporalAdjusters.lastDayOfMonth());
		DayOfWeek dayOfWeek = DayOfWeek.of(lastWorkingDayOfMonth.get(ChronoField.DAY_OF_WEEK));
		switch (dayOfWeek) {
			case SATURDAY:
				lastWorkingDayOfMonth = lastWorkingDayOfMonth.minusDays(1);
				break;
			case SUNDAY:
				lastWorkingDayOfMonth = lastWorkingDayOfMonth.minusDays(2);
				break;
		}
		return lastWorkingDayOfMonth;
	}

	/**
	 * Get the first working day of month (Monday, Tuesday, ...)
	 * @param localDate
	 * @return
	 */
	protected static LocalDate getFirstWorkingDayOfMonth(LocalDate localDate) {
		// Saturday the 1st gives Monday the 3rd; Sunday the 1st gives Monday the 2nd.
		LocalDate lastWorkingDayOfMonth = localDate.with(TemporalAdjusters.firstDayOfMonth());
		DayOfWeek dayOfWeek = DayOfWeek.of(lastWorkingDayOfMonth.get(ChronoField.DAY_OF_WEEK));
		switch (dayOfWeek) {
			case SATURDAY:
				lastWorkingDayOfMonth = lastWorkingDayOfMonth.plusDays(2);
				break;
			case SUNDAY:
				lastWorkingDayOfMonth = lastWorkingDayOfMonth.plusDays(1);
				break;
		}
		return lastWorkingDayOfMonth;
	}

	/**
	 * Get the nth weekday which is different than Saturday or Sunday in the month
	 * @param localDate
	 * @param nth
	 * @return
	 */
	protected LocalDate getNthWeekdayOfMonth(LocalDate localDate, int nth) {
		// Advances nth steps from the day before the 1st; a step landing on Saturday or Sunday moves on to
		// Monday. A large nth can pass the month end.
		LocalDate nextDate = localDate.with(TemporalAdjusters.firstDayOfMonth()).minusDays(1);
		for (int i = 0; i < nth; i ++){
			nextDate = nextDate.plus(1, ChronoUnit.DAYS);
			DayOfWeek dayOfWeek = DayOfWeek.of(nextDate.get(ChronoField.DAY_OF_WEEK));
			switch (dayOfWeek) {
				case SATURDAY:
					nextDate = nextDate.plus(2, ChronoUnit.DAYS);
					break;
				case SUNDAY:
					nextDate = nextDate.plus(1, ChronoUnit.DAYS);
					break;
			}
		}
		return nextDate;
	}

	/**
	 * Get the last weekend day (Saturday or Sunday) of month
	 * @param localDate
	 * @return
	 */
	protected static LocalDate getLastWeekendDayOfMonth(LocalDate localDate) {
		// Moves back from a weekday to the preceding Sunday, e.g. a month ending Wednesday the
		// 31st gives Sunday the 28th.
		LocalDate lastWeekendDayOfMonth = localDate.with(TemporalAdjusters.lastDayOfMonth());
		DayOfWeek dayOfWeek = DayOfWeek.of(lastWeekendDayOfMonth.get(ChronoField.DAY_OF_WEEK));
		switch (dayOfWeek) {
			case MONDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.minusDays(1);
				break;
			case TUESDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.minusDays(2);
				break;
			case WEDNESDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.minusDays(3);
				break;
			case THURSDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.minusDays(4);
				break;
			case FRIDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.minusDays(5);
				break;
		}
		return lastWeekendDayOfMonth;
	}

	/**
	 * Get the first weekend day (Saturday or Sunday) of month
	 * @param localDate
	 * @return
	 */
	protected static LocalDate getFirstWeekendDayOfMonth(LocalDate localDate) {
		// Moves forward to the next Saturday, e.g. Monday the 1st gives Saturday the 6th.
		LocalDate lastWeekendDayOfMonth = localDate.with(TemporalAdjusters.firstDayOfMonth());
		DayOfWeek dayOfWeek = DayOfWeek.of(lastWeekendDayOfMonth.get(ChronoField.DAY_OF_WEEK));
		switch (dayOfWeek) {
			case MONDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.plusDays(5);
				break;
			case TUESDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.plusDays(4);
				break;
			case WEDNESDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.plusDays(3);
				break;
			case THURSDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.plusDays(2);
				break;
			case FRIDAY:
				lastWeekendDayOfMonth = lastWeekendDayOfMonth.plusDays(1);
				break;
		}
		return lastWeekendDayOfMonth;
	}

	/**
	 * Get the nth weekend day (Saturday or Sunday) of month
	 * @param localDate
	 * @param nth
	 * @return
	 */
	protected LocalDate getNthWeekenddayOfMonth(LocalDate localDate, int nth) {
		// Same stepping as getNthWeekdayOfMonth, but a step landing on a weekday jumps to the
		// following Saturday.
		LocalDate nextDate = localDate.with(TemporalAdjusters.firstDayOfMonth()).minusDays(1);
		for (int i = 0; i < nth; i ++){
			nextDate = nextDate.plus(1, ChronoUnit.DAYS);
			DayOfWeek dayOfWeek = DayOfWeek.of(nextDate.get(ChronoField.DAY_OF_WEEK));
			switch (dayOfWeek) {
				case MONDAY:
					nextDate = nextDate.plus(5, ChronoUnit.DAYS);
					break;
				case TUESDAY:
					nextDate = nextDate.plus(4, ChronoUnit.DAYS);
					break;
				case WEDNESDAY:
					nextDate = nextDate.plus(3, ChronoUnit.DAYS);
					break;
				case THURSDAY:
					nextDate = nextDate.plus(2, ChronoUnit.DAYS);
					break;
				case FRIDAY:
					nextDate = nextDate.plus(1, ChronoUnit.DAYS);
					break;
			}
		}
		return nextDate;
	}
}
