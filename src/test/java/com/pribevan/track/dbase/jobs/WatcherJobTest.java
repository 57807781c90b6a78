/*
 * Checks that the scheduler's watcher job mails the administrator only when the recorded last
 * launch of the email listener job is older than its limit. A GreenMail SMTP server is started,
 * and the application singleton's site settings are pointed at it. The test then stores a launch
 * time, fires the watcher through the default Quartz scheduler and inspects both the mailbox and
 * the stored time. Both rounds share the same ApplicationBean state and the same mail server.
 */
package com.pribevan.track.dbase.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.tpersonal.TestServer;

import java.util.Date;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The watchdog of the scheduler mails the administrator when the watched job was not launched
 * for longer than the limit (60 minutes).
 */
class WatcherJobTest {

	@Test
	void mailsTheAdministratorForAStuckJobOnly() throws Exception {
		// The return value is discarded; the call only has to happen before the singleton and the
		// scheduler are used.
		TestServer.baseUrl();
		// Port 0 lets GreenMail bind a free port, which is read back below for the site's SMTP
		// port.
		GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		try {
			ApplicationBean applicationBean = ApplicationBean.getInstance();
			applicationBean.getSiteBean().setSmtpServerName("127.0.0.1");
			applicationBean.getSiteBean().setSmtpPort(greenMail.getSmtp().getPort());
			String jobName = EmailListenerJob.class.getSimpleName();
			// Five minutes ago is well inside the 60-minute limit, so no warning is expected and
			// the time must stay as stored.
			Date recent = new Date(System.currentTimeMillis() - 5 * 60_000L);
			applicationBean.setLastLaunchTime(jobName, recent);
			triggerWatcher();
			assertEquals(recent, applicationBean.getLastLaunchTimeMap(jobName));
			// Waits up to one second for one mail; false means none arrived.
			assertFalse(greenMail.waitForIncomingEmail(1000, 1));

			// Ninety minutes ago is past the limit, and the mail body is expected to quote exactly
			// this age.
			applicationBean.setLastLaunchTime(jobName, new Date(System.currentTimeMillis() - 90 * 60_000L));
			triggerWatcher();
			assertTrue(greenMail.waitForIncomingEmail(10000, 1));
			MimeMessage mail = greenMail.getReceivedMessages()[0];
			assertEquals("admin@localhost", mail.getAllRecipients()[0].toString());
			assertTrue(mail.getSubject().contains(jobName), mail.getSubject());
			assertTrue(GreenMailUtil.getBody(mail).contains("90 minutes"), GreenMailUtil.getBody(mail));
			// warned once: the launch time is forgotten until the job is launched again
			assertNull(applicationBean.getLastLaunchTimeMap(jobName));
		} finally {
			// Stopped in finally, so the port is released even when an assertion fails.
			greenMail.stop();
		}
	}

	/**
	 * Looks the watcher up by its simple class name in the default group and asserts it is
	 * registered, so a missing job fails here rather than silently. It fires the job once, then
	 * sleeps 1.5 seconds because triggerJob only schedules the run, which happens on a scheduler
	 * thread.
	 */
	private static void triggerWatcher() throws Exception {
		JobKey watcher = JobKey.jobKey(WatcherJob.class.getSimpleName());
		assertNotNull(StdSchedulerFactory.getDefaultScheduler().getJobDetail(watcher));
		StdSchedulerFactory.getDefaultScheduler().triggerJob(watcher);
		Thread.sleep(1500);
	}
}
