package com.pribevan.track.gridLayout;

import com.pribevan.track.admin.user.person.layout.ResourceLayout;
import com.pribevan.track.item.itemDetailTab.comment.CommentTabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The grid layouts by their IDs.
 */
public class GridLayoutFactory {
	private static final GridLayoutFactory instance = new GridLayoutFactory();

	private final Map<String, IGridLayout> layouts = new HashMap<>();

	private GridLayoutFactory() {
		IGridLayout commentTabLayout = new CommentTabLayout();
		layouts.put(commentTabLayout.getLayoutID(), commentTabLayout);
		IGridLayout resourceLayout = new ResourceLayout();
		layouts.put(resourceLayout.getLayoutID(), resourceLayout);
	}

	public static GridLayoutFactory getInstance() {
		return instance;
	}

	public IGridLayout getGridLayout(String layoutID) {
		return layouts.get(layoutID);
	}
}
