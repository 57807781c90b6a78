package com.pribevan.track.resourceCalendar.itemDuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pribevan.track.beans.TCalendarExceptionBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL;
import com.pribevan.track.resourceCalendar.ResourceBL;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Work durations and end dates from the default calendar (Saturday and Sunday free), its
 * exceptions and the exceptions of a person's resource.
 */
class ItemDurationBLTest {

	private static Date date(String iso) {
		return DateTimeUtils.getInstance().parseISODate(iso);
	}

	private static void exception(Integer calendar, Integer resource, int type, String start, String end) {
		TCalendarExceptionBean bean = new TCalendarExceptionBean();
		bean.setCalendar(calendar);
		bean.setResource(resource);
		bean.setExceptionType(type);
		bean.setStartDate(date(start));
		bean.setEndDate(date(end));
		DAOFactory.getFactory().getCalendarExceptionDAO().save(bean);
	}

	@Test
	void endDateAndDurationOverAWeekendAndExceptions() throws Exception {
		TestServer.baseUrl();
		// Friday 2033-06-03 + 3 work days: Friday, Monday, Tuesday
		assertEquals(date("2033-06-07"), ItemDurationBL.getEndDate(date("2033-06-03"), 3, 2));
		assertEquals(Double.valueOf(3), ItemDurationBL.getDuration(date("2033-06-03"), date("2033-06-07"), 2));
		assertNull(ItemDurationBL.getEndDate(date("2033-06-03"), 0, 2));

		// a non-working Monday of the default calendar moves the end to Wednesday
		exception(1, null, 1, "2033-06-06", "2033-06-06");
		assertEquals(date("2033-06-08"), ItemDurationBL.getEndDate(date("2033-06-03"), 3, 2));
		assertEquals(Double.valueOf(3), ItemDurationBL.getDuration(date("2033-06-03"), date("2033-06-08"), 2));

		// a vacation of the person's resource on Tuesday and Wednesday, a working Saturday
		TResourceBean resource = new TResourceBean();
		resource.setName("Guest");
		resource.setResourceType(ResourceBL.ResourceType.WORK.getType());
		resource.setPerson(2);
		int resourceID = ResourceBL.saveResourceBean(resource);
		exception(null, resourceID, 2, "2033-06-07", "2033-06-08");
		exception(1, null, 6, "2033-06-04", "2033-06-04");
		// Friday, Saturday, Thursday
		assertEquals(date("2033-06-09"), ItemDurationBL.getEndDate(date("2033-06-03"), 3, 2));
		assertEquals(Double.valueOf(2), ItemDurationBL.getDuration(date("2033-06-03"), date("2033-06-08"), 2));
		// another person keeps the calendar's days
		assertEquals(date("2033-06-07"), ItemDurationBL.getEndDate(date("2033-06-03"), 3, 1));
	}

	@Test
	void personsOfOneCalendarGetOnlyTheirOwnExceptions() {
		Map<Integer, List<CalendarPeriod>> calendarPeriods = new HashMap<>();
		calendarPeriods.put(1, new ArrayList<>(List.of(new CalendarPeriod(LocalDate.of(2033, 6, 6), LocalDate.of(2033, 6, 6), true))));
		Map<Integer, List<CalendarPeriod>> personPeriods = new HashMap<>();
		personPeriods.put(2, List.of(new CalendarPeriod(LocalDate.of(2033, 6, 7), LocalDate.of(2033, 6, 8), true)));
		assertEquals(2, CalendarExceptionBL.getCalendarExceptionList(1, calendarPeriods, 2, personPeriods).size());
		// the vacation of person 2 is not one of person 1
		assertEquals(1, CalendarExceptionBL.getCalendarExceptionList(1, calendarPeriods, 1, personPeriods).size());
	}
}
