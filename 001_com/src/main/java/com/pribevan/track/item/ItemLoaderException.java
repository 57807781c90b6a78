package com.pribevan.track.item;

/**
 * An item could not be loaded.
 */
public class ItemLoaderException extends Exception {

	private static final long serialVersionUID = 600L;

	public ItemLoaderException(String message) {
		super(message);
	}
}
