/*
 * Maps a recurrence period type to a newly created builder for that type, reached through one
 * lazily created shared factory instance.
 */
package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.item.recurrence.RecurrenceEnums;

/**
 * Factory for recurrence period builder
 *
 */
public class PeriodBuilderFactory {
	
	private static PeriodBuilderFactory instance;
	
	public static PeriodBuilderFactory getInstance() {
		if (instance==null) {
			instance = new PeriodBuilderFactory();		
		}
		return instance;
	}
	
	/**
	 * Each call returns a new builder, and null when periodType is null or matches none of the
	 * four handled types.
	 */
	public IRecurrencePeriodBuilder getRecurrencePeriodBuilder(RecurrenceEnums.PERIOD_TYPE periodType) {
		if (periodType!=null) {
			switch (periodType) {
			case DAILY:
				return new DailyPeriodBuilder();
			case WEEKLY:
				return new WeeklyPeriodBuilder();
			case MONTHLY:
				return new MonthlyPeriodBuilder();
			case YEARLY:
				return new YearlyPeriodBuilder();
			default:
				return null;
			}
		}
		return null;
	}
}
