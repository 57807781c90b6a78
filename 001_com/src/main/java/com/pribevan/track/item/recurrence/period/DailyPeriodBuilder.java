/*
 * Creates daily periods: a default that recurs every day at the time of the given date, or one
 * from the stored properties, of which only the weekdays-only property is read. The period is
 * marked customized only when that property was stored, which is what lets its label show the
 * every-n-th text.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.item.recurrence.RecurrencePeriodConfigBL;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * Builds the daily periods: by default every day.
 */
public class DailyPeriodBuilder extends AbstarctRecurrencePeriodBuilder {

	@Override
	public RecurrencePeriod getDefaultRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType, LocalDateTime localDateTime) {
		// The default recurs every single day.
		DailyPeriod dailyPeriod = new DailyPeriod(periodType, 1);
		dailyPeriod.setLocalTime(getTime(localDateTime));
		return dailyPeriod;
	}

	@Override
	public RecurrencePeriod getRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer periodEvery,
			Map<String, List<TRecurrencePeriodPropBean>> recurrencePeriodPropBeansMap, LocalDateTime localDateTime) {
		// periodEvery is taken as stored and may be null, in which case the label falls back to
		// the type label.
		DailyPeriod dailyPeriod = new DailyPeriod(periodType, periodEvery);
		dailyPeriod.setLocalTime(getTime(localDateTime));
		if (recurrencePeriodPropBeansMap != null) {
			List<TRecurrencePeriodPropBean> weekdaysOnly = recurrencePeriodPropBeansMap.get(RecurrencePeriodConfigBL.DAILY_WEEKDAYS_ONLY_PARAM);
			// Without the property the weekday flag stays false and the period stays uncustomized,
			// even when periodEvery is above 1.
			if (weekdaysOnly != null) {
				dailyPeriod.setWeekday(loadBooleanValueProp(weekdaysOnly));
				dailyPeriod.setCustomized(true);
			}
		}
		return dailyPeriod;
	}
}
