/*
 * A daily recurrence period that adds to the base period a flag limiting it to weekdays and builds
 * its display label. The label shows the every-n-th text only when the period is customized and n
 * exceeds 1, and the plain type label otherwise, followed by the weekday note and the time.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.Locale;

/**
 * A daily period: every n-th day, or every n-th working day (Monday to Friday).
 */
public class DailyPeriod extends RecurrencePeriod {

	public DailyPeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer everyNth) {
		super(periodType, everyNth);
	}

	public boolean isWeekday() {
		return weekday;
	}

	public void setWeekday(boolean weekday) {
		this.weekday = weekday;
	}

	@Override
	public boolean isEmpty() {
		// A daily period matches some day in every case, so it is never empty.
		return false;
	}

	@Override
	public String getLabel(Locale locale) {
		StringBuilder sb = new StringBuilder();
		if (isCustomized() && everyNth!=null && everyNth>1) {
			sb.append(LocalizeUtil.getParametrizedString("item.recurrence.period.dailyEveryNThLabel", new Object[]{getEveryNth()}, locale));
		} else {
			sb.append(LocalizeUtil.getLocalizedTextFromApplicationResources(getPeriodType().getLabelKey(), locale));
		}
		if (weekday) {
			sb.append(" ").append(LocalizeUtil.getLocalizedTextFromApplicationResources("item.recurrence.period.daily.weekdaysOnly", locale));
		}
		sb.append(getLocalTimeLabel(locale));
		return sb.toString();
	}

	/**
	 * Set by the builder only when the weekdays-only property was stored.
	 */
	protected boolean weekday;
}
