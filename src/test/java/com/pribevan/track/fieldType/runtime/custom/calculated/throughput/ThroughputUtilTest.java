package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;

import java.util.Collections;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The working time between two status changes on the default calendar: whole working days, the
 * working minutes of the last day, and the total in working days.
 */
class ThroughputUtilTest {

	@Test
	void throughputOverAWeekendInWorkingHours() throws Exception {
		TestServer.baseUrl();
		Date begin = DateTimeUtils.getInstance().parseISODateTime("2034-03-03 10:00:00");
		Date end = DateTimeUtils.getInstance().parseISODateTime("2034-03-07 11:30:00");
		CalendarWorktime worktime = CalendarWorkingHoursUtil.getCalendarWorkingHours(begin, end);
		worktime.setWorkingHourSections(CalendarWorkingHoursUtil.buildWorkingHourSectionsByWorkHours(null));
		ThroughputTO throughputTO = new ThroughputTO(begin, end);
		ThroughputUtil.computeDurations(Collections.singletonMap(1, throughputTO), worktime);
		// Friday and Monday (Saturday and Sunday are free), then 10:00 to 11:30
		assertEquals(Integer.valueOf(2), throughputTO.getDurationInDays());
		assertEquals(Integer.valueOf(1), throughputTO.getDurationInHours());
		assertEquals(Integer.valueOf(30), throughputTO.getDurationInMinutes());
		long minutes = ThroughputUtil.getTotalDurationInMinutes(throughputTO, worktime.getWorkingMinutes());
		assertEquals(2 * 480 + 90, minutes);
		assertEquals(Double.valueOf(2.19), CalendarWorkingHoursUtil.getDurationInDays(minutes, 8.0));

		// an end time before the start time: the working minutes of the day minus those between
		ThroughputTO overnight = new ThroughputTO(begin, DateTimeUtils.getInstance().parseISODateTime("2034-03-06 09:00:00"));
		ThroughputUtil.computeDurations(Collections.singletonMap(2, overnight), worktime);
		assertEquals(Integer.valueOf(0), overnight.getDurationInDays());
		assertEquals(Integer.valueOf(7), overnight.getDurationInHours());
		// a break splits the day into two sections
		assertEquals(Integer.valueOf(450), CalendarWorkingHoursUtil.getWorkingMinutesInWorkday(CalendarWorkingHoursUtil.buildWorkingHourSections(
				java.time.LocalTime.of(8, 0), java.time.LocalTime.of(16, 0), java.time.LocalTime.of(12, 0), java.time.LocalTime.of(12, 30))));
	}
}
