/*
 * Holds a weekly recurrence rule, the base period data plus a sorted set of weekdays, and renders
 * it as localized text. The period counts as empty when no weekdays are set, and the label lists
 * the day names in the set's own order.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.resources.LocalizeUtil;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.SortedSet;

public class WeeklyPeriod extends RecurrencePeriod {

	public WeeklyPeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer everyNth) {
		super(periodType, everyNth);
	}

	public SortedSet<DayOfWeek> getWeekdays() {
		return weekdays;
	}

	public void setWeekdays(SortedSet<DayOfWeek> weekdays) {
		this.weekdays = weekdays;
	}

	@Override
	public boolean isEmpty() {
		return weekdays==null || weekdays.isEmpty();
	}

	@Override
	public String getLabel(Locale locale) {
		StringBuilder sb = new StringBuilder();
		// The every-nth text is used only for a customized period with everyNth above 1: everyNth
		// 3 selects the parametrized weekly label with 3, while everyNth 1 falls back to the plain
		// period type label.
		if (isCustomized() && everyNth!=null && everyNth>1) {
			String every = LocalizeUtil.getParametrizedString("item.recurrence.period.weeklyEveryNThLabel", new Object[]{getEveryNth()}, locale);
			sb.append(every);
		} else {
			String period = LocalizeUtil.getLocalizedTextFromApplicationResources(getPeriodType().getLabelKey(), locale);
			sb.append(period);
		}
		if (weekdays!=null && !weekdays.isEmpty()) {
			String daysOfMonthStr = LocalizeUtil.getLocalizedTextFromApplicationResources("item.recurrence.period.weekly.onDaysLabel", locale);
			sb.append(" ").append(daysOfMonthStr);
			for (DayOfWeek dayOfWeek : weekdays) {
				// Each day is written in its full locale-specific form, for example Monday in
				// English.
				sb.append(" ").append(dayOfWeek.getDisplayName(TextStyle.FULL, locale));
			}
		}
		// This adds a space, the localized "at" text and the time only when a local time is set,
		// and nothing otherwise.
		sb.append(getLocalTimeLabel(locale));
		return sb.toString();
	}

	/**
	 * The weekdays on which the occurrence is generated
	 */
	protected SortedSet<DayOfWeek> weekdays;
	
}
