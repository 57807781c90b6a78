/*
 * Holds one comment as three plain properties with no checks: any value, null included, is stored
 * as given, and every field stays null until its setter runs.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A comment of an item: its text, author and date.
 */
public class WSComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	/**
	 * Kept as text; the class neither parses nor checks it.
	 */
	private String createdDate;
	private WSPersonBean originator;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public WSPersonBean getOriginator() {
		return originator;
	}

	public void setOriginator(WSPersonBean originator) {
		this.originator = originator;
	}
}
