package com.pribevan.track.dbase;

import com.pribevan.track.GeneralSettings;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dbase.jobs.WatcherJob;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.prop.ApplicationBean;

import java.util.Date;
import java.util.List;
import java.util.StringJoiner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.JobListener;
import org.quartz.JobExecutionException;
import com.pribevan.track.dbase.jobs.ItemReminderJob;
import com.pribevan.track.dbase.jobs.RecurrenceJob;

import org.quartz.Job;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.TriggerBuilder;
import org.quartz.UnableToInterruptJobException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The Quartz scheduler that runs the application's jobs. It notes when each job is launched (by
 * the job's name) for the watchdog, WatcherJob, which runs every minute.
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
			scheduler.getListenerManager().addJobListener(new LaunchTimeListener());
			scheduleWatcherJob();
			scheduleEveryMinutes(RecurrenceJob.class, RECURRENCE_JOB_MINUTES);
			scheduleEveryMinutes(ItemReminderJob.class, REMINDER_JOB_MINUTES);
			scheduler.start();
			LOGGER.info("The job scheduler is started");
		}
	}

	/**
	 * The watchdog: mails to the system administrators (or the setting's addresses) when the
	 * watched job was not launched for the setting's minutes.
	 */
	private static void scheduleWatcherJob() throws SchedulerException {
		String mailTo = GeneralSettings.getWatcherJobMailTo();
		if (mailTo == null) {
			StringJoiner addresses = new StringJoiner(";");
			List<TPersonBean> persons = PersonBL.loadActivePersons();
			for (TPersonBean personBean : persons) {
				if (TPersonBean.USERLEVEL.SYSADMIN.equals(personBean.getUserLevel()) && personBean.getEmail() != null) {
					addresses.add(personBean.getEmail());
				}
			}
			mailTo = addresses.length() > 0 ? addresses.toString() : null;
		}
		JobBuilder jobBuilder = JobBuilder.newJob(WatcherJob.class).withIdentity(WatcherJob.class.getSimpleName())
				.usingJobData("maximalMinutes", Long.valueOf(GeneralSettings.getWatcherJobMaximalMinutes()));
		if (GeneralSettings.getWatcherJobWatchedJobName() != null) {
			jobBuilder.usingJobData("watchedJobName", GeneralSettings.getWatcherJobWatchedJobName());
		}
		if (mailTo != null) {
			jobBuilder.usingJobData("mailTo", mailTo);
		}
		scheduler.scheduleJob(jobBuilder.build(), TriggerBuilder.newTrigger().startNow()
				.withSchedule(SimpleScheduleBuilder.repeatMinutelyForever()).build());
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

	/**
	 * The key of the running job of this name, null when none runs.
	 */
	public static JobKey isCurrentlyExecuting(Scheduler scheduler, String jobName) {
		try {
			for (JobExecutionContext context : scheduler.getCurrentlyExecutingJobs()) {
				JobKey jobKey = context.getJobDetail().getKey();
				if (jobKey.getName().equals(jobName)) {
					return jobKey;
				}
			}
		} catch (SchedulerException e) {
			LOGGER.warn("Getting the running jobs failed: " + e.getMessage());
		}
		return null;
	}

	/**
	 * Asks the running job to stop: a job that cannot be interrupted refuses.
	 */
	public static synchronized void interrupt(JobKey jobKey) throws UnableToInterruptJobException {
		if (scheduler != null) {
			scheduler.interrupt(jobKey);
		}
	}

	/**
	 * Logs the running jobs.
	 */
	public static synchronized void showCurrentlyExecutingJobs() {
		if (scheduler != null) {
			try {
				for (JobExecutionContext context : scheduler.getCurrentlyExecutingJobs()) {
					LOGGER.info("Running job " + context.getJobDetail().getKey().getName() + " since " + context.getFireTime());
				}
			} catch (SchedulerException e) {
				LOGGER.warn("Getting the running jobs failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Notes the launch time of every job but the watchdog.
	 */
	private static class LaunchTimeListener implements JobListener {
		@Override
		public String getName() {
			return "launchTimes";
		}

		@Override
		public void jobToBeExecuted(JobExecutionContext context) {
			JobDetail jobDetail = context.getJobDetail();
			if (!WatcherJob.class.equals(jobDetail.getJobClass())) {
				ApplicationBean.getInstance().setLastLaunchTime(jobDetail.getKey().getName(), new Date());
			}
		}

		@Override
		public void jobExecutionVetoed(JobExecutionContext context) {
		}

		@Override
		public void jobWasExecuted(JobExecutionContext context, JobExecutionException jobException) {
		}
	}
}
