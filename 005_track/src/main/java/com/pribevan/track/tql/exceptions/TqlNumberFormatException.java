package com.pribevan.track.tql.exceptions;

/**
 * Thrown when a value of a number alias is no number.
 */
public class TqlNumberFormatException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlNumberFormatException(String message) {
		super(message);
	}
}
