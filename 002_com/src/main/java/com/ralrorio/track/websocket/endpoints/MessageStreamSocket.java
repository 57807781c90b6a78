/*
 * Exposes a WebSocket endpoint that files each opened session under the logged-in user's ID, taken
 * from the HTTP session, so that the static sendMessage can push text to every socket that user
 * has open. The map of sessions is static and shared by all endpoint instances, while each
 * instance remembers its own personID so that onClose can take its session out again. Messages
 * from clients are only logged, and errors are logged without unregistering anything.
 */
package com.ralrorio.track.websocket.endpoints;

import com.pribevan.track.beans.TPersonBean;
import com.ralrorio.track.websocket.WebSocketBaseConfigurator;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.servlet.http.HttpSession;
import javax.websocket.CloseReason;
import javax.websocket.EndpointConfig;
import javax.websocket.OnClose;
import javax.websocket.OnError;
import javax.websocket.OnMessage;
import javax.websocket.OnOpen;
import javax.websocket.Session;
import javax.websocket.server.ServerEndpoint;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@ServerEndpoint(value = "/messageStream", configurator = WebSocketBaseConfigurator.class)
public class MessageStreamSocket {

	/**
	 * Static so sendMessage can reach sessions opened through any endpoint instance; copy-on-write
	 * sets let sendMessage iterate while other sockets open or close.
	 */
	private static ConcurrentHashMap<Integer, CopyOnWriteArraySet<Session>> userIDToSessions = new ConcurrentHashMap<>();
	private static final Logger LOGGER = LogManager.getLogger(MessageStreamSocket.class);

	/**
	 * Set only when onOpen finds a user in the HTTP session; otherwise it stays null and onClose
	 * skips the lookup.
	 */
	private Integer personID;

	@OnOpen
	public void onOpen(Session session, EndpointConfig config) {

		// If no HttpSession is found here, the socket stays open but is never registered, so
		// sendMessage cannot reach it.
		HttpSession httpSession = (HttpSession) config.getUserProperties().get(HttpSession.class.getName());
		if (httpSession != null) {

			TPersonBean personBean = (TPersonBean) httpSession.getAttribute("user");
			if (personBean != null) {
				personID = personBean.getObjectID();
				LOGGER.debug("Opening a new websocket for person: " + this.personID);

				// Getting the list of user opened sessions
				CopyOnWriteArraySet<Session> userSessions = userIDToSessions.get(personID);

				// It is possible that the user does not have already a list of
				// sessions
				if (userSessions == null) {
					// This is for saving the user initialized websockets
					LOGGER.debug("The user does not have already initialized websocket(s) (session(s))");
					userSessions = new CopyOnWriteArraySet<>();
					// putIfAbsent covers two sockets of one user opening at once: if another
					// thread stored a set first, its set is used, so neither session ends up in a
					// set that was discarded.
					CopyOnWriteArraySet<Session> existingSessions = userIDToSessions.putIfAbsent(personID, userSessions);
					if (existingSessions != null) {
						userSessions = existingSessions;
					}
				}

				// Either it is the first open websocket or it is the next.
				// However, we need to make sure that
				// this websocket is not already added to the users sockets.
				if (!userSessions.contains(session)) {
					userSessions.add(session);
				}
			} else {
				LOGGER.warn("Failed to obtain the TPersonBean from HttpSession!");
			}
		} else {
			LOGGER.warn("Failed to obtain the HttpSession from EndpointConfig!");
		}

	}

	@OnClose
	public void onClose(Session session, CloseReason closeReason) {
		LOGGER.debug("Closing a websocket.");

		// personID stays null if the socket was opened without a logged in user
		CopyOnWriteArraySet<Session> mySessions = personID != null ? userIDToSessions.get(personID) : null;
		// An emptied set stays in the map after the user's last socket closes; sendMessage then
		// treats it the same as an unknown user.
		if (mySessions != null && mySessions.contains(session)) {
			LOGGER.debug("onClose event: removing the user websocket session, personID: " + personID);
			mySessions.remove(session);
		} else {
			LOGGER.warn("onClose event: failed to remove the user websocket session, personID: " + personID);
		}

	}

	@OnMessage
	public void onMessage(String message, Session session) {
		LOGGER.debug("The system received a new message from the client, the message is: " + message);
	}

	@OnError
	public void onError(Session session, Throwable t) {
		// Nothing is removed here; a session is unregistered only when onClose runs.
		LOGGER.debug(t);
	}

	/**
	 * Sends synchronously to each of the user's sessions in turn; a failure on one session is
	 * logged and the rest still receive the message.
	 */
	public static void sendMessage(Integer personID, String message) {

		LOGGER.debug("Sending message to client, personID: " + personID + " " + message);
		CopyOnWriteArraySet<Session> userSessions = userIDToSessions.get(personID);
		if (userSessions != null && !userSessions.isEmpty()) {

			// Iterates over a snapshot of the set, so sessions added or removed during sending do
			// not disturb the loop.
			userSessions.forEach(s -> {
				try {
					s.getBasicRemote().sendText(message);
				} catch (IOException e) {
					LOGGER.error("Failed to send the message to user: " + personID);
					LOGGER.error(e);
				}
			});
		} else {
			LOGGER.debug("The system does not find the following user, personID: " + personID
					+ " The message is not sent!");

		}
	}

}
