package com.pribevan.track.item.recurrence.generator;

import com.pribevan.track.item.recurrence.RecurrenceEnums;

/**
 * Get an appropriate generator based on periodType
 *
 */
public class DatesGenaratorFactory {
	/**
	 * Created lazily by getInstance and reused by later calls.
	 */
	private static DatesGenaratorFactory instance;

	/**
	 * Returns the DatesGenaratorFactory
	 * @return
	 */
	public static DatesGenaratorFactory getInstance() {
		if (instance==null) {
			instance = new DatesGenaratorFactory();
		}
		return instance;
	}

	/**
	 * Get the dates generator for the period type
	 * @param periodType
	 * @return
	 */
	public INextDatesGenerator getDatesGenarator(RecurrenceEnums.PERIOD_TYPE periodType){
		// Each call returns a new generator. A null type or any other period type, such as
		// NO_REPEAT or CUSTOM, yields null, so callers must check the result.
		if (periodType!=null) {
			switch(periodType){
				case DAILY:{
					//daily
					return new DailyDatesGenerator();
				}
				case WEEKLY:{
					//weekly
					return new WeeklyDatesGenerator();
				}
				case MONTHLY:{
					//monthly
					return new MonthlyDatesGenerator();
				}
				case YEARLY:{
					//yearly
					return new YearlyDatesGenerator();
				}
			}
		}
		return null;
	}
}
