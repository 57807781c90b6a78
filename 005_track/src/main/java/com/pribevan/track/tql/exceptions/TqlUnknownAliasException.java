package com.pribevan.track.tql.exceptions;

/**
 * Thrown when a query names an alias the join schema does not have.
 */
public class TqlUnknownAliasException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlUnknownAliasException(String message) {
		super(message);
	}
}
