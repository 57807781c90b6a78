package com.pribevan.track.util;

import java.util.List;

/**
 * A node of a tree shown to the user: its ID and its label.
 */
public class TreeNode {

	private String id;
	private String label;
	private List<TreeNode> children;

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

	/**
	 * The nodes below this one; null for a leaf.
	 */
	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}
}
