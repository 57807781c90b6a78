package com.pribevan.track.linkType;

/**
 * Links an item to the items and documents its rich text links to (the internal link macro). The links are
 * generated when the item is saved.
 */
public class InternalLinkType implements ILinkType {

	private static final InternalLinkType INSTANCE = new InternalLinkType();

	public static InternalLinkType getInstance() {
		return INSTANCE;
	}

	@Override
	public String getPluginID() {
		return getClass().getName();
	}
}
