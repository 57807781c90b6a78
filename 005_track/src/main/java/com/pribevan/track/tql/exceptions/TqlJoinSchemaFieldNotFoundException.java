package com.pribevan.track.tql.exceptions;

/**
 * Thrown when the join schema names a column field its peer class does not have.
 */
public class TqlJoinSchemaFieldNotFoundException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlJoinSchemaFieldNotFoundException(String message) {
		super(message);
	}
}
