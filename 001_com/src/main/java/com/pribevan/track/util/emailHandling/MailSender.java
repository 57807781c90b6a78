/*
 * Sends single mails through the SMTP server in the site settings. A mail can be sent at once,
 * returning whether the server accepted it, or queued to one background thread that sends the
 * queued mails one at a time in the order they were queued. Every send reads the site settings
 * anew and builds a new mail session, so changed SMTP settings apply to the next mail. A
 * MessagingException is logged and reported as false.
 */
package com.pribevan.track.util.emailHandling;

import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.prop.ApplicationBean;

import java.util.Date;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends e-mail through the SMTP server of the site settings.
 */
public class MailSender {
	private static final Logger LOGGER = LogManager.getLogger(MailSender.class);

	/**
	 * The queued mails are sent one after the other by one background thread.
	 */
	private static final ExecutorService MAIL_QUEUE = Executors.newSingleThreadExecutor(runnable -> {
		// A daemon thread does not keep the JVM running, so mails still in the queue when the JVM
		// exits are not sent.
		Thread thread = new Thread(runnable, "mail queue");
		thread.setDaemon(true);
		return thread;
	});

	/**
	 * Sends one mail later, in the background: with highPriority the mail is marked urgent, with
	 * requestReceipt it asks the receiver's client for a read receipt to the sender.
	 */
	public void queueMail(InternetAddress from, InternetAddress to, String subject, String body, boolean isPlain,
			boolean highPriority, boolean requestReceipt) {
		// The send result is dropped here; a mail that fails in the background is only logged.
		MAIL_QUEUE.execute(() -> sendMail(from, to, subject, body, isPlain, highPriority, requestReceipt));
	}

	/**
	 * Sends one mail; whether the SMTP server took it.
	 */
	public boolean sendMail(InternetAddress from, InternetAddress to, String subject, String body, boolean isPlain) {
		return sendMail(from, to, subject, body, isPlain, false, false);
	}

	private boolean sendMail(InternetAddress from, InternetAddress to, String subject, String body, boolean isPlain,
			boolean highPriority, boolean requestReceipt) {
		TSiteBean site = ApplicationBean.getInstance().getSiteBean();
		if (site == null || site.getSmtpServerName() == null) {
			LOGGER.warn("No SMTP server is set: the mail to " + to + " is not sent");
			return false;
		}
		Properties properties = new Properties();
		properties.put("mail.smtp.host", site.getSmtpServerName());
		// Without a port in the settings, the standard SMTP port 25 is used.
		properties.put("mail.smtp.port", String.valueOf(site.getSmtpPort() != null ? site.getSmtpPort() : 25));
		Authenticator authenticator = null;
		final String user = site.getSmtpUser();
		final String password = site.getSmtpPassWord();
		// Authentication is switched on only with a non-empty user name; the authenticator hands
		// the session the stored user and password when the server asks for them.
		if (user != null && !user.isEmpty()) {
			properties.put("mail.smtp.auth", "true");
			authenticator = new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(user, password);
				}
			};
		}
		try {
			MimeMessage message = new MimeMessage(Session.getInstance(properties, authenticator));
			message.setFrom(from);
			message.setRecipient(Message.RecipientType.TO, to);
			message.setSubject(subject, "UTF-8");
			message.setSentDate(new Date());
			if (highPriority) {
				message.setHeader("X-Priority", "1");
			}
			// The receipt request needs a sender to send the receipt to, so it is left out when
			// there is none.
			if (requestReceipt && from != null) {
				message.setHeader("Disposition-Notification-To", from.toString());
			}
			if (isPlain) {
				message.setText(body, "UTF-8");
			} else {
				message.setContent(body, "text/html; charset=UTF-8");
			}
			Transport.send(message);
			return true;
		} catch (MessagingException e) {
			LOGGER.error("Sending the mail to " + to + " failed: " + e.getMessage());
			return false;
		}
	}
}
