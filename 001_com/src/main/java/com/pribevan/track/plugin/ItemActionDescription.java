package com.pribevan.track.plugin;

/**
 * Describes an item action: the class that prepares the item for it.
 */
public class ItemActionDescription {
	private final String theClassName;

	public ItemActionDescription(String theClassName) {
		this.theClassName = theClassName;
	}

	public String getTheClassName() {
		return theClassName;
	}
}
