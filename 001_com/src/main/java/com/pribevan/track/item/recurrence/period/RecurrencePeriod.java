package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.resources.LocalizeUtil;

import java.time.LocalTime;
import java.util.Locale;

/**
 * Base object form recurrence rules
 *
 */
public abstract class RecurrencePeriod {

	/**
	 * Any positive everyNth sets customized, so the default 1 passed by the builders already sets
	 * it; null or zero leaves it false.
	 */
	public RecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer everyNth) {
		super();
		this.periodType = periodType;
		this.everyNth = everyNth;
		if (everyNth!=null && everyNth>0) { //at least 1 using the default so visible only when greater than 1 
			setCustomized(true);
		}
	}

	public RecurrenceEnums.PERIOD_TYPE getPeriodType() {
		return periodType;
	}

	public void setPeriodType(RecurrenceEnums.PERIOD_TYPE periodType) {
		this.periodType = periodType;
	}

	public Integer getEveryNth() {
		return everyNth;
	}

	public void setEveryNth(Integer everyNth) {
		this.everyNth = everyNth;
	}
	
	public abstract String getLabel(Locale locale);

	public abstract boolean isEmpty();

	public boolean isCustomized() {
		return customized;
	}

	public void setCustomized(boolean customized) {
		this.customized = customized;
	}
	
	public LocalTime getLocalTime() {
		return localTime;
	}

	public void setLocalTime(LocalTime localTime) {
		this.localTime = localTime;
	}
	
	/**
	 * Empty when no time is set, otherwise a leading space, the localized atTime text and the
	 * time, so subclasses can append it as is.
	 */
	protected String getLocalTimeLabel(Locale locale) {
		StringBuilder sb = new StringBuilder();
		if (localTime!=null) {
			String time = LocalizeUtil.getLocalizedTextFromApplicationResources("item.recurrence.atTime", locale);
			sb.append(" ").append(time).append(" ").append(localTime);
		}
		return sb.toString();
	}

	/**
	 * The recurrence type
	 */
	protected RecurrenceEnums.PERIOD_TYPE periodType;
	
	/**
	 * Every nth period
	 */
	protected Integer everyNth;
	
	/**
	 * Customized period where the user explicitly made settings 
	 */
	protected boolean customized;

	/**
	 * E.g. a daily recurrence next run can be set the next day at 8:00 while the current recurrence 7:00
	 */
	protected LocalTime localTime;
	
}
