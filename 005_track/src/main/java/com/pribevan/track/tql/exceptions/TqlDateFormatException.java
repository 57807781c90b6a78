package com.pribevan.track.tql.exceptions;

/**
 * Thrown when a value of a date alias is no date.
 */
public class TqlDateFormatException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlDateFormatException(String message) {
		super(message);
	}
}
