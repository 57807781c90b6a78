/*
 * Exercises in-app notifications from saving through to display. The first test signs in through
 * the form logon with its own cookie-keeping client and opens the notification websocket with that
 * session. It saves one issue-change notification for each of two persons, then checks the pushed
 * message, the unread counts and the quick view, which marks what it shows as read. The second
 * test checks the wording for a field that has no new value.
 */
package com.pribevan.track.generalNotification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.FieldChange;
import com.pribevan.track.generalNotification.GeneralNotificationBL.GeneralNotificationType;
import com.pribevan.track.generalNotification.beans.IssueChangeContentBean;
import com.pribevan.track.tpersonal.TestServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * In-app notifications: saved for each recipient, pushed to the recipient's open websocket, shown
 * in the quick view (which reads them), counted while unread.
 */
class GeneralNotificationTest {

	@Test
	void notifiesEachRecipientAndPushesToTheOpenSocket() throws Exception {
		String base = TestServer.baseUrl();
		TPersonBean admin = PersonBL.loadByLoginName("admin");
		TPersonBean watcher = new TPersonBean();
		watcher.setLoginName("notified");
		watcher.setFirstName("Nora");
		watcher.setLastName("Notified");
		watcher.setUserLevel(TPersonBean.USERLEVEL.CLIENT);
		watcher.setObjectID(PersonBL.save(watcher));

		// the administrator signs in in the browser and opens the notification socket
		HttpClient client = HttpClient.newBuilder().cookieHandler(new java.net.CookieManager()).build();
		// The form post sends an Origin matching the server and the password passed through
		// TestServer.encode. The session comes back in Set-Cookie.
		HttpResponse<String> logon = client.send(HttpRequest.newBuilder(URI.create(base + "/logon.action"))
				.header("Content-Type", "application/x-www-form-urlencoded").header("Origin", base)
				.POST(HttpRequest.BodyPublishers.ofString("username=admin&password=" + TestServer.encode("admin") + "&nonce=8")).build(),
				HttpResponse.BodyHandlers.ofString());
		// Keeps only the name=value part before the first semicolon and drops the cookie
		// attributes.
		String sessionCookie = logon.headers().firstValue("Set-Cookie").orElseThrow().split(";")[0];
		LinkedBlockingQueue<String> pushed = new LinkedBlockingQueue<>();
		// Pushed texts go into a blocking queue so the test thread can wait for them with a
		// timeout.
		WebSocket socket = client.newWebSocketBuilder().header("Cookie", sessionCookie)
				.buildAsync(URI.create(base.replace("http", "ws") + "/generalNotification"), new WebSocket.Listener() {
					@Override
					public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
						pushed.add(data.toString());
						// Asks for the next message, since without this request the socket
						// delivers no further texts. Returning null tells the socket the data is
						// finished with, which is why it is copied with toString first.
						webSocket.request(1);
						return null;
					}
				}).get(10, TimeUnit.SECONDS);
		Thread.sleep(300);

		// Read before saving, so the pushed count can be checked as exactly one more.
		int adminUnread = GeneralNotificationBL.countNoUnreadNotifications(admin, null);
		IssueChangeContentBean content = new IssueChangeContentBean();
		FieldChange fieldChange = new FieldChange();
		fieldChange.setFieldID(17);
		fieldChange.setLocalizedFieldLabel("Title");
		fieldChange.setNewShowValue("Login fails on Sundays");
		fieldChange.setOldShowValue("Login fails");
		fieldChange.setChanged(true);
		List<FieldChange> changes = new ArrayList<>(Collections.singletonList(fieldChange));
		content.setShortFieldChanges(changes);
		content.setLongFieldChanges(new ArrayList<>());
		content.setChangeDetail("Title changed");
		content.setChangedBy(watcher.getObjectID());
		// The content is stored as JSON made by the converter of the same notification type that
		// is passed when saving.
		String json = GeneralNotificationType.ISSUE_CHANGE.getContentConverter().serializeIntoJson(content);
		// The watcher is the sender for both recipients, so the watcher also gets a notification
		// from itself. Here false is the per-recipient flag; set to true further down, it saves
		// the notification as read.
		for (TPersonBean recipient : new TPersonBean[] { admin, watcher }) {
			GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(watcher, null, recipient, false, json, GeneralNotificationType.ISSUE_CHANGE);
		}

		// Waits up to ten seconds. poll returns null on timeout, and the null check turns that
		// into a failed assertion that shows the message.
		String popup = pushed.poll(10, TimeUnit.SECONDS);
		assertTrue(popup != null && popup.contains("\"noUnreadNotifications\":" + (adminUnread + 1)) && popup.contains("Title changed")
				&& popup.contains(com.pribevan.track.Constants.getBaseURL() + "/item/"), popup);
		assertEquals(1, GeneralNotificationBL.countNoUnreadNotifications(watcher, null));
		assertEquals(1, GeneralNotificationBL.loadByFromPersonAndToPerson(watcher.getObjectID(), watcher.getObjectID()).size());

		// the quick view shows the change and reads it
		String quickView = GeneralNotificationBL.loadNotificationsQuickViewJson(watcher, null);
		// The sentence is built from the label and the old and new shown values. The list still
		// marks the entry as not read, while loading the quick view sets it read, as the zero
		// count that follows shows.
		assertTrue(quickView.contains(">Title changed from Login fails to Login fails on Sundays</div>") && quickView.contains("notificationNotRead"), quickView);
		assertEquals(0, GeneralNotificationBL.countNoUnreadNotifications(watcher, null));
		TGeneralNotificationBean notification = GeneralNotificationBL.loadByFromPersonAndToPerson(watcher.getObjectID(), watcher.getObjectID()).get(0);
		// Resetting to unread returns true for an existing ID and brings the count back to one.
		// The quick view then shows notificationNotRead, and on the next load notificationRead,
		// because each load reads what it shows.
		assertTrue(GeneralNotificationBL.changeReadStatus(notification.getObjectID(), false));
		assertEquals(1, GeneralNotificationBL.countNoUnreadNotifications(watcher, null));
		assertTrue(GeneralNotificationBL.loadNotificationsQuickViewJson(watcher, null).contains("notificationNotRead"));
		assertTrue(GeneralNotificationBL.loadNotificationsQuickViewJson(watcher, null).contains("notificationRead"));
		assertFalse(GeneralNotificationBL.changeReadStatus(null, true));
		// an opted-out recipient gets the notification as read, and no popup
		GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(watcher, null, admin, true, json, GeneralNotificationType.ISSUE_CHANGE);
		// The count stays where the first loop left it, so a notification saved as read adds
		// nothing.
		assertEquals(adminUnread + 1, GeneralNotificationBL.countNoUnreadNotifications(admin, null));
		socket.sendClose(WebSocket.NORMAL_CLOSURE, "").get(5, TimeUnit.SECONDS);
	}

	@Test
	void aClearedFieldIsShownAsRemoved() throws Exception {
		TestServer.baseUrl();
		TPersonBean admin = PersonBL.loadByLoginName("admin");
		IssueChangeContentBean content = new IssueChangeContentBean();
		FieldChange fieldChange = new FieldChange();
		fieldChange.setFieldID(17);
		fieldChange.setLocalizedFieldLabel("Title");
		fieldChange.setOldShowValue("Cleared title");
		fieldChange.setChanged(true);
		content.setShortFieldChanges(new ArrayList<>(Collections.singletonList(fieldChange)));
		content.setLongFieldChanges(new ArrayList<>());
		content.setChangedBy(admin.getObjectID());
		String json = GeneralNotificationType.ISSUE_CHANGE.getContentConverter().serializeIntoJson(content);
		GeneralNotificationBL.saveNotificationAfterFreemarkerEvent(admin, null, admin, true, json, GeneralNotificationType.ISSUE_CHANGE);
		String quickView = GeneralNotificationBL.loadNotificationsQuickViewJson(admin, null);
		// With only an old value set, the text is the label, then the old value, then "removed".
		assertTrue(quickView.contains(">Title Cleared title removed</div>"), quickView);
	}
}
