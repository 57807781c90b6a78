/*
 * Creates monthly periods: a default that recurs on the given date's day of the month in MONTH_DAY
 * mode, or one from the stored properties. When properties are given, every field of both modes is
 * filled, with a default wherever a property is missing. The period is marked customized only when
 * the mode property was stored.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.item.recurrence.RecurrencePeriodConfigBL;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Builds the monthly periods: by default on the day of the month of the date.
 */
public class MonthlyPeriodBuilder extends AbstarctRecurrencePeriodBuilder {

	@Override
	public RecurrencePeriod getDefaultRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType, LocalDateTime localDateTime) {
		MonthlyPeriod monthlyPeriod = new MonthlyPeriod(periodType, 1);
		monthlyPeriod.setMonthlyMode(RecurrenceEnums.MONTHLY_MODE.MONTH_DAY);
		// Without a date the default has no time and no days, so isEmpty reports it as empty.
		if (localDateTime != null) {
			monthlyPeriod.setLocalTime(getTime(localDateTime));
			SortedSet<Integer> daysOfMonth = new TreeSet<>();
			// A date on the 31st gives the day set {31}.
			daysOfMonth.add(localDateTime.get(ChronoField.DAY_OF_MONTH));
			monthlyPeriod.setDaysOfMonth(daysOfMonth);
		}
		return monthlyPeriod;
	}

	@Override
	public RecurrencePeriod getRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer periodEvery,
			Map<String, List<TRecurrencePeriodPropBean>> recurrencePeriodPropBeansMap, LocalDateTime localDateTime) {
		MonthlyPeriod monthlyPeriod = new MonthlyPeriod(periodType, periodEvery);
		monthlyPeriod.setLocalTime(getTime(localDateTime));
		// A null map leaves mode and days null, so the period counts as empty.
		if (recurrencePeriodPropBeansMap != null) {
			Integer monthlyModeInt = loadSingleIntValueProp(recurrencePeriodPropBeansMap.get(RecurrencePeriodConfigBL.MONTHLY_MODE_PARAM));
			// A missing mode falls back to MONTH_DAY without marking the period customized, so its
			// label ignores an every-n-th above 1.
			if (monthlyModeInt == null) {
				monthlyPeriod.setMonthlyMode(RecurrenceEnums.MONTHLY_MODE.MONTH_DAY);
			} else {
				monthlyPeriod.setMonthlyMode(RecurrenceEnums.MONTHLY_MODE.valueOf(monthlyModeInt.intValue()));
				monthlyPeriod.setCustomized(true);
			}
			// Yields an empty set when no days are stored.
			monthlyPeriod.setDaysOfMonth(loadMultipleIntValueProp(recurrencePeriodPropBeansMap.get(RecurrencePeriodConfigBL.MONTHLY_DAYS_PARAM)));
			Integer weekOfMonthInt = loadSingleIntValueProp(recurrencePeriodPropBeansMap.get(RecurrencePeriodConfigBL.MONTHLY_WEEK_OF_MONTH_PARAM));
			// The week defaults to FIRST and the day to Monday (1), so a WEEK_DAY period built
			// from a map is never empty.
			monthlyPeriod.setWeekOfMonth(weekOfMonthInt == null ? RecurrenceEnums.WEEK_OF_MONTH.FIRST
					: RecurrenceEnums.WEEK_OF_MONTH.valueOf(weekOfMonthInt.intValue()));
			Integer weekdayInt = loadSingleIntValueProp(recurrencePeriodPropBeansMap.get(RecurrencePeriodConfigBL.MONTHLY_WEEK_DAY_PARAM));
			monthlyPeriod.setDayOfWeek(weekdayInt == null ? DayOfWeek.MONDAY.getValue() : weekdayInt);
		}
		return monthlyPeriod;
	}
}
