/*
 * Checks on each run whether a watched scheduler job (by default the e-mail listener job) has gone
 * longer than a configured number of minutes since its last recorded launch. Only the cluster
 * master does the check. When the limit is reached it mails a warning to the configured recipients
 * and interrupts the watched job if it is still executing. The watched job name, limit and
 * recipients come from the job data map, and the last launch time comes from a map held by the
 * application bean.
 */
package com.pribevan.track.dbase.jobs;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.cluster.ClusterBL;
import com.pribevan.track.dbase.JobScheduler;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.emailHandling.MailSender;

import java.io.UnsupportedEncodingException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.mail.internet.InternetAddress;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.UnableToInterruptJobException;

/**
 * Quartz does not run two instances of this job detail at the same time, so watcher runs cannot
 * overlap.
 */
@DisallowConcurrentExecution
public class WatcherJob implements Job {
	private static final Logger LOGGER = LogManager.getLogger(WatcherJob.class);

	@Override
	public void execute(JobExecutionContext context) {
		LOGGER.debug("execute WatcherJob...");
		// Only the master node checks, so the other cluster nodes do not send duplicate warnings
		// or interrupts.
		if (ClusterBL.getIAmTheMaster()) {
			JobDetail jobDetail = context.getJobDetail();
			JobDataMap jobDataMap = jobDetail.getJobDataMap();
			String watchedJobName = jobDataMap.getString("watchedJobName");
			if (watchedJobName==null) {
				watchedJobName = EmailListenerJob.class.getSimpleName();
			}
			long maxMinutes = jobDataMap.getLong("maximalMinutes");
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("watchedJobName: " + watchedJobName + ", maxMinutes: " + maxMinutes + ", mailTo: " + jobDataMap.getString("mailTo"));
			}
			Date date = ApplicationBean.getInstance().getLastLaunchTimeMap(watchedJobName);
			// There is nothing to compare when no launch is recorded, and a limit of zero or less
			// turns the check off.
			if (date == null || maxMinutes <= 0) {
				return;
			}
			LocalDateTime lastTime  = DateConversionUtil.dateToLocalDateTime(date);
			LocalDateTime now = DateConversionUtil.dateToLocalDateTime(new Date());
			Duration duration = Duration.between(lastTime, now);
			// The duration is cut down to whole minutes, so a gap of 359 seconds counts as 5
			// minutes.
			long minutes = duration.getSeconds() / 60;
			LOGGER.debug("The " + watchedJobName + " was called last time at " + DateTimeUtils.getInstance().formatISODateTime(date) +"  " + minutes + " minutes ago");

			// For example, with maxMinutes 30 and a last launch 45 minutes ago, the watcher warns
			// and then tries to interrupt the job.
			if (minutes >= maxMinutes) {
				LOGGER.info("The " + watchedJobName + " was called " + minutes + " minutes ago (maxMinutes is " + maxMinutes +")");
				warnUser(watchedJobName, jobDataMap, date, minutes);
				// The running job is found by name, and a non-null key means an instance is
				// executing now.
				JobKey jobKey = JobScheduler.isCurrentlyExecuting(context.getScheduler(), watchedJobName);
				try {
					if (jobKey != null) {
						JobScheduler.interrupt(jobKey);
						LOGGER.info("Job " + watchedJobName + " was interruped on request at " + DateTimeUtils.getInstance().formatISODateTime(new Date()));
					}
				} catch (UnableToInterruptJobException e) {
					LOGGER.warn("Trying to interrupt the job " + watchedJobName + " failed with " + e.getMessage());
					LOGGER.debug(e);
				}
				JobScheduler.showCurrentlyExecutingJobs();
			}
		}
	}

	/**
	 * Without a mailTo value this returns before anything is logged, and the recorded launch time
	 * is left as it is.
	 */
	private static void warnUser(String jobName, JobDataMap jobDataMap, Date date, long minutes) {
		String emailToNotify = jobDataMap.getString("mailTo");
		if (emailToNotify==null) {
			return;
		}
		ApplicationBean applicationBean= ApplicationBean.getInstance();
		InternetAddress fromAddress = null;
		try {
			fromAddress = new InternetAddress(applicationBean.getSiteBean().getTrackEmail(), applicationBean.getSiteBean().getEmailPersonalName());
		} catch (UnsupportedEncodingException e) {
			LOGGER.warn("Creating 'From' addess failed with " + e.getMessage() );
		}
		Object[] subjectArguments = new Object[1];
		subjectArguments[0] = jobName;
		String formattedDate = DateTimeUtils.getInstance().formatISODateTime(date);
		Object[] bodyArguments = new Object[3];
		bodyArguments[0] = jobName;
		bodyArguments[1] = formattedDate;
		bodyArguments[2] = minutes;
		if (fromAddress!=null) {
			// Recipients are separated by semicolons, so "a@x;b@y" queues two mails, each
			// localized for its own recipient.
			String[] splittedAddresses = emailToNotify.split(";");
			if (splittedAddresses!=null) {
				for (String emailAddress : splittedAddresses) {
					sendMail(fromAddress, emailAddress, subjectArguments, bodyArguments);
				}
				// The launch time is cleared only after the mails are queued. If the map then
				// returns null, later runs stop at the early return until a new launch is
				// recorded.
				ApplicationBean.getInstance().removeLastLaunchTime(jobName);
			}
		}
		// An English copy of the body is logged in every case where mailTo is set, even if the
		// sender address could not be built.
		String body = LocalizeUtil.getParametrizedString("watcherJob.mail.body", bodyArguments, Locale.ENGLISH);
		LOGGER.warn(body);
	}

	private static void sendMail(InternetAddress fromAddress, String emailAddress, Object[] subjectArguments, Object[] bodyArguments ) {
		InternetAddress toAddress = null;
		try {
			toAddress = new InternetAddress(emailAddress, null);
		} catch (UnsupportedEncodingException e) {
			LOGGER.warn("Creating 'To' address failed with " + e.getMessage() );
		}
		if (toAddress != null) {
			List<TPersonBean> personBeans = PersonBL.loadByEmail(emailAddress);
			Locale locale = null;
			// When several people share the address, the first one's locale is used. Otherwise, or
			// if that locale is null, the JVM default locale is used.
			if (personBeans!=null && !personBeans.isEmpty()) {
				//there is a person with this address
				TPersonBean personBean = personBeans.get(0);
				locale = personBean.getLocale();
				LOGGER.info("Send e-mail to user " + personBean.getName() + " (" + emailAddress + ")");
			} else {
				LOGGER.info("Send e-mail to " + emailAddress);
			}
			if (locale == null) {
				locale = Locale.getDefault();
			}
			String subject = LocalizeUtil.getParametrizedString("watcherJob.mail.subject", subjectArguments, locale);
			String body = LocalizeUtil.getParametrizedString("watcherJob.mail.body", bodyArguments, locale);
			MailSender mailSender = new MailSender();
			mailSender.queueMail(fromAddress, toAddress, subject, body, true, true, false);
		}
	}
}
