package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The form of an item: its tabs.
 */
public class WSFormBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private WSFormTabBean[] tabs;

	public WSFormTabBean[] getTabs() {
		return tabs;
	}

	public void setTabs(WSFormTabBean[] tabs) {
		this.tabs = tabs;
	}
}
