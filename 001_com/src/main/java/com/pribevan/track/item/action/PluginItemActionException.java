package com.pribevan.track.item.action;

/**
 * An item action could not prepare its item.
 */
public class PluginItemActionException extends Exception {

	private static final long serialVersionUID = 600L;

	public PluginItemActionException(String message) {
		super(message);
	}
}
