package com.pribevan.track.plugin;

/**
 * Describes an item detail tab by the name of its class.
 */
public class ItemDetailTabDescriptor {
	private final String id;

	public ItemDetailTabDescriptor(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * The class of the tab: its ID.
	 */
	public String getTheClassName() {
		return id;
	}
}
