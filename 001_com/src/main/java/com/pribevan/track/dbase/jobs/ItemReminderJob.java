package com.pribevan.track.dbase.jobs;

import com.pribevan.track.dbase.JobScheduler;
import com.pribevan.track.item.reminder.ItemReminderBL;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * Sends the reminders of the items whose reminder time falls before the job's next run.
 */
@DisallowConcurrentExecution
public class ItemReminderJob implements Job {

	@Override
	public void execute(JobExecutionContext context) {
		Date nextFireTime = context.getNextFireTime();
		if (nextFireTime == null) {
			// a run out of the schedule covers the time up to the next regular run
			nextFireTime = new Date(context.getFireTime().getTime() + TimeUnit.MINUTES.toMillis(JobScheduler.REMINDER_JOB_MINUTES));
		}
		ItemReminderBL.sendReminders(context.getFireTime(), nextFireTime);
	}
}
