/*
 * Quartz job that asks RecurringItemsBL to generate the due items of the recurring schemas and
 * logs how many it made. JobScheduler runs it every 60 minutes, and @DisallowConcurrentExecution
 * keeps two runs of it from overlapping.
 */
package com.pribevan.track.dbase.jobs;

import com.pribevan.track.item.recurrence.RecurringItemsBL;

import java.time.LocalDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;

/**
 * Generates the items of the recurring items' schemas that are due.
 */
@DisallowConcurrentExecution
public class RecurrenceJob implements Job {
	private static final Logger LOGGER = LogManager.getLogger(RecurrenceJob.class);

	@Override
	public void execute(JobExecutionContext context) {
		// LocalDate.now() takes the day from the JVM's default time zone.
		int generated = RecurringItemsBL.generateItems(LocalDate.now());
		LOGGER.debug("Recurring items generated: " + generated);
	}
}
