package com.pribevan.track.item;

import com.pribevan.track.beans.TWorkItemBean;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * An item with its child items, as a tree (the sections of a document).
 */
public class TWorkItemBeanNode {

	private final TWorkItemBean workItemBean;
	private final List<TWorkItemBeanNode> children = new ArrayList<>();

	public TWorkItemBeanNode(TWorkItemBean workItemBean) {
		this.workItemBean = workItemBean;
	}

	public TWorkItemBean getWorkItemBean() {
		return workItemBean;
	}

	public List<TWorkItemBeanNode> getChildren() {
		return children;
	}

	/**
	 * This node and all nodes below it, parents before their children.
	 */
	public Stream<TWorkItemBeanNode> flattened() {
		return Stream.concat(Stream.of(this), children.stream().flatMap(TWorkItemBeanNode::flattened));
	}
}
