package com.pribevan.track.itemNavigator.subfilter;

/**
 * An action of a subfilter (a drop of items on a node) failed; the message says why.
 */
public class SubfilterException extends Exception {

	private static final long serialVersionUID = 1L;

	public SubfilterException(String message) {
		super(message);
	}
}
