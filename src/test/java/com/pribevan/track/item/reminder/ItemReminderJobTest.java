package com.pribevan.track.item.reminder;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dbase.jobs.ItemReminderJob;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.event.EventPublisher;
import com.pribevan.track.util.event.IEventSubscriber;
import com.pribevan.track.util.event.parameters.ItemReminderEventParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The item reminders the scheduler's reminder job publishes for the items whose reminder time
 * (the date field minus the reminder period of the item's schema) falls before its next run.
 */
class ItemReminderJobTest {

	private static final String[] FORM = { "Content-Type", "application/x-www-form-urlencoded" };

	private static int newItem(String workspace, long startInMinutes) throws Exception {
		String json = "application/json";
		String token = TestServer.login("admin", "admin");
		Matcher ws = Pattern.compile("\"id\":(\\d+)").matcher(send("POST", "/rest/v1/workspaces", "{\"name\":\"" + workspace + "\"}",
				"Authorization", token, "Content-Type", json).body());
		assertTrue(ws.find());
		Matcher item = Pattern.compile("\"id\":(\\d+)").matcher(send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\""
				+ ws.group(1) + "\",\"fItemType\":\"1\",\"fTitle\":\"Call back\"}}", "Authorization", token, "Content-Type", json).body());
		assertTrue(item.find());
		int itemID = Integer.parseInt(item.group(1));
		TWorkItemBean workItemBean = ItemBL.loadWorkItem(itemID);
		workItemBean.setStartDate(new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(startInMinutes)));
		DAOFactory.getFactory().getWorkItemDAO().save(workItemBean);
		String saved = send("GET", "/recurrenceConfig!save.action?itemID=" + itemID + "&fieldID=19&recurringPeriodType=1&stopsAtType=1"
				+ "&createPeriodType=10&reminderPeriodType=" + RecurrenceEnums.REMINDER_TYPE.ONE_HOUR_BEFORE.getId(), null).body();
		assertTrue(saved.contains("\"success\":true"), saved);
		return itemID;
	}

	@Test
	void reminderOfAnItemDueWithinTheNextRun() throws Exception {
		send("POST", "/logon.action", "username=admin&password=" + TestServer.encode("admin") + "&nonce=8", FORM[0], FORM[1]);
		int due = newItem("Reminders A", 62);
		int later = newItem("Reminders B", 24 * 60);
		List<ItemReminderEventParam> reminders = new ArrayList<>();
		IEventSubscriber subscriber = new IEventSubscriber() {
			@Override
			public List<Integer> getInterests() {
				return List.of(1014);
			}

			@Override
			public boolean update(List<Integer> events, Object eventContextObject) {
				reminders.add((ItemReminderEventParam) eventContextObject);
				return true;
			}
		};
		EventPublisher.getInstance().attach(subscriber);
		try {
			StdSchedulerFactory.getDefaultScheduler().triggerJob(new JobKey(ItemReminderJob.class.getSimpleName()));
			for (int i = 0; i < 50 && reminders.isEmpty(); i++) {
				Thread.sleep(200);
			}
		} finally {
			EventPublisher.getInstance().detach(subscriber);
		}
		assertEquals(1, reminders.size());
		ItemReminderEventParam reminder = reminders.get(0);
		assertEquals(due, reminder.getWorkItemNew().getObjectID().intValue());
		assertEquals(RecurrenceEnums.REMINDER_TYPE.ONE_HOUR_BEFORE, reminder.getItemReminderTO().getReminderPeriod());
		assertEquals("admin", reminder.getPersonBean().getLoginName());
		assertTrue(later != due);
	}
}
