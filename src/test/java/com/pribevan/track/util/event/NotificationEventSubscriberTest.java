/*
 * Changes an item's title through REST and checks who is notified: two new watchers get a
 * notification in the program, and the admin, who made the change, gets none. The watcher with an
 * email address also gets a mail, caught by a local GreenMail SMTP server that the site bean is
 * pointed at. A repeated save with the same title adds no notification.
 */
package com.pribevan.track.util.event;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.generalNotification.GeneralNotificationBL;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.item.consInf.RaciRole;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.tpersonal.TestServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;

/**
 * A change of an item notifies its watchers (not the person who changed it): in the program and
 * by mail.
 */
class NotificationEventSubscriberTest {

	/**
	 * Each call makes a fresh REST login for its token.
	 */
	private static String call(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * A client-level person; save returns the new ID, which is set on the bean so later calls can
	 * use it.
	 */
	private static TPersonBean person(String loginName, String email) {
		TPersonBean personBean = new TPersonBean();
		personBean.setLoginName(loginName);
		personBean.setLastName(loginName);
		personBean.setEmail(email);
		personBean.setUserLevel(TPersonBean.USERLEVEL.CLIENT);
		personBean.setObjectID(PersonBL.save(personBean));
		return personBean;
	}

	@Test
	void watchersOfAChangedItemAreNotified() throws Exception {
		TestServer.baseUrl();
		// Port 0 makes GreenMail take a free port, which is then given to the site bean as the
		// SMTP port.
		GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		try {
			ApplicationBean.getInstance().getSiteBean().setSmtpServerName("127.0.0.1");
			ApplicationBean.getInstance().getSiteBean().setSmtpPort(greenMail.getSmtp().getPort());
			TPersonBean first = person("watcher1", "watcher1@example.com");
			// No email address, so this watcher can only be notified in the program.
			TPersonBean second = person("watcher2", null);
			int workspace = id(call("POST", "/v1/workspaces", "{\"name\":\"Watched WS\"}"));
			int item = id(call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + workspace + "\",\"fItemType\":\"1\",\"fTitle\":\"Heating\"}}"));
			ConsInfBL.insert(item, first.getObjectID(), RaciRole.INFORMANT);
			ConsInfBL.insert(item, second.getObjectID(), RaciRole.CONSULTANT);
			ConsInfBL.insert(item, 1, RaciRole.INFORMANT);
			// The admin is a watcher too, so the admin's unread count is taken before the change
			// and must stay the same.
			int adminUnread = GeneralNotificationBL.countNoUnreadNotifications(PersonBL.loadByPrimaryKey(1), null);

			call("PUT", "/items/" + item, "{\"fieldValues\":{\"fTitle\":\"Heating is off\"}}");
			assertEquals(1, GeneralNotificationBL.countNoUnreadNotifications(first, null));
			assertEquals(1, GeneralNotificationBL.countNoUnreadNotifications(second, null));
			assertEquals(adminUnread, GeneralNotificationBL.countNoUnreadNotifications(PersonBL.loadByPrimaryKey(1), null));
			assertTrue(GeneralNotificationBL.loadNotificationsQuickViewJson(first, null).contains("Heating is off"));
			// Waits up to 10000 ms for at least one incoming mail.
			assertTrue(greenMail.waitForIncomingEmail(10000, 1));
			// the mail to the watcher (a reminder the scheduler sends meanwhile goes to another address)
			MimeMessage mail = java.util.Arrays.stream(greenMail.getReceivedMessages()).filter(message -> {
				try {
					return message.getAllRecipients()[0].toString().contains("watcher1@example.com");
				} catch (javax.mail.MessagingException e) {
					return false;
				}
			}).findFirst().orElseThrow();
			assertTrue(mail.getSubject().contains("changed") && GreenMailUtil.getBody(mail).contains("Heating is off"), GreenMailUtil.getBody(mail));
			// a save that changes nothing notifies nobody
			call("PUT", "/items/" + item, "{\"fieldValues\":{\"fTitle\":\"Heating is off\"}}");
			// The second watcher still has exactly one notification after the repeated save.
			assertEquals(1, GeneralNotificationBL.loadAllByToPerson(null, null, null, second, null).size());
		} finally {
			// Stopped in finally so its port is freed even when an assertion fails.
			greenMail.stop();
		}
	}
}
