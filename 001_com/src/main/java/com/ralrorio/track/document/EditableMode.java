package com.ralrorio.track.document;

/**
 * How a document is shown: read only, or with its sections editable in place.
 */
public enum EditableMode {
	VIEW,
	INLINE_EDIT;

	/**
	 * The mode's name, as {@link #valueOf(String)} reads it.
	 */
	public String getMode() {
		return name();
	}
}
