package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

/**
 * A filter matches more items than may be loaded at once.
 */
public class TooManyItemsToLoadException extends Exception {

	private static final long serialVersionUID = 600L;

	public TooManyItemsToLoadException(String message) {
		super(message);
	}
}
