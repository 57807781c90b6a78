/*
 * A monthly recurrence period in one of two modes: MONTH_DAY, with a set of days of the month, or
 * WEEK_DAY, with a week of the month and a weekday or symbolic day. isEmpty and the label look
 * only at the fields of the active mode, so values of the other mode may be present and are then
 * ignored. The label joins the type or every-n-th text, the mode text and the time.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.resources.LocalizeUtil;

import java.time.DayOfWeek;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.SortedSet;

/**
 * A monthly period: on days of the month, or on a (symbolic) day of a week of the month.
 */
public class MonthlyPeriod extends RecurrencePeriod {

	public MonthlyPeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer everyNth) {
		super(periodType, everyNth);
	}

	public RecurrenceEnums.MONTHLY_MODE getMonthlyMode() {
		return monthlyMode;
	}

	public void setMonthlyMode(RecurrenceEnums.MONTHLY_MODE monthlyMode) {
		this.monthlyMode = monthlyMode;
	}

	public SortedSet<Integer> getDaysOfMonth() {
		return daysOfMonth;
	}

	public void setDaysOfMonth(SortedSet<Integer> daysOfMonth) {
		this.daysOfMonth = daysOfMonth;
	}

	public RecurrenceEnums.WEEK_OF_MONTH getWeekOfMonth() {
		return weekOfMonth;
	}

	public void setWeekOfMonth(RecurrenceEnums.WEEK_OF_MONTH weekOfMonth) {
		this.weekOfMonth = weekOfMonth;
	}

	/**
	 * The day of the week (1 Monday ... 7 Sunday) or a symbolic day (negative)
	 */
	public Integer getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(Integer dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	@Override
	public boolean isEmpty() {
		// WEEK_DAY needs both its fields; every other mode, null included, is judged by the days
		// of the month.
		if (RecurrenceEnums.MONTHLY_MODE.WEEK_DAY.equals(monthlyMode)) {
			return weekOfMonth == null || dayOfWeek == null;
		}
		return daysOfMonth == null || daysOfMonth.isEmpty();
	}

	@Override
	public String getLabel(Locale locale) {
		StringBuilder sb = new StringBuilder();
		// The every-n-th text is used only when the period is customized and n is above 1; with n
		// 3 the key gets 3 as its parameter.
		if (isCustomized() && everyNth!=null && everyNth>1) {
			sb.append(LocalizeUtil.getParametrizedString("item.recurrence.period.monthlyEveryNThLabel", new Object[]{getEveryNth()}, locale));
		} else {
			sb.append(LocalizeUtil.getLocalizedTextFromApplicationResources(getPeriodType().getLabelKey(), locale));
		}
		sb.append(monthConfigLabel(locale));
		sb.append(getLocalTimeLabel(locale));
		return sb.toString();
	}

	/**
	 * The days of the month, or the day of the week of the month, as a label
	 */
	protected String monthConfigLabel(Locale locale) {
		StringBuilder sb = new StringBuilder();
		// Same choice of mode as isEmpty, so a null mode falls through to the days branch.
		if (RecurrenceEnums.MONTHLY_MODE.WEEK_DAY.equals(monthlyMode)) {
			if (weekOfMonth != null && dayOfWeek != null) {
				sb.append(" ").append(LocalizeUtil.getLocalizedTextFromApplicationResources(RecurrenceEnums.MONTHLY_MODE.WEEK_DAY.getLabelKey(), locale));
				sb.append(" ").append(LocalizeUtil.getLocalizedTextFromApplicationResources(weekOfMonth.getLabelKey(), locale));
				String day;
				// A positive value is an ISO weekday shown by its full localized name; any other
				// value is looked up as a symbolic day.
				if (dayOfWeek.intValue() > 0) {
					day = DayOfWeek.of(dayOfWeek.intValue()).getDisplayName(TextStyle.FULL, locale);
				} else {
					day = LocalizeUtil.getLocalizedTextFromApplicationResources(RecurrenceEnums.SYMBOLIC_DAY.valueOf(dayOfWeek.intValue()).getLabelKey(), locale);
				}
				sb.append(" ").append(day);
			}
		} else if (daysOfMonth != null && !daysOfMonth.isEmpty()) {
			sb.append(" ").append(LocalizeUtil.getLocalizedTextFromApplicationResources(RecurrenceEnums.MONTHLY_MODE.MONTH_DAY.getLabelKey(), locale));
			// The sorted set keeps the days ascending: {15, 1} gives " 1 15".
			for (Integer day : daysOfMonth) {
				sb.append(" ").append(day);
			}
		}
		return sb.toString();
	}

	protected RecurrenceEnums.MONTHLY_MODE monthlyMode;

	/**
	 * Sorted, so the days come out in ascending order.
	 */
	protected SortedSet<Integer> daysOfMonth;

	protected RecurrenceEnums.WEEK_OF_MONTH weekOfMonth;

	/**
	 * 1 to 7 for Monday to Sunday, negative for a symbolic day.
	 */
	protected Integer dayOfWeek;
}
