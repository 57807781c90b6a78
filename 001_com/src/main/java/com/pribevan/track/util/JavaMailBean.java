package com.pribevan.track.util;

import com.pribevan.track.util.emailHandling.MailSender;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.servlet.http.HttpSession;

/**
 * The older screens' mail sender: plain text mails sent through the SMTP server of the site
 * settings, as MailSender sends them. The POP settings are taken for the older screens' calls;
 * sending needs only the SMTP server.
 */
public class JavaMailBean {

	private final MailSender mailSender = new MailSender();

	public JavaMailBean(String smtpServerName, Integer smtpPort, String smtpUser, String smtpPassword,
			String popServerName, Integer popPort, String popUser, String popPassword, String mailEncoding,
			HttpSession session) {
	}

	/**
	 * Sends a plain text mail; a MessagingException when the SMTP server did not take it.
	 */
	public void sendMail(String to, String subject, String from, String body) throws MessagingException {
		InternetAddress fromAddress = from == null || from.length() == 0 ? null : new InternetAddress(from);
		if (!mailSender.sendMail(fromAddress, new InternetAddress(to), subject, body, true)) {
			throw new MessagingException("The mail to " + to + " was not sent");
		}
	}
}
