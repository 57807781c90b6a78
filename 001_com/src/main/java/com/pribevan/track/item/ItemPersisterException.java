package com.pribevan.track.item;

/**
 * An item could not be saved.
 */
public class ItemPersisterException extends Exception {

	private static final long serialVersionUID = 600L;

	public ItemPersisterException(String message) {
		super(message);
	}
}
