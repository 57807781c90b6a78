package com.pribevan.track.perspective;

/**
 * The perspectives of the browser client: each shows the items in its own way (TPERSPECTIVE
 * holds their settings by type).
 */
public enum Perspective {
	FULL(1), SCRUM(2), PM(3), ALM(4), WIKI(5), SHARE(6), VC_BROWSER(7), ADMINISTRATION(8);

	private final int type;

	Perspective(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
