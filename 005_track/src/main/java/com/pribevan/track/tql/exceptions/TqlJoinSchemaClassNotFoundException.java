package com.pribevan.track.tql.exceptions;

/**
 * Thrown when the join schema names a peer class that does not exist.
 */
public class TqlJoinSchemaClassNotFoundException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlJoinSchemaClassNotFoundException(String message) {
		super(message);
	}
}
