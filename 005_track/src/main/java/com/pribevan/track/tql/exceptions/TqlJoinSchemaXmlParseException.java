package com.pribevan.track.tql.exceptions;

/**
 * Thrown when the join schema's XML resource cannot be parsed or lacks a required attribute.
 */
public class TqlJoinSchemaXmlParseException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlJoinSchemaXmlParseException(String message) {
		super(message);
	}
}
