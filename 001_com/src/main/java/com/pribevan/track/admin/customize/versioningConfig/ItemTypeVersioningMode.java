package com.pribevan.track.admin.customize.versioningConfig;

/**
 * How the items of an item type are versioned (TITEMTYPEVERSIONING.VERSIONING): not at all, on
 * each save of a versioned field (implicit), or when a person commits a version (explicit).
 */
public enum ItemTypeVersioningMode {
	NO_VERSIONING(0),
	IMPLICIT(1),
	EXPLICIT(2);

	private final int mode;

	ItemTypeVersioningMode(int mode) {
		this.mode = mode;
	}

	public Integer getMode() {
		return mode;
	}
}
