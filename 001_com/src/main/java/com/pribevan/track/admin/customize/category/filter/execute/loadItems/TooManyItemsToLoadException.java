package com.pribevan.track.admin.customize.category.filter.execute.loadItems;

/**
 * A filter matches more items than may be loaded at once.
 */
public class TooManyItemsToLoadException extends Exception {

	private static final long serialVersionUID = 600L;

	private final int itemCount;

	public TooManyItemsToLoadException(String message) {
		this(message, 0);
	}

	public TooManyItemsToLoadException(String message, int itemCount) {
		super(message);
		this.itemCount = itemCount;
	}

	/**
	 * How many items the filter would have loaded.
	 */
	public int getItemCount() {
		return itemCount;
	}
}
