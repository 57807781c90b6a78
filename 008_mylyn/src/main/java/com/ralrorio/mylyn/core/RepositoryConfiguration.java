/*
 * Holds the repository-level metadata cached per repository: URL, projects, issue types,
 * priorities, states and custom field definitions. It is a Serializable bean whose setters store
 * arrays as given and whose getters return those same references.
 */
package com.ralrorio.mylyn.core;

import com.ralrorio.track.ws.beans.WSField;
import com.ralrorio.track.ws.beans.WSOptionBean;
import com.ralrorio.track.ws.beans.WSSortedOptionBean;
import com.ralrorio.track.ws.beans.WSStateOptionBean;

import java.io.Serializable;

public class RepositoryConfiguration implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize under
	 * standard Java serialization.
	 */
	private static final long serialVersionUID = 435000070350011538L;
	
	private String repositoryUrl;
	protected WSOptionBean[] projects;
	protected WSSortedOptionBean[] issueTypes;
	protected WSSortedOptionBean[] priorities;
	protected WSStateOptionBean[] states;
	/**
	 * repository's custom field definition without custom field values
	 */
	protected WSField[] customFields;
	/**
	 * Every field starts null until its setter is called, so callers must handle null arrays.
	 */
	public RepositoryConfiguration() {
	}

	public String getRepositoryUrl() {
		return repositoryUrl;
	}

	public void setRepositoryUrl(String repositoryUrl) {
		this.repositoryUrl = repositoryUrl;
	}

	public WSOptionBean[] getProjects() {
		return projects;
	}

	public void setProjects(WSOptionBean[] projects) {
		this.projects = projects;
	}

	public WSSortedOptionBean[] getIssueTypes() {
		return issueTypes;
	}

	public void setIssueTypes(WSSortedOptionBean[] issueTypes) {
		this.issueTypes = issueTypes;
	}

	public WSSortedOptionBean[] getPriorities() {
		return priorities;
	}

	public void setPriorities(WSSortedOptionBean[] priorities) {
		this.priorities = priorities;
	}

	public WSStateOptionBean[] getStates() {
		return states;
	}

	public void setStates(WSStateOptionBean[] states) {
		this.states = states;
	}


	public WSField[] getCustomFields() {
		return customFields;
	}

	public void setCustomFields(WSField[] customFields) {
		this.customFields = customFields;
	}

}
