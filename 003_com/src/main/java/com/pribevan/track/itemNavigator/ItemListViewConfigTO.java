package com.pribevan.track.itemNavigator;

import com.pribevan.track.itemNavigator.layout.LayoutTO;
import com.pribevan.track.plugin.IssueListViewDescriptor;

/**
 * The configuration of the item list: its view and the layout of its columns.
 */
public class ItemListViewConfigTO {

	private IssueListViewDescriptor viewDescriptor;
	private LayoutTO layoutTO;

	public IssueListViewDescriptor getViewDescriptor() {
		return viewDescriptor;
	}

	public void setViewDescriptor(IssueListViewDescriptor viewDescriptor) {
		this.viewDescriptor = viewDescriptor;
	}

	public LayoutTO getLayoutTO() {
		return layoutTO;
	}

	public void setLayoutTO(LayoutTO layoutTO) {
		this.layoutTO = layoutTO;
	}
}
