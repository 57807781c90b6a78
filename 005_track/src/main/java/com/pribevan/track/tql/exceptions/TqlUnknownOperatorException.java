package com.pribevan.track.tql.exceptions;

/**
 * Thrown when a condition's operator is unknown, or not allowed for its alias.
 */
public class TqlUnknownOperatorException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlUnknownOperatorException(String message) {
		super(message);
	}
}
