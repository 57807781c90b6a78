package com.pribevan.track.tql.exceptions;

/**
 * Thrown when a value of a condition names no entry of the alias's lookup table (no state,
 * priority, person, ... with that label).
 */
public class TqlUnknownValueException extends Exception {

	private static final long serialVersionUID = 600L;

	private final String value;
	private final String alias;

	public TqlUnknownValueException(String value, String alias) {
		super("Unknown value " + value + " of " + alias);
		this.value = value;
		this.alias = alias;
	}

	public String getValue() {
		return value;
	}

	public String getAlias() {
		return alias;
	}
}
