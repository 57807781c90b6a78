package com.pribevan.track.itemNavigator.subfilter;

/**
 * A subfilter's node leaves no data to filter.
 */
public class NoDataException extends Exception {

	private static final long serialVersionUID = 1L;

	public NoDataException(String message) {
		super(message);
	}
}
