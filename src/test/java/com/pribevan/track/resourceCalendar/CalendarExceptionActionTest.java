/*
 * Drives the calendar exception actions of a running server through form posts after a browser
 * logon, and lends its helpers action, logon and id to other tests. The first test saves two
 * exceptions on calendar 1, reads them back as a list and as periods, and checks two refused
 * saves. The second attaches an event subscriber to the publisher singleton, builds a workspace,
 * an item and a work resource for person 1, then saves and deletes a vacation and checks each
 * event received in between.
 */
package com.pribevan.track.resourceCalendar;

import static com.pribevan.track.tpersonal.TestServer.encode;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.event.EventPublisher;
import com.pribevan.track.util.event.IEventSubscriber;
import com.pribevan.track.util.event.parameters.CalendarChangeEventParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Calendar exceptions over calendarException.action: a calendar with two exceptions and their
 * periods, the error for an unknown kind, and the calendar change event of a vacation of a
 * person with an item in that time.
 */
public class CalendarExceptionActionTest {

	/**
	 * Posts a urlencoded form and returns only the body. The Origin header carries the server's
	 * own base URL, because SignInTest shows a logon from a foreign origin answered with 401. The
	 * cookie manager of TestServer's client keeps the session, so one logon serves every later
	 * call.
	 */
	public static String action(String path, String form) throws Exception {
		return send("POST", path, form, "Content-Type", "application/x-www-form-urlencoded", "Origin", TestServer.baseUrl()).body();
	}

	public static void logon() throws Exception {
		// The nonce 8 in the form is the key that encode XORs each password character with.
		assertTrue(action("/logon.action", "username=admin&password=" + encode("admin") + "&nonce=8").contains("\"success\":true"));
	}

	/**
	 * Takes the first "id": number in the answer; on a failed match the assertion fails with the
	 * whole answer as its message.
	 */
	public static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	void calendarWithTwoExceptionsAndItsPeriods() throws Exception {
		logon();
		id(action("/calendarException!save.action", "calendar=1&exceptionType=1&startDate=2031-03-03&endDate=2031-03-04"));
		id(action("/calendarException!save.action", "calendar=1&exceptionType=5&startDate=2020-12-25"));
		String list = action("/calendarException.action", "calendar=1");
		assertTrue(list.contains("\"startDate\":\"2031-03-03 00:00:00\",\"endDate\":\"2031-03-04 00:00:00\"")
				&& list.contains("\"exceptionTypeLabel\":\"Non-working day (every year)\",\"startDate\":\"2020-12-25 00:00:00\""), list);
		// the recurring one comes again in 2031, the other lies in the interval
		assertEquals("[{\"start\":\"2031-03-03\",\"end\":\"2031-03-04\",\"free\":true},{\"start\":\"2031-12-25\",\"end\":\"2031-12-25\",\"free\":true}]",
				action("/calendarException!periods.action", "calendar=1&startDate=2031-01-01&endDate=2031-12-31"));
		assertEquals("{\"error\":\"Choose the kind of the exception.\",\"success\":false}",
				action("/calendarException!save.action", "calendar=1&exceptionType=99&startDate=2031-01-01"));
		// The end 2031-01-02 lies three days before the start 2031-01-05, so the save is refused.
		assertTrue(action("/calendarException!save.action", "calendar=1&exceptionType=1&startDate=2031-01-05&endDate=2031-01-02")
				.contains("The end of the exception is before its start."));
	}

	@Test
	void vacationOfAPersonReachesTheObserversOfTheCalendarChange() throws Exception {
		logon();
		List<CalendarChangeEventParam> received = new ArrayList<>();
		// Interested in event 7000 only; update casts every context object to
		// CalendarChangeEventParam and collects it in the order received.
		IEventSubscriber subscriber = new IEventSubscriber() {
			@Override
			public List<Integer> getInterests() {
				return Collections.singletonList(7000);
			}

			@Override
			public boolean update(List<Integer> events, Object eventContextObject) {
				received.add((CalendarChangeEventParam) eventContextObject);
				return true;
			}
		};
		// The publisher is a singleton shared by all tests, so the subscriber is detached in the
		// finally block to keep it from receiving events of later tests.
		EventPublisher.getInstance().attach(subscriber);
		try {
			String admin = TestServer.login("admin", "admin");
			int ws = id(send("POST", "/rest/v1/workspaces", "{\"name\":\"Calendar space\"}", "Authorization", admin, "Content-Type", "application/json").body());
			DAOFactory.getFactory().getAccessControlListDAO().addPersonToRole(1, ws, 1);
			int itemID = id(send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Planned\"}}",
					"Authorization", admin, "Content-Type", "application/json").body());
			TWorkItemBean item = ItemBL.loadWorkItem(itemID);
			// Person 1, the same person as the resource below, becomes responsible for the item
			// from 2032-05-03 to 2032-05-14.
			item.setResponsibleID(1);
			item.setStartDate(DateTimeUtils.getInstance().parseISODate("2032-05-03"));
			item.setEndDate(DateTimeUtils.getInstance().parseISODate("2032-05-14"));
			ItemBL.saveSimple(item);
			TResourceBean resource = new TResourceBean();
			resource.setName("Admin");
			resource.setResourceType(ResourceBL.ResourceType.WORK.getType());
			resource.setPerson(1);
			int resourceID = ResourceBL.saveResourceBean(resource);

			// The vacation from 2032-05-10 to 2032-05-12 lies inside the item's period, so the
			// item is expected among the affected items.
			int vacation = id(action("/calendarException!save.action", "resource=" + resourceID + "&exceptionType=2&startDate=2032-05-10&endDate=2032-05-12"));
			// Exactly one event after the save; a second one would shift the DELETE_VACATION check
			// below from index 1.
			assertEquals(1, received.size());
			CalendarChangeEventParam param = received.get(0);
			assertEquals(CalendarExceptionBL.CalendarExceptionChange.ADD_VACATION, param.getCalendarExceptionChange());
			assertEquals(itemID, param.getAffectedItems().get(0).getObjectID());
			assertEquals(Integer.valueOf(1), param.getReceiverPerson().getObjectID());

			assertTrue(action("/calendarException!delete.action", "calendarExceptionID=" + vacation).contains("\"success\":true"));
			assertEquals(CalendarExceptionBL.CalendarExceptionChange.DELETE_VACATION, received.get(1).getCalendarExceptionChange());
			// After the delete, the resource's list of exceptions is an empty JSON array.
			assertEquals("[]", action("/calendarException.action", "resource=" + resourceID));
		} finally {
			EventPublisher.getInstance().detach(subscriber);
		}
	}
}
