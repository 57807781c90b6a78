package com.pribevan.track.plugin;

/**
 * A view of the item list in the item navigator.
 */
public class IssueListViewDescriptor {

	private final String id;
	private final String name;

	public IssueListViewDescriptor(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
