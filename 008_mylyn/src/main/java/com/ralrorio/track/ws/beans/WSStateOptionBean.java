/*
 * Holds a status's ID, label and state flag as strings. TCLFacade sets the ID first, then fills
 * label and flag from the cached option lists, leaving both null for an ID those lists lack.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A status option with its state flag (0 active, 1 closed, 2 inactive).
 */
public class WSStateOptionBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String objectID;
	private String label;
	private String stateFlag;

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

	public String getStateFlag() {
		return stateFlag;
	}

	public void setStateFlag(String stateFlag) {
		this.stateFlag = stateFlag;
	}
}
