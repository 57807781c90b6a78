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

/**
 * This class is responsible for creating websockets for the general notification
 * service.
 */
@ServerEndpoint(value = "/generalNotification", configurator = WebSocketBaseConfigurator.class)
public class GeneralNotificationSocket {
	/**
	 * This map is static, so every endpoint instance shares it. It maps a person ID to all open
	 * sockets of that person, since one user can hold several at once.
	 */
	private static ConcurrentHashMap<Integer, CopyOnWriteArraySet<Session>> userIDToSessions = new ConcurrentHashMap<Integer, CopyOnWriteArraySet<Session>>();
	private static final Logger LOGGER = LogManager.getLogger(GeneralNotificationSocket.class);
	/**
	 * Set per connection in onOpen. It stays null when the HTTP session or the user attribute is
	 * missing, and onClose relies on that.
	 */
	private Integer personID;

	@OnOpen
	public void onOpen(Session session, EndpointConfig config) {

		// Null when the handshake carried no HTTP session under this key. In that case the socket
		// stays open but is never registered.
		HttpSession httpSession = (HttpSession) config.getUserProperties().get(HttpSession.class.getName());
		if (httpSession != null) {

			TPersonBean personBean = (TPersonBean) httpSession.getAttribute("user");
			if (personBean != null) {
				personID = personBean.getObjectID();
				LOGGER.debug("Opening a new websocket for person: " + this.personID);

				// Getting the list of websocket sessions for the opening user
				CopyOnWriteArraySet<Session> userSessions = userIDToSessions.get(personID);

				// It is possible that the user does not have already an opened
				// websocket(s).
				if (userSessions == null) {
					// This is for saving the user initialized websockets
					LOGGER.debug("The user does not have already initialized websocket(s) (session(s))");
					userSessions = new CopyOnWriteArraySet<>();
					CopyOnWriteArraySet<Session> existingSessions = userIDToSessions.putIfAbsent(personID, userSessions);
					if (existingSessions != null) {
						userSessions = existingSessions;
					}
				}

				// Either it is the first open websocket or it is the next.
				// However, we need to make sure that
				// this websocket is not already added to the list of the user
				// sockets.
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
		LOGGER.debug("Closing a socket");

		// personID stays null if the socket was opened without a logged in user
		CopyOnWriteArraySet<Session> mySessions = personID != null ? userIDToSessions.get(personID) : null;
		if (mySessions != null && mySessions.contains(session)) {
			LOGGER.debug("onClose event: removing the user websocket session, personID: " + personID);
			// An empty set stays in the map after the last session closes. sendMessage treats an
			// empty set the same as an unknown user.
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
		LOGGER.debug(t);
	}

	/**
	 * personID must not be null, because ConcurrentHashMap.get throws on null keys. This sends to
	 * every registered socket of the person.
	 */
	public static void sendMessage(Integer personID, String message) {

		LOGGER.debug("Sending message to client, personID: " + personID + " " + message);
		CopyOnWriteArraySet<Session> userSessions = userIDToSessions.get(personID);
		if (userSessions != null && !userSessions.isEmpty()) {

			// Iterates a snapshot of the copy-on-write set, so sockets opening or closing
			// meanwhile do not break the loop. A failed send to one socket is logged, and the
			// others still get the message.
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
