package com.pribevan.track.itemNavigator.viewPlugin;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.plugin.IssueListViewDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of the item list: the flat grid.
 */
public class ViewDescriptorBL {

	public static final String FLAT_GRID_VIEW = "com.ralrorio.itemNavigator.FlatGridViewPlugin";

	private ViewDescriptorBL() {
	}

	/**
	 * The views the person may choose in the perspective.
	 */
	public static List<IssueListViewDescriptor> getViewDescriptors(TPersonBean personBean, Integer perspectiveType,
			boolean forPrint) {
		List<IssueListViewDescriptor> descriptors = new ArrayList<>();
		descriptors.add(new IssueListViewDescriptor(FLAT_GRID_VIEW, "Flat grid"));
		return descriptors;
	}

	/**
	 * The view of the ID among the views; the first view for an unknown ID. The query and the
	 * perspective change nothing.
	 */
	public static IssueListViewDescriptor getDescriptor(TPersonBean personBean, List<IssueListViewDescriptor> descriptors,
			boolean forPrint, Integer queryType, Integer queryID, String viewID, Integer perspectiveType, Integer appActionID) {
		for (IssueListViewDescriptor descriptor : descriptors) {
			if (descriptor.getId().equals(viewID)) {
				return descriptor;
			}
		}
		return descriptors.isEmpty() ? null : descriptors.get(0);
	}
}
