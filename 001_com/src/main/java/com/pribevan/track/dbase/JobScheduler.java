package com.pribevan.track.dbase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The Quartz scheduler that runs the application's jobs.
 */
public class JobScheduler {
	private static final Logger LOGGER = LogManager.getLogger(JobScheduler.class);

	private static Scheduler scheduler;

	private JobScheduler() {
	}

	/**
	 * Starts the scheduler with the application's jobs.
	 */
	public static synchronized void startScheduler() throws SchedulerException {
		if (scheduler == null) {
			scheduler = StdSchedulerFactory.getDefaultScheduler();
			scheduler.start();
			LOGGER.info("The job scheduler is started");
		}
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
