package com.ralrorio.track.rest.exceptions;

/**
 * An item sent to the web service could not be saved; the message tells why.
 */
public class RItemSaveException extends Exception {

	private static final long serialVersionUID = 600L;

	public RItemSaveException(String message) {
		super(message);
	}
}
