package com.pribevan.track.tql.exceptions;

/**
 * Thrown when the join schema's XML resource is missing.
 */
public class TqlJoinSchemaXmlNotFoundException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlJoinSchemaXmlNotFoundException(String message) {
		super(message);
	}
}
