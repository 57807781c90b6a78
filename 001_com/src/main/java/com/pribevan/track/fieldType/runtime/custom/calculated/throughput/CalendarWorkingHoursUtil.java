package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.resourceCalendar.CalendarBL;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL;
import com.pribevan.track.resourceCalendar.ResourceCalendarBL;
import com.pribevan.track.resourceCalendar.itemDuration.CalendarPeriod;
import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.math.BigDecimal;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Util methods for the custom pass through field
 *
 */
public class CalendarWorkingHoursUtil {

	/**
	 * 1440 minutes. Used when no sections or work hours are given, so durations count whole
	 * calendar days.
	 */
	private final static int MINUTES_IN_DAY = 24*60;

	/**
	 * Gets the calendar working hours from the intervals
	 * @param earliestDate
	 * @param latestDate
	 * @return CalendarWorktime calendarWorkingHours
	 */
	public static CalendarWorktime getCalendarWorkingHours(Date earliestDate, Date latestDate) {
		//might be null
		TCalendarBean defaultCalendarBean = CalendarBL.loadDefaultCalendar();
		Set<Integer> freeWeekDays = null;
		List<CalendarPeriod> exceptionPeriodsWaitingTime = null;
		if (defaultCalendarBean != null) {
			Integer calendarID = defaultCalendarBean.getObjectID();
			// Exceptions are loaded only when earliestDate is given. latestDate is then needed as
			// well.
			if (earliestDate != null) {
				exceptionPeriodsWaitingTime = CalendarExceptionBL.getAllExceptions(
						calendarID, null, new Date(earliestDate.getTime()), new Date(latestDate.getTime()));
			}
			freeWeekDays = ResourceCalendarBL.getWeekFreeDaysSet(defaultCalendarBean.getFreeWeekdays());
		}
		return new CalendarWorktime(exceptionPeriodsWaitingTime, freeWeekDays);
	}

	/**
	 * Creates the working hour sections by the work hours configured in the duration field or with the defaults
	 * @param workHours
	 * @return
	 */
	public static List<WorkingHourSection> buildWorkingHourSectionsByWorkHours(Double workHours) {
		List<WorkingHourSection> workingHourSections = new ArrayList<>();
		// One section starting at 08:00. For example, null hours gives 08:00–16:00, and 7.5 hours
		// gives 08:00–15:30.
		LocalTime start = LocalTime.of(8, 0);
		Long minutes = null;
		if (workHours==null) {
			workHours = 8D;
		} else {
			double fraction = workHours - workHours.longValue();
			if (fraction>0) {
				// Truncates to whole minutes: 7.51 hours gives 30 extra minutes, not 31.
				minutes = BigDecimal.valueOf(workHours).subtract(BigDecimal.valueOf(workHours.longValue()))
						.multiply(BigDecimal.valueOf(60)).longValue();
			}
		}
		LocalTime end = start.plusHours(workHours.longValue());
		if (minutes!=null) {
			end = end.plusMinutes(minutes);
		}
		workingHourSections.add(new WorkingHourSection(start, end));
		return workingHourSections;
	}


	/**
	 * Gets the working hour sections from the working week sections configured in the calendar
	 * @param start
	 * @param end
	 * @param breakStart
	 * @param breakEnd
	 * @return
	 */
	public static List<WorkingHourSection> buildWorkingHourSections(LocalTime start, LocalTime end, LocalTime breakStart, LocalTime breakEnd) {
		List<WorkingHourSection> workingHourSections = new ArrayList<>();
		if (start!=null && end!=null) {
			// A break splits the day into two sections. If only one break bound is set, the break
			// is ignored.
			if (breakStart != null && breakEnd != null) {
				workingHourSections.add(new WorkingHourSection(start, breakStart));
				workingHourSections.add(new WorkingHourSection(breakEnd, end));
			} else {
				workingHourSections.add(new WorkingHourSection(start, end));
			}
		}
		return workingHourSections;
	}

	/**
	 * Count of working minutes in a working day
	 * @param workingHourSections
	 * @return
	 */
	public static Integer getWorkingMinutesInWorkday(List<WorkingHourSection> workingHourSections) {
		if (workingHourSections==null || workingHourSections.isEmpty()) {
			return MINUTES_IN_DAY;
		}
		long differenceInMinutes = 0L;
		for (WorkingHourSection workingHourSection : workingHourSections) {
			LocalTime startSection = workingHourSection.getSectionStart();
			LocalTime endSection = workingHourSection.getSectionEnd();
			differenceInMinutes += getDifferenceInMinutes(startSection, endSection);
		}
		// Sum over all sections. For example, 08:00–12:00 plus 13:00–17:00 gives 480.
		return (int)differenceInMinutes;
	}

	/**
	 * Get the difference in minutes of two LocalTime (hours and minutes, no seconds)
	 * @param start
	 * @param end
	 * @return the difference in minutes between two hours
	 */
	public static long getDifferenceInMinutes(LocalTime start, LocalTime end) {
		if (end == null || start==null) {
			return 0;
		}
		// Negative when end is before start.
		return ChronoUnit.MINUTES.between(start, end);
	}

	/**
	 * Count the working minutes between the given times according to the given working hour sections
	 * @param itemTimeStart
	 * @param itemTimeEnd
	 * @param workingHourSections
	 * @return
	 */
	public static long countWorkingMinutes(LocalTime itemTimeStart, LocalTime itemTimeEnd, List<WorkingHourSection> workingHourSections) {
		// Sections are expected in ascending order, since the loop stops at the first section
		// starting at or after the end time. For example, 07:30–12:30 with sections 08:00–12:00
		// and 13:00–17:00 gives 240.
		LocalTime localTime = itemTimeStart;
		long durationInMinutes = 0;
		for (WorkingHourSection workingHourSection : workingHourSections) {
			LocalTime sectionStart = workingHourSection.getSectionStart();
			LocalTime sectionEnd = workingHourSection.getSectionEnd();
			if (sectionStart.isAfter(itemTimeEnd) || sectionStart.equals(itemTimeEnd)) {
				break;
			}
			//shift to section start if needed
			if (localTime.isBefore(sectionStart)) {
				localTime = sectionStart;
			}

			LocalTime localTimeEnd;
			if (itemTimeEnd.isBefore(sectionEnd)) {
				localTimeEnd = itemTimeEnd;
			} else {
				localTimeEnd = sectionEnd;
			}
			// Moving localTime forward to each counted end keeps overlapping sections from being
			// counted twice.
			if (localTime.isBefore(localTimeEnd)) {
				durationInMinutes += getDifferenceInMinutes(localTime, localTimeEnd);
				localTime = localTimeEnd;
			}
		}
		return durationInMinutes;
	}

	/**
	 * Gets the pass through time in days
	 * @param throughputInMinutes
	 * @param workingHours
	 * @return
	 */
	public static Double getDurationInDays(Long throughputInMinutes, Double workingHours) {
		if (throughputInMinutes!=null) {
			double throughputDays;
			if (workingHours==null) {
				// A day is 1440 minutes without working hours, or workingHours × 60 with them. For
				// example, 960 minutes at 8 hours gives 2.0. The result is rounded to two
				// decimals.
				throughputDays = throughputInMinutes.longValue()/(double)MINUTES_IN_DAY;
			} else {
				throughputDays = throughputInMinutes.longValue()/(60.0 * workingHours);
			}
			return DoubleNumberFormatUtil.round(throughputDays, 2);
		}
		return null;
	}

}
