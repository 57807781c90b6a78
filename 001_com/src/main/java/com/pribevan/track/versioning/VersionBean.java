package com.pribevan.track.versioning;

/**
 * A version of an item as a list entry: the version item, its label and tooltip.
 */
public class VersionBean {

	private final Integer itemID;
	private final String label;
	private final String tooltip;

	public VersionBean(Integer itemID, String label, String tooltip) {
		this.itemID = itemID;
		this.label = label;
		this.tooltip = tooltip;
	}

	public Integer getItemID() {
		return itemID;
	}

	public String getLabel() {
		return label;
	}

	public String getTooltip() {
		return tooltip;
	}
}
