package com.pribevan.track.item.recurrence.period;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.item.recurrence.RecurrenceEnums;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * Builds the recurrence period of a period type: the default one of a date, or the customized
 * one from its stored properties (by property name).
 */
public interface IRecurrencePeriodBuilder {

	RecurrencePeriod getDefaultRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType, LocalDateTime localDateTime);

	RecurrencePeriod getRecurrencePeriod(RecurrenceEnums.PERIOD_TYPE periodType, Integer periodEvery,
			Map<String, List<TRecurrencePeriodPropBean>> recurrencePeriodPropBeansMap, LocalDateTime localDateTime);
}
