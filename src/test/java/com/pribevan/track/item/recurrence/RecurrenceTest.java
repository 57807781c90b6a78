/*
 * Drives item-date recurrence end to end and at the generator level. Helpers create a workspace
 * and an item over the REST API with an admin token, call the recurrence actions with plain GETs
 * after a form logon, trigger the scheduler's recurrence job by its key and poll until no job
 * runs, then read the generated items' start dates through the recurrence schema DAO. The job
 * tests need the logon first and need the job to finish before the dates are read. The last two
 * tests call the monthly and yearly date generators directly, each with a GeneratingLimit of an
 * end date or a count.
 */
package com.pribevan.track.item.recurrence;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.beans.TRecurrenceSchemaBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dbase.jobs.RecurrenceJob;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.recurrence.generator.DatesGenaratorFactory;
import com.pribevan.track.item.recurrence.period.MonthlyPeriod;
import com.pribevan.track.item.recurrence.period.YearlyPeriod;
import com.pribevan.track.tpersonal.TestServer;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The recurrence of an item date through the recurrence actions, the items the scheduler's
 * recurrence job generates from it, and the date generators it rests on.
 */
class RecurrenceTest {

	/**
	 * Header name and value for form-encoded posts, passed as FORM[0] and FORM[1] to send.
	 */
	private static final String[] FORM = { "Content-Type", "application/x-www-form-urlencoded" };

	/**
	 * A plain GET with no Authorization header, so the action calls depend on the /logon.action
	 * post made earlier in each test.
	 */
	private static String action(String path) throws Exception {
		return send("GET", path, null).body();
	}

	/**
	 * Creates a fresh workspace and one item in it with the given fStartDate (yyyy-MM-dd) and
	 * returns the item's id. Each call logs in again for a token. The id is taken as the first
	 * "id" number in each JSON answer, so the workspace id from the first answer becomes the
	 * item's fProject.
	 */
	private static int newItem(String workspace, String startDate) throws Exception {
		String json = "application/json";
		String token = TestServer.login("admin", "admin");
		Matcher ws = Pattern.compile("\"id\":(\\d+)").matcher(send("POST", "/rest/v1/workspaces", "{\"name\":\"" + workspace + "\"}",
				"Authorization", token, "Content-Type", json).body());
		assertTrue(ws.find());
		String item = send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws.group(1)
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"Weekly meeting\",\"fStartDate\":\"" + startDate + "\"}}",
				"Authorization", token, "Content-Type", json).body();
		Matcher itemID = Pattern.compile("\"id\":(\\d+)").matcher(item);
		assertTrue(itemID.find(), item);
		return Integer.parseInt(itemID.group(1));
	}

	/**
	 * Start dates of the items the recurrence job made from the master, in the order the DAO
	 * returns them; the tests compare them as ordered lists.
	 */
	private static List<LocalDate> generatedDates(int master) {
		List<LocalDate> dates = new ArrayList<>();
		for (TWorkItemBean item : DAOFactory.getFactory().getRecurrenceSchemaDAO().loadGeneratedItems(master)) {
			dates.add(DateConversionUtil.dateToLocalDate(item.getStartDate()));
		}
		return dates;
	}

	/**
	 * Triggers the job registered under RecurrenceJob's simple class name, then checks after each
	 * sleep whether the default scheduler still runs any job. It waits at most 100 × 200 ms, about
	 * 20 s.
	 */
	private static void runRecurrenceJob() throws Exception {
		StdSchedulerFactory.getDefaultScheduler().triggerJob(new JobKey(RecurrenceJob.class.getSimpleName()));
		// the job runs in the scheduler's threads: wait until it is no longer running
		for (int i = 0; i < 100; i++) {
			Thread.sleep(200);
			if (StdSchedulerFactory.getDefaultScheduler().getCurrentlyExecutingJobs().isEmpty()) {
				break;
			}
		}
	}

	/**
	 * The master falls on Monday 2030-01-07, recurring weekly on Monday and Wednesday and stopping
	 * after 4 times. The master counts as the first, so one run makes three items (9, 14 and 16
	 * January) and ends the schema.
	 */
	@Test
	void weeklyRecurrenceOnTwoWeekdaysGeneratesItsItems() throws Exception {
		send("POST", "/logon.action", "username=admin&password=" + TestServer.encode("admin") + "&nonce=8", FORM[0], FORM[1]);
		int item = newItem("Recurring A", "2030-01-07");
		String period = action("/recurrencePeriodConfig!saveWeekly.action?itemID=" + item + "&fieldID=19&every=1&selectedDays=1,3");
		assertTrue(period.contains("\"periodLabel\":\"Weekly on Monday Wednesday\"") && period.contains("\"customizedPeriodType\":3"), period);
		// This save keeps the weekly days stored by saveWeekly, as the label in the loaded config
		// shows.
		String saved = action("/recurrenceConfig!save.action?itemID=" + item
				+ "&fieldID=19&recurringPeriodType=6&stopsAtType=2&stopsAfterXTimes=4&createPeriodType=9&createPeriodValue=1");
		assertTrue(saved.contains("\"success\":true"), saved);
		String loaded = action("/recurrenceConfig.action?itemID=" + item + "&fieldID=19");
		assertTrue(loaded.contains("\"isMaster\":true") && loaded.contains("\"periodLabel\":\"Weekly on Monday Wednesday\"")
				&& loaded.contains("\"stopsAfterXTimes\":4"), loaded);
		String weekly = action("/recurrencePeriodConfig.action?itemID=" + item + "&fieldID=19&recurringPeriodType=3");
		// The weekly picker marks Wednesday (id 3) as pressed, read from the stored days 1 and 3.
		assertTrue(weekly.contains("{\"id\":3,\"label\":\"Wed\",\"tooltip\":\"Wednesday\",\"pressed\":true}"), weekly);

		runRecurrenceJob();
		assertEquals(List.of(LocalDate.of(2030, 1, 9), LocalDate.of(2030, 1, 14), LocalDate.of(2030, 1, 16)), generatedDates(item));
		TRecurrenceSchemaBean schema = RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(item, 19);
		assertEquals(RecurrenceEnums.RECURRING_STATUS.END.getId(), schema.getRecurringStatus().intValue());
		// A second run on the ended schema adds no item, so the count stays at 3.
		runRecurrenceJob();
		assertEquals(3, generatedDates(item).size());
		// getLabel needs no item: the URL-encoded date 1/31/30 yields a monthly label on day 31.
		String label = action("/recurrenceConfig!getLabel.action?recurringPeriodType=4&date=" + java.net.URLEncoder.encode("1/31/30", "UTF-8"));
		assertEquals("{\"success\":true,\"periodLabel\":\"Monthly on day 31\"}", label);
	}

	/**
	 * Monthly on the 31st after a closed master of 31 January: February has no 31st, so the
	 * next item is of 31 March; a recurrence saved after it still makes its items in the run.
	 */
	@Test
	void monthlyOnThe31stSkipsFebruaryAndTheNextRecurrenceStillRuns() throws Exception {
		send("POST", "/logon.action", "username=admin&password=" + TestServer.encode("admin") + "&nonce=8", FORM[0], FORM[1]);
		int monthly = newItem("Recurring C", "2030-01-31");
		assertTrue(action("/recurrenceConfig!save.action?itemID=" + monthly
				+ "&fieldID=19&recurringPeriodType=4&stopsAtType=1&createPeriodType=10").contains("\"success\":true"));
		TWorkItemBean master = ItemBL.loadWorkItem(monthly);
		// Closing the master lets the schema that waits on the previous item go on; the first
		// closed state is used.
		master.setStateID(StatusBL.loadClosedStates().get(0).getObjectID());
		DAOFactory.getFactory().getWorkItemDAO().save(master);
		// A second schema is saved after the first, and both must be handled in the same run.
		int weekly = newItem("Recurring D", "2030-01-07");
		assertTrue(action("/recurrenceConfig!save.action?itemID=" + weekly
				+ "&fieldID=19&recurringPeriodType=3&stopsAtType=2&stopsAfterXTimes=2&createPeriodType=9").contains("\"success\":true"));

		runRecurrenceJob();
		// Each schema makes one item. The monthly one makes 31 March. The weekly one makes 14
		// January, because its stop after 2 times counts the master.
		assertEquals(List.of(LocalDate.of(2030, 3, 31)), generatedDates(monthly));
		assertEquals(List.of(LocalDate.of(2030, 1, 14)), generatedDates(weekly));
	}

	/**
	 * Created when the previous item is closed, stopping at a later date: while the master is
	 * open the schema stays on, once it is closed the next item comes.
	 */
	@Test
	void aSchemaWaitingForTheClosedPreviousItemGoesOnUntilItsStopDate() throws Exception {
		send("POST", "/logon.action", "username=admin&password=" + TestServer.encode("admin") + "&nonce=8", FORM[0], FORM[1]);
		int item = newItem("Recurring E", "2030-01-07");
		assertTrue(action("/recurrenceConfig!save.action?itemID=" + item
				+ "&fieldID=19&recurringPeriodType=3&stopsAtType=1&createPeriodType=10").contains("\"success\":true"));
		TRecurrenceSchemaBean schema = RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(item, 19);
		// The stop is switched through the DAO to 1 January 2031, in place of the never-stopping
		// type given to the save action.
		schema.setStopsAtType(RecurrenceEnums.STOPS_AT_TYPE.AT_DATE.getId());
		schema.setStopsAtDate(DateConversionUtil.localDateToDate(LocalDate.of(2031, 1, 1)));
		DAOFactory.getFactory().getRecurrenceSchemaDAO().save(schema);

		runRecurrenceJob();
		// With the master still open, the run makes nothing but leaves the schema PROCESSING
		// instead of ending it.
		assertEquals(RecurrenceEnums.RECURRING_STATUS.PROCESSING.getId(),
				RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(item, 19).getRecurringStatus().intValue());
		TWorkItemBean master = ItemBL.loadWorkItem(item);
		master.setStateID(StatusBL.loadClosedStates().get(0).getObjectID());
		DAOFactory.getFactory().getWorkItemDAO().save(master);
		runRecurrenceJob();
		// Once the master is closed, the next Monday, 14 January, is made.
		assertEquals(List.of(LocalDate.of(2030, 1, 14)), generatedDates(item));
	}

	@Test
	void saveRefusesANeverEndingCreateAllAndASecondRecurringDate() throws Exception {
		send("POST", "/logon.action", "username=admin&password=" + TestServer.encode("admin") + "&nonce=8", FORM[0], FORM[1]);
		int item = newItem("Recurring B", "2030-03-01");
		// A recurrence that never stops, combined with createPeriodType 9, is refused with a
		// message.
		String never = action("/recurrenceConfig!save.action?itemID=" + item + "&fieldID=19&recurringPeriodType=2&stopsAtType=1&createPeriodType=9");
		assertTrue(never.contains("\"success\":false") && never.contains("never stops can not create all"), never);
		// The same never-ending recurrence with createPeriodType 1 is accepted, which makes field
		// 19 the item's recurring date.
		assertTrue(action("/recurrenceConfig!save.action?itemID=" + item + "&fieldID=19&recurringPeriodType=2&stopsAtType=1&createPeriodType=1").contains("\"success\":true"));
		// A recurrence on a second field (20) of the same item is then refused.
		String second = action("/recurrenceConfig!save.action?itemID=" + item + "&fieldID=20&recurringPeriodType=3&stopsAtType=1&createPeriodType=1");
		assertTrue(second.contains("Only one date field of an item can recur"), second);
	}

	@Test
	void monthlyAndYearlyDatesSkipMonthsWithoutTheDay() {
		// Every 2 months on the last Friday, from 2 January 2030, at most 2 dates. The first is 25
		// January, since 31 January is a Thursday. The next is 29 March, because the interval of 2
		// passes over February.
		MonthlyPeriod lastFriday = new MonthlyPeriod(RecurrenceEnums.PERIOD_TYPE.MONTHLY, 2);
		lastFriday.setMonthlyMode(RecurrenceEnums.MONTHLY_MODE.WEEK_DAY);
		lastFriday.setWeekOfMonth(RecurrenceEnums.WEEK_OF_MONTH.LAST);
		lastFriday.setDayOfWeek(5);
		assertEquals(List.of(LocalDate.of(2030, 1, 25), LocalDate.of(2030, 3, 29)), DatesGenaratorFactory.getInstance()
				.getDatesGenarator(RecurrenceEnums.PERIOD_TYPE.MONTHLY).getNextDates(lastFriday, LocalDate.of(2030, 1, 2),
						new GeneratingLimit(null, 2)).getLocalDates());
		// Yearly on the 15th of February and November, from 15 February 2030 up to 1 June 2031.
		// The start date itself is not returned, so the dates are 15 November 2030 and 15 February
		// 2031.
		YearlyPeriod yearly = new YearlyPeriod(RecurrenceEnums.PERIOD_TYPE.YEARLY, 1);
		yearly.setMonthlyMode(RecurrenceEnums.MONTHLY_MODE.MONTH_DAY);
		yearly.setDaysOfMonth(new TreeSet<>(List.of(15)));
		yearly.setMonths(new TreeSet<>(List.of(2, 11)));
		assertEquals(List.of(LocalDate.of(2030, 11, 15), LocalDate.of(2031, 2, 15)), DatesGenaratorFactory.getInstance()
				.getDatesGenarator(RecurrenceEnums.PERIOD_TYPE.YEARLY).getNextDates(yearly, LocalDate.of(2030, 2, 15),
						new GeneratingLimit(LocalDate.of(2031, 6, 1), null)).getLocalDates());
	}

	/**
	 * The second weekday of April 2030 (starting on Monday) and the second weekend day of June 2030
	 * (starting on Saturday) count the 1st.
	 */
	@Test
	void theSecondWeekdayAndWeekendDayCountTheFirstOfTheMonth() {
		MonthlyPeriod secondWeekday = new MonthlyPeriod(RecurrenceEnums.PERIOD_TYPE.MONTHLY, 1);
		secondWeekday.setMonthlyMode(RecurrenceEnums.MONTHLY_MODE.WEEK_DAY);
		secondWeekday.setWeekOfMonth(RecurrenceEnums.WEEK_OF_MONTH.SECOND);
		secondWeekday.setDayOfWeek(RecurrenceEnums.SYMBOLIC_DAY.WEEKDAY.getId());
		// From 15 March the first match falls in April, whose 1st is a Monday, so the 2nd is the
		// second weekday.
		assertEquals(List.of(LocalDate.of(2030, 4, 2)), DatesGenaratorFactory.getInstance().getDatesGenarator(RecurrenceEnums.PERIOD_TYPE.MONTHLY)
				.getNextDates(secondWeekday, LocalDate.of(2030, 3, 15), new GeneratingLimit(null, 1)).getLocalDates());
		// The same period object is reused with the weekend symbolic day. From 20 May the next
		// month is June, whose 1st is a Saturday.
		secondWeekday.setDayOfWeek(RecurrenceEnums.SYMBOLIC_DAY.WEEKEND.getId());
		assertEquals(List.of(LocalDate.of(2030, 6, 2)), DatesGenaratorFactory.getInstance().getDatesGenarator(RecurrenceEnums.PERIOD_TYPE.MONTHLY)
				.getNextDates(secondWeekday, LocalDate.of(2030, 5, 20), new GeneratingLimit(null, 1)).getLocalDates());
	}
}
