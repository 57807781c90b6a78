package com.pribevan.track.dbase;

import com.pribevan.track.dbase.jobs.ItemReminderJob;
import com.pribevan.track.dbase.jobs.RecurrenceJob;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The Quartz scheduler that runs the application's jobs.
 */
public class JobScheduler {
	private static final Logger LOGGER = LogManager.getLogger(JobScheduler.class);

	private static Scheduler scheduler;

	/**
	 * How often the recurring items are generated and the item reminders sent
	 */
	private static final int RECURRENCE_JOB_MINUTES = 60;
	public static final int REMINDER_JOB_MINUTES = 5;

	private JobScheduler() {
	}

	/**
	 * Starts the scheduler with the application's jobs.
	 */
	public static synchronized void startScheduler() throws SchedulerException {
		if (scheduler == null) {
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			scheduleEveryMinutes(RecurrenceJob.class, RECURRENCE_JOB_MINUTES);
			scheduleEveryMinutes(ItemReminderJob.class, REMINDER_JOB_MINUTES);
			scheduler.start();
			LOGGER.info("The job scheduler is started");
		}
	}

	/**
	 * Runs the job now and then every so many minutes.
	 */
	private static void scheduleEveryMinutes(Class<? extends Job> jobClass, int minutes) throws SchedulerException {
		scheduler.scheduleJob(JobBuilder.newJob(jobClass).withIdentity(jobClass.getSimpleName()).build(),
				TriggerBuilder.newTrigger().startNow().withSchedule(SimpleScheduleBuilder.repeatMinutelyForever(minutes)).build());
	}

	public static synchronized void stopScheduler() {
		if (scheduler != null) {
			try {
				scheduler.shutdown(true);
			} catch (SchedulerException e) {
				LOGGER.warn("Stopping the job scheduler failed: " + e.getMessage());
			}
			scheduler = null;
		}
	}
}
