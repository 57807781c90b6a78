/*
 * Builds YearlyPeriod objects either as a default taken from one date-time or from stored property
 * beans keyed by name. The default repeats every year on the day of month and month of the given
 * date-time, in month-day mode. The stored variant reads monthlyMode, monthdays, weekOfMonth,
 * weekday and months, and fills fixed defaults for the three single values when they are absent.
 * Only a stored monthlyMode sets the customized flag here, beyond what the constructor sets from
 * periodEvery.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.item.recurrence.RecurrenceEnums;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class YearlyPeriodBuilder extends AbstarctRecurrencePeriodBuilder {

	private final static Logger LOGGER = LogManager.getLogger(YearlyPeriodBuilder.class);
	
	@Override
	public RecurrencePeriod getDefaultRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType,
			LocalDateTime localDateTime) {
		YearlyPeriod yearlyPeriod = new YearlyPeriod(periodType, 1);
		// The mode is set before the null check, so even without a date-time the default period
		// uses month-day mode.
		yearlyPeriod.setMonthlyMode(RecurrenceEnums.MONTHLY_MODE.MONTH_DAY);
		if (localDateTime!=null) {
			yearlyPeriod.setLocalTime(getTime(localDateTime));
			// A date-time on day 15 of month 3 yields days of month {15} and months {3}, each a
			// one-element sorted set.
			int dayOfMonth = localDateTime.get(ChronoField.DAY_OF_MONTH);
			SortedSet<Integer> daysOfMonth = new TreeSet<Integer>();
			daysOfMonth.add(dayOfMonth);
			yearlyPeriod.setDaysOfMonth(daysOfMonth);
			int monthOfYear = localDateTime.get(ChronoField.MONTH_OF_YEAR);
			SortedSet<Integer> monthsOfYear = new TreeSet<Integer>();
			monthsOfYear.add(monthOfYear);
			yearlyPeriod.setMonths(monthsOfYear);
			LOGGER.debug("Yearly on " + dayOfMonth + ". day of " + Month.of(monthOfYear).getDisplayName(TextStyle.FULL, Locale.ENGLISH));
		}
		return yearlyPeriod;
	}

	@Override
	public RecurrencePeriod getRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType,
			Integer periodEvery,
			Map<String, List<TRecurrencePeriodPropBean>> recurrencePeriodPropBeansMap,
			LocalDateTime localDateTime) {
		YearlyPeriod yearlyPeriod = new YearlyPeriod(periodType, periodEvery);
		yearlyPeriod.setLocalTime(getTime(localDateTime));
		// With a null map, none of the monthly settings or months are assigned, unlike the default
		// method, which always sets MONTH_DAY.
		if (recurrencePeriodPropBeansMap!=null) {
			Integer monthlyModeInt = loadSingleIntValueProp(recurrencePeriodPropBeansMap.get("monthlyMode"));
			RecurrenceEnums.MONTHLY_MODE monthlyMode;
			// When no monthly mode is stored, MONTH_DAY is used and the customized flag stays as
			// the constructor left it.
			if (monthlyModeInt==null) {
				//not customized monthly period: set the default explicitly
				monthlyMode = RecurrenceEnums.MONTHLY_MODE.MONTH_DAY;
			} else {
				monthlyMode = RecurrenceEnums.MONTHLY_MODE.valueOf(monthlyModeInt);
				yearlyPeriod.setCustomized(true);
			}
			LOGGER.debug("Monthly mode " + monthlyMode);
			yearlyPeriod.setMonthlyMode(monthlyMode);
			SortedSet<Integer> monthdays = loadMultipleIntValueProp(recurrencePeriodPropBeansMap.get("monthdays"));
			LOGGER.debug("Month days " + monthdays);
			// Month days are assigned as loaded, with no fallback, whichever monthly mode is
			// active.
			yearlyPeriod.setDaysOfMonth(monthdays);
			Integer weekOfMonthInt = loadSingleIntValueProp(recurrencePeriodPropBeansMap.get("weekOfMonth"));
			RecurrenceEnums.WEEK_OF_MONTH weekOfMonth;
			// Week of month falls back to FIRST, and a stored value is converted without changing
			// the customized flag.
			if (weekOfMonthInt == null) {
				//not customized monthly period: set the default explicitly
				weekOfMonth = RecurrenceEnums.WEEK_OF_MONTH.FIRST;
			} else {
				weekOfMonth = RecurrenceEnums.WEEK_OF_MONTH.valueOf(weekOfMonthInt);
				
			}
			yearlyPeriod.setWeekOfMonth(weekOfMonth);
			Integer weekdayInt = loadSingleIntValueProp(recurrencePeriodPropBeansMap.get("weekday"));
			// The weekday is kept as an ISO number, so the Monday fallback stores 1.
			if (weekdayInt==null) {
				//not customized monthly period: set the default explicitly
				weekdayInt = DayOfWeek.MONDAY.getValue();
			} 
			yearlyPeriod.setDayOfWeek(weekdayInt);
			// Months are set as loaded with no default; if none are stored, YearlyPeriod.isEmpty
			// reports true whenever the result is null or empty.
			SortedSet<Integer> selectedMonths = loadMultipleIntValueProp(recurrencePeriodPropBeansMap.get("months"));
			yearlyPeriod.setMonths(selectedMonths);
		}
		return yearlyPeriod;
	}

}
