package com.pribevan.track.item;

/**
 * A file changed by a commit, as shown: its path, change type, the type as text and a link to the change.
 */
public class FileDiffTO {

	private String path;
	private Character type;
	private String localizedType;
	private String link;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Character getType() {
		return type;
	}

	public void setType(Character type) {
		this.type = type;
	}

	public String getLocalizedType() {
		return localizedType;
	}

	public void setLocalizedType(String localizedType) {
		this.localizedType = localizedType;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
