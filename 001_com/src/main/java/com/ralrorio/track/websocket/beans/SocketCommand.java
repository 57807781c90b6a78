package com.ralrorio.track.websocket.beans;

/**
 * A command sent over the websocket to the browser client, which builds a container component
 * from it. The program's callers send none yet with content, so it carries nothing.
 */
public class SocketCommand {
}
