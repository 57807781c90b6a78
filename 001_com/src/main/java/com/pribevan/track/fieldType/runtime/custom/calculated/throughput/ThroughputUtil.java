package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import com.pribevan.track.item.history.HistorySelectValues;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.resourceCalendar.itemDuration.CalendarPeriod;
import com.pribevan.track.resourceCalendar.itemDuration.FreeHours;
import com.pribevan.track.resourceCalendar.itemDuration.ItemDurationBL;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Splits an elapsed time span into non-free days plus the hours and minutes of the time-of-day
 * difference, and sums those parts back into totals.
 */
public class ThroughputUtil {
    private static final int MINUTES_IN_DAY = 24 * 60;
    private static final int MINUTES_IN_HOUR = 60;
    private static final int HOURS_IN_DAY = 24;

    /**
     * Groups history rows by work item ID, keeping input order within each list. Null input gives
     * an empty map.
     */
    public static Map<Integer, List<HistorySelectValues>> mapByItemID(List<HistorySelectValues> historySelectValues) {
        Map<Integer, List<HistorySelectValues>> historySelectValuesMap = new HashMap<Integer, List<HistorySelectValues>>();
        if (historySelectValues != null) {
            for (HistorySelectValues historySelectValue : historySelectValues) {
                // Build a map of item IDs to HistorySelectValues
                Integer itemID = historySelectValue.getWorkItemID();
                historySelectValuesMap.computeIfAbsent(itemID, value -> new ArrayList<HistorySelectValues>()).add(historySelectValue);
            }
        }
        return historySelectValuesMap;
    }

    /**
     * Computes and sets the durations into the ThroughputTOs of the customComputedMap
     *
     * @param customComputedMap
     * @param calendarWorktime
     */
    public static void computeDurations(Map<Integer, ThroughputTO> customComputedMap, CalendarWorktime calendarWorktime) {
        // Updates the ThroughputTOs in place; the map must not be null.
        for (ThroughputTO throughputTO : customComputedMap.values()) {
            computeDuration(throughputTO, calendarWorktime);
        }
    }

    private static void computeDuration(ThroughputTO throughputTO, CalendarWorktime calendarWorkingHours) {
        Date startDate = throughputTO.getBeginDate();
        Date endDate = throughputTO.getEndDate();
        // Objects with a missing date, or with begin not before end, keep null durations.
        if (startDate != null && endDate != null && startDate.before(endDate)) {
            LocalDate itemLocalDateStart = DateConversionUtil.dateToLocalDate(startDate);
            LocalDate itemLocalDateEnd = DateConversionUtil.dateToLocalDate(endDate);
            LocalTime itemLocalTimeStart = DateConversionUtil.dateToLocalTime(startDate);
            LocalTime itemLocalTimeEnd = DateConversionUtil.dateToLocalTime(endDate);
            //whether the time part of the start is before the time part of the end
            boolean timePartIsBefore = itemLocalTimeStart.isBefore(itemLocalTimeEnd);
            //build a map with all dates in the time span which should not be considered
            List<CalendarPeriod> filteredCalendarPeriods = ItemDurationBL.filterCalenderExeptionPeriod(calendarWorkingHours.getExceptionPeriods(), itemLocalDateStart, itemLocalDateEnd);
            Map<LocalDate, FreeHours> freeDays = ItemDurationBL.mergeFreeDays(filteredCalendarPeriods, itemLocalDateStart, itemLocalDateEnd, calendarWorkingHours.getFreeWeekDays());
            // Hours and minutes come from the time-of-day parts only; days are counted separately
            // below.
            countDurations(throughputTO, itemLocalTimeStart,itemLocalTimeEnd, calendarWorkingHours);
            int days = countDays(itemLocalDateStart, itemLocalDateEnd, freeDays);
            //the end time is not after the start time: the last day is not a full day
            if (!timePartIsBefore) {
                // Example: Mon 10:00 to Wed 09:00 counts Mon and Tue, giving 2 days, then drops to
                // 1. countDurations adds 23 h, so the total is 1 day 23 h.
                days--;
            }
            throughputTO.setDurationInDays(days);
        }
    }

    /**
     * Counts the days which are not free
     * @param itemDateStart
     * @param itemDateEnd
     * @param freeDays
     * @return
     */
    private static int countDays(LocalDate itemDateStart, LocalDate itemDateEnd, Map<LocalDate, FreeHours> freeDays) {
        int days = 0;
        // Start date inclusive, end date exclusive. Only presence in freeDays matters; the
        // FreeHours values are not read.
        for (LocalDate localDate = itemDateStart; localDate.isBefore(itemDateEnd); localDate = localDate.plusDays(1)) {
            if (!freeDays.containsKey(localDate)) {
                ++days;
            }
        }
        return days;
    }

    /**
     * Counts the time within a day
     * @param throughputTO
     * @param itemTimeStart
     * @param itemTimeEnd
     * @param calendarWorkingHours
     * @return
     */
    private static ThroughputTO countDurations(ThroughputTO throughputTO, LocalTime itemTimeStart, LocalTime itemTimeEnd, CalendarWorktime calendarWorkingHours) {
        // Example without sections: 22:00 to 01:00 gives -1260 minutes, plus 1440 = 180, which is
        // stored as 3 h 0 min.
        long durationInMinutes;
        List<WorkingHourSection> workingHourSections = calendarWorkingHours.getWorkingHourSections();
        if (workingHourSections != null && !workingHourSections.isEmpty()) {
            if (itemTimeEnd.isBefore(itemTimeStart)) {
                //if the end time is before start time then it means that the item is ended past midnight, in which case it is rather easier to compute the inverse
                durationInMinutes = CalendarWorkingHoursUtil.countWorkingMinutes(itemTimeEnd, itemTimeStart, workingHourSections);
                // Complement within the workday. getWorkingMinutes must be set, or unboxing null
                // throws NullPointerException.
                durationInMinutes = calendarWorkingHours.getWorkingMinutes() - durationInMinutes;
            } else {
                durationInMinutes = CalendarWorkingHoursUtil.countWorkingMinutes(itemTimeStart, itemTimeEnd, workingHourSections);
            }
        } else {
            durationInMinutes = CalendarWorkingHoursUtil.getDifferenceInMinutes(itemTimeStart, itemTimeEnd);
            if (durationInMinutes < 0) {
                durationInMinutes = MINUTES_IN_DAY + durationInMinutes;
            }
        }
        // For example, 185 minutes becomes 3 h 5 min. The same instance is returned.
        long hours = durationInMinutes / MINUTES_IN_HOUR;
        long minutes = durationInMinutes % MINUTES_IN_HOUR;
        throughputTO.setDurationInHours((int) hours);
        throughputTO.setDurationInMinutes((int) minutes);
        return throughputTO;
    }

    /**
     * Days are multiplied by workingMinutes when given, otherwise by 1440. For example, 1 day 2 h
     * 5 min with null gives 1440 + 120 + 5 = 1565.
     */
    public static long getTotalDurationInMinutes(ThroughputTO throughputTO, Integer workingMinutes) {
        long result = 0;
        if (throughputTO != null) {
            Integer durationInDays = throughputTO.getDurationInDays();
            if (durationInDays != null) {
                int minuteFactor;
                if (workingMinutes == null) {
                    minuteFactor = MINUTES_IN_DAY;
                } else {
                    minuteFactor = workingMinutes;
                }
                result +=  durationInDays * minuteFactor;
            }
            Integer durationInHours = throughputTO.getDurationInHours();
            if (durationInHours != null) {
                result += durationInHours * MINUTES_IN_HOUR;
            }
            Integer durationInMinutes = throughputTO.getDurationInMinutes();
            if (durationInMinutes != null) {
                result += durationInMinutes;
            }
        }
        return result;
    }

    /**
     * Days count as 24 hours. For example, 1 day 2 h 31 min gives 27, while exactly 30 minutes is
     * not rounded up.
     */
    public static long getTotalDurationInHours(ThroughputTO throughputTO) {
        long result = 0;
        if (throughputTO != null) {
            Integer durationInDays = throughputTO.getDurationInDays();
            if (durationInDays != null) {
                result += durationInDays * HOURS_IN_DAY;
            }
            Integer durationInHours = throughputTO.getDurationInHours();
            if (durationInHours != null) {
                result += durationInHours;
            }
            Integer durationInMinutes = throughputTO.getDurationInMinutes();
            if (durationInMinutes != null) {
                //round up the remaining minutes above half an hour
                if (durationInMinutes > MINUTES_IN_HOUR / 2) {
                    ++result;
                }
            }
        }
        return result;
    }

    /**
     * For example, 2 days 13 h gives 3, and 2 days 12 h 59 min gives 2.
     */
    public static long getTotalDurationInDays(ThroughputTO throughputTO) {
        long result = 0;
        if (throughputTO != null) {
            Integer durationInDays = throughputTO.getDurationInDays();
            if (durationInDays != null) {
                result += durationInDays;
            }
            Integer durationInHours = throughputTO.getDurationInHours();
            if (durationInHours != null) {
                //round up the remaining hours above half a day
                if (durationInHours > HOURS_IN_DAY / 2) {
                    ++result;
                }
            }
        }
        return result;
    }
}
