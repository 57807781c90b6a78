package com.pribevan.track.item.recurrence.generator;

import com.pribevan.track.item.recurrence.GeneratingLimit;
import com.pribevan.track.item.recurrence.NextDatesChunk;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;

import java.time.LocalDate;

/**
 * Generates a following date(s) after a previous date and a given period
 *
 */
public interface INextDatesGenerator{

    /**
     * Calculate the next date list
     * @param recurrencePeriod
     * @param previousDate
     * @param generatingLimit
     * @return
     */
    NextDatesChunk getNextDates(RecurrencePeriod recurrencePeriod, LocalDate previousDate, GeneratingLimit generatingLimit);

}
