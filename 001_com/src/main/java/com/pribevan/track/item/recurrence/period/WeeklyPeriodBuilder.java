/*
 * Builds WeeklyPeriod objects either as a default taken from a single date-time or from stored
 * property beans keyed by name. The default repeats every week on the weekday of the given
 * date-time, at its time of day. The stored variant reads only the "weekdays" entry, turns each
 * ISO weekday number into a DayOfWeek, and marks the period customized when at least one day is
 * found. Time-of-day extraction and property parsing come from the inherited base builder methods.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.item.recurrence.RecurrenceEnums;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WeeklyPeriodBuilder extends AbstarctRecurrencePeriodBuilder {

	private final static Logger LOGGER = LogManager.getLogger(WeeklyPeriodBuilder.class);
	
	@Override
	public RecurrencePeriod getDefaultRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType,
			LocalDateTime localDateTime) {
		// Passing everyNth 1 already sets the customized flag, because the constructor sets it for
		// any value above 0.
		WeeklyPeriod weeklyPeriod = new WeeklyPeriod(periodType, 1);
		if (localDateTime!=null) {
			weeklyPeriod.setLocalTime(getTime(localDateTime));
			// DAY_OF_WEEK yields 1 for Monday through 7 for Sunday, so DayOfWeek.of maps it
			// directly; a Wednesday gives 3 and WEDNESDAY.
			int dayOfWeekInt = localDateTime.get(ChronoField.DAY_OF_WEEK);
			DayOfWeek dayOfWeek = DayOfWeek.of(dayOfWeekInt);
			if (dayOfWeek!=null) {
				SortedSet<DayOfWeek> weekdays = new TreeSet<DayOfWeek>();
				weekdays.add(dayOfWeek);
				weeklyPeriod.setWeekdays(weekdays);
				LOGGER.debug("Weekly on " + dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH));
			}
		}
		return weeklyPeriod;
	}

	@Override
	public RecurrencePeriod getRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType,
			Integer periodEvery,
			Map<String, List<TRecurrencePeriodPropBean>> recurrencePeriodPropBeansMap,
			LocalDateTime localDateTime) {
		WeeklyPeriod weeklyPeriod = new WeeklyPeriod(periodType, periodEvery);
		weeklyPeriod.setLocalTime(getTime(localDateTime));
		if (recurrencePeriodPropBeansMap!=null) {
			// If the map or this entry is missing, weekdays stay null and isEmpty reports true.
			List<TRecurrencePeriodPropBean> weekdaysConfig = recurrencePeriodPropBeansMap.get("weekdays");
			if (weekdaysConfig!=null) {
				SortedSet<Integer> weekdays = loadMultipleIntValueProp(weekdaysConfig);
				SortedSet<DayOfWeek> daysOfWeek = new TreeSet<DayOfWeek>();
				if (weekdays!=null && !weekdays.isEmpty()) {
					LOGGER.debug("Weekly on ");
					for (Iterator<Integer> iterator = weekdays.iterator(); iterator.hasNext();) {
						Integer weekday = iterator.next();
						// Stored values must lie between 1 and 7, since DayOfWeek.of throws
						// DateTimeException for any other number, such as 0.
						DayOfWeek dayOfWeek = DayOfWeek.of(weekday);
						daysOfWeek.add(dayOfWeek);
						LOGGER.debug(dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " ");
					}
					weeklyPeriod.setCustomized(true);
				} 
				// When the entry exists but yields no values, an empty set is still assigned and
				// this step leaves the customized flag unchanged.
				weeklyPeriod.setWeekdays(daysOfWeek);
			}
		}	
		return weeklyPeriod;
	}

}
