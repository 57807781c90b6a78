/*
 * Carries an account over the web service as two strings, its object ID and full name, with plain
 * accessors; it is Serializable with serialVersionUID 1.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * An account that costs are booked on.
 */
public class WSAccountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String fullName;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
}
