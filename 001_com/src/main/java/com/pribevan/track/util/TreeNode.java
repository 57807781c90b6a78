package com.pribevan.track.util;

/**
 * A node of a tree shown to the user: its ID and its label.
 */
public class TreeNode {

	private String id;
	private String label;

	public TreeNode(String id, String label) {
		this.id = id;
		this.label = label;
	}

	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}
}
