/*
 * Holds a tree node whose children are nodes of the same type, so a whole tree serializes with its
 * root. TCLFacade gives query nodes their nested children and workspace nodes an empty array, and
 * leaves children null on release nodes.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * A node of a tree (queries, projects, releases): ID, label and children.
 */
public class WSTreeNode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String label;
	private WSTreeNode[] children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public WSTreeNode[] getChildren() {
		return children;
	}

	public void setChildren(WSTreeNode[] children) {
		this.children = children;
	}
}
