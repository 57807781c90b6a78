/*
 * Holds an option's ID, label and sort order, all as strings. TCLFacade fills the sort order from
 * the server's sortorder value or, for item types, from a running count, and leaves it null when
 * no order is known.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * An option with its sort order.
 */
public class WSSortedOptionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String label;
	private String sortOrderValue;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getSortOrderValue() {
		return sortOrderValue;
	}

	public void setSortOrderValue(String sortOrderValue) {
		this.sortOrderValue = sortOrderValue;
	}
}
