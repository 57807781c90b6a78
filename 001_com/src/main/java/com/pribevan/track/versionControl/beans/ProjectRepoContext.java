package com.pribevan.track.versionControl.beans;

/**
 * The repository of a workspace: where it lies and its ID.
 */
public class ProjectRepoContext {

	private String repository;
	private String repoID;

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getRepoID() {
		return repoID;
	}

	public void setRepoID(String repoID) {
		this.repoID = repoID;
	}
}
