/*
 * Groups the option lists for the whole repository: workspaces as plain options, item types and
 * priorities as sorted options, and states as state options. Each setter keeps the caller's array
 * itself rather than a copy, so later changes to that array show through the getter. An unset list
 * is null.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * The option lists the whole repository shares.
 */
public class WSBaseOptionsContainer implements Serializable {

	private static final long serialVersionUID = 1L;

	private WSOptionBean[] projects;
	private WSSortedOptionBean[] issueTypes;
	private WSSortedOptionBean[] priorities;
	private WSStateOptionBean[] states;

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
}
