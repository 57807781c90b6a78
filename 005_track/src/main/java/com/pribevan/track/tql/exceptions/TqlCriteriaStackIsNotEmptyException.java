package com.pribevan.track.tql.exceptions;

/**
 * Thrown when the tree left more than one condition on the interpreter's stack.
 */
public class TqlCriteriaStackIsNotEmptyException extends Exception {

	private static final long serialVersionUID = 600L;

	public TqlCriteriaStackIsNotEmptyException(String message) {
		super(message);
	}
}
