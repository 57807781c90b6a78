/*
 * Tests the scheduling subfilter, first on beans built in memory and then on a stored item. The
 * filter is checked per period index; by the expectations, 0 holds items starting today, 4 undated
 * items, 5 items that ended before today and 2 next week, and no index takes a closed item. Drops
 * then move an item created over REST to index 0, which sets both dates to today, and to index 4,
 * which clears them. A drop on index 1 after the title was removed must fail with the
 * required-field message.
 */
package com.pribevan.track.itemNavigator.subfilter;

import static com.pribevan.track.resourceCalendar.CalendarExceptionActionTest.id;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * The scheduling subfilter: the open items of today, not scheduled and overdue; a drop on today
 * plans an item for today, one on not scheduled clears its dates, and a drop whose save fails
 * says why.
 */
class SubfilterSchedulingTest {

	/**
	 * An unsaved bean with only ID, dates and state set; the ID serves only to tell results apart.
	 */
	private static TWorkItemBean bean(int id, Date start, Date end, Integer stateID) {
		TWorkItemBean workItemBean = new TWorkItemBean();
		workItemBean.setObjectID(id);
		workItemBean.setStartDate(start);
		workItemBean.setEndDate(end);
		workItemBean.setStateID(stateID);
		return workItemBean;
	}

	@Test
	void openItemsByPeriodAndDrops() throws Exception {
		String token = TestServer.login("admin", "admin");
		// Takes the first open state and the first closed state of the configured lists, so at
		// least one of each must exist.
		Integer openState = StatusBL.loadNotClosedStates().get(0).getObjectID();
		Integer closedState = StatusBL.loadClosedStates().get(0).getObjectID();
		// One day before today, computed as today minus 24 hours in milliseconds.
		Date yesterday = new Date(DateTimeUtils.getToday().getTime() - 24L * 3600 * 1000);
		List<TWorkItemBean> items = List.of(bean(1, DateTimeUtils.getToday(), null, openState),
				bean(2, null, null, openState), bean(3, yesterday, yesterday, openState),
				bean(4, yesterday, yesterday, closedState), bean(5, null, null, closedState),
				// a stored date is a timestamp
				bean(6, new java.sql.Timestamp(DateTimeUtils.getToday().getTime()), null, openState));
		SubfilterScheduling subfilter = new SubfilterScheduling(SubfilterScheduling.SCHEDULING, Locale.ENGLISH);
		// Item 6 counts as today although its start is a Timestamp, so the match must not depend
		// on the Date subclass; closed items 4 and 5 appear in no period.
		assertEquals(List.of(1, 6), ids(subfilter.filterByWorkItemBean(items, 0, Locale.ENGLISH)));
		assertEquals(List.of(2), ids(subfilter.filterByWorkItemBean(items, 4, Locale.ENGLISH)));
		assertEquals(List.of(3), ids(subfilter.filterByWorkItemBean(items, 5, Locale.ENGLISH)));
		// next week: from its first day, up to the first day of the week after, on any date field
		Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
		calendar.setTime(DateTimeUtils.getToday());
		// Back to the first day of the current week, then forward one week; the second step below
		// gives the first day of the week after.
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		Date nextWeek = calendar.getTime();
		calendar.add(Calendar.WEEK_OF_YEAR, 1);
		List<TWorkItemBean> planned = List.of(bean(7, nextWeek, null, openState), bean(8, calendar.getTime(), calendar.getTime(), openState));
		// Item 8 lies on the first day of the week after, the exclusive upper bound, so only item
		// 7 falls in next week.
		assertEquals(List.of(7), ids(subfilter.filterByWorkItemBean(planned, 2, Locale.ENGLISH)));

		int ws = id(send("POST", "/rest/v1/workspaces", "{\"name\":\"Drop space\"}", "Authorization", token, "Content-Type", "application/json").body());
		int item = id(send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Drop me\"}}",
				"Authorization", token, "Content-Type", "application/json").body());
		// The drop on index 0 sets both the start and the end date to getToday's value.
		subfilter.executeDrop(new int[] { item }, 0, null, PersonBL.loadByPrimaryKey(1), Locale.ENGLISH);
		TWorkItemBean dropped = ItemBL.loadWorkItem(item);
		assertEquals(DateTimeUtils.getToday().getTime(), dropped.getStartDate().getTime());
		assertEquals(DateTimeUtils.getToday().getTime(), dropped.getEndDate().getTime());
		subfilter.executeDrop(new int[] { item }, 4, null, PersonBL.loadByPrimaryKey(1), Locale.ENGLISH);
		// The drop on index 4 clears the start date.
		assertNull(ItemBL.loadWorkItem(item).getStartDate());

		// an item without its required title can not be saved
		dropped = ItemBL.loadWorkItem(item);
		// saveSimple stores the item without its title, so the next drop's save meets an empty
		// required field.
		dropped.setSynopsis(null);
		ItemBL.saveSimple(dropped);
		// The drop on index 1 reports the failed save as a SubfilterException whose message names
		// the field.
		SubfilterException exception = Assertions.assertThrows(SubfilterException.class,
				() -> subfilter.executeDrop(new int[] { item }, 1, null, PersonBL.loadByPrimaryKey(1), Locale.ENGLISH));
		assertEquals("The field Title is required.", exception.getMessage());
	}

	/**
	 * Keeps list order, so the assertions also check the order in which the filter returns items.
	 */
	private static List<Integer> ids(List<TWorkItemBean> workItemBeans) {
		return workItemBeans.stream().map(TWorkItemBean::getObjectID).collect(Collectors.toList());
	}
}
