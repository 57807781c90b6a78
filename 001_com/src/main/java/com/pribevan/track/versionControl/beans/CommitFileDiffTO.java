package com.pribevan.track.versionControl.beans;

/**
 * A file a commit changed: its path and the kind of change (A added, M modified, D deleted,
 * R renamed, C copied).
 */
public class CommitFileDiffTO {

	private String path;
	private Character type;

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
}
