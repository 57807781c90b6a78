package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A tab of an item form: its panels.
 */
public class WSFormTabBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private WSFormPanelBean[] panels;

	public WSFormPanelBean[] getPanels() {
		return panels;
	}

	public void setPanels(WSFormPanelBean[] panels) {
		this.panels = panels;
	}
}
