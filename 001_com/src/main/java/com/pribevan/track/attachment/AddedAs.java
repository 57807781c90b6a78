package com.pribevan.track.attachment;

/**
 * How an attachment came to an item: attached explicitly, or as an inline image of its rich
 * text. The key names the label in the application resources.
 */
public enum AddedAs {
	EXPLICIT("attachment.addedAs.explicit"),
	INLINE("attachment.addedAs.inline");

	private final String key;

	AddedAs(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
