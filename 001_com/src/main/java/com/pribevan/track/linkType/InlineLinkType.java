package com.pribevan.track.linkType;

/**
 * Links an item to the items shown inline in its rich text (the inline item macro). The links are
 * generated when the item is saved.
 */
public class InlineLinkType implements ILinkType {

	private static final InlineLinkType INSTANCE = new InlineLinkType();

	public static InlineLinkType getInstance() {
		return INSTANCE;
	}

	@Override
	public String getPluginID() {
		return getClass().getName();
	}
}
