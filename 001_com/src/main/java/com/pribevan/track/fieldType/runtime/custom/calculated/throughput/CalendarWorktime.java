/*
 * Holds one calendar's working-time settings (exception periods, free week days and working-hour
 * sections) together with the number of working minutes in a workday, which is derived from those
 * sections. The constructor sets only the periods and free days, so workingMinutes stays null
 * until setWorkingHourSections or setWorkingMinutes is called.
 */
package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import com.pribevan.track.resourceCalendar.itemDuration.CalendarPeriod;

import java.util.List;
import java.util.Set;

public class CalendarWorktime {
    private List<CalendarPeriod> exceptionPeriods;
    private Set<Integer> freeWeekDays;
    private List<WorkingHourSection> workingHourSections;
    /**
     * Cached result of CalendarWorkingHoursUtil.getWorkingMinutesInWorkday for the current
     * sections; setWorkingMinutes replaces it without checking it against the sections.
     */
    private Integer workingMinutes;

    public CalendarWorktime(List<CalendarPeriod> exceptionPeriods, Set<Integer> freeWeekDays) {
        this.exceptionPeriods = exceptionPeriods;
        this.freeWeekDays = freeWeekDays;
    }

    public List<CalendarPeriod> getExceptionPeriods() {
        return exceptionPeriods;
    }

    public void setExceptionPeriods(List<CalendarPeriod> exceptionPeriods) {
        this.exceptionPeriods = exceptionPeriods;
    }

    public Set<Integer> getFreeWeekDays() {
        return freeWeekDays;
    }

    public void setFreeWeekDays(Set<Integer> freeWeekDays) {
        this.freeWeekDays = freeWeekDays;
    }

    public List<WorkingHourSection> getWorkingHourSections() {
        return workingHourSections;
    }

    public void setWorkingHourSections(List<WorkingHourSection> workingHourSections) {
        this.workingHourSections = workingHourSections;
        workingMinutes = CalendarWorkingHoursUtil.getWorkingMinutesInWorkday(workingHourSections);
    }

    public Integer getWorkingMinutes() {
        return workingMinutes;
    }

    public void setWorkingMinutes(Integer workingMinutes) {
        this.workingMinutes = workingMinutes;
    }
}
