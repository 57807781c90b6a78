package com.pribevan.track.util;

import com.fasterxml.jackson.annotation.JsonFilter;

import java.util.List;
import java.util.Map;

/**
 * A node of a tree shown to the user: its ID and its label.
 */
@JsonFilter("treeNode")
public class TreeNode {

	private String id;
	private String label;
	private List<TreeNode> children;
	private Boolean selectable;
	private Map<String, String> extraData;

	public TreeNode(String id, String label) {
		this.id = id;
		this.label = label;
	}

	/**
	 * A copy of the node: the same ID, label, children, selectability and extra data.
	 */
	public TreeNode(TreeNode node) {
		this(node.id, node.label);
		this.children = node.children;
		this.selectable = node.selectable;
		this.extraData = node.extraData;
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

	/**
	 * Whether the user may choose the node; null when not set (then the user may).
	 */
	public Boolean getSelectable() {
		return selectable;
	}

	public void setSelectable(Boolean selectable) {
		this.selectable = selectable;
	}

	/**
	 * Further values of the node by name (for example the type of a release); null if none.
	 */
	public Map<String, String> getExtraData() {
		return extraData;
	}

	public void setExtraData(Map<String, String> extraData) {
		this.extraData = extraData;
	}
}
