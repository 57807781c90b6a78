package com.pribevan.track.dbase.jobs;

/**
 * The name of the job that fetches the e-mails of the site's incoming mail server: the job the
 * watchdog (WatcherJob) watches when its settings name no other. Receiving e-mail is not part of
 * this program yet, so no such job is scheduled.
 */
public class EmailListenerJob {

	private EmailListenerJob() {
	}
}
