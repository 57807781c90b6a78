package com.pribevan.track.tql.exceptions;

/**
 * Thrown when the person may not read or change a saved query.
 */
public class TqlPermissionDeniedException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlPermissionDeniedException(String message) {
		super(message);
	}
}
