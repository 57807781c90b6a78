package com.pribevan.track.gridLayout;

import com.pribevan.track.admin.user.person.layout.ResourceLayout;
import com.pribevan.track.item.itemDetailTab.comment.CommentTabLayout;
import com.pribevan.track.item.itemDetailTab.history.HistoryTabLayout;
import com.pribevan.track.item.itemDetailTab.versionControl.VersionControlTabLayout;
import com.pribevan.track.item.itemDetailTab.versions.VersionsTabLayout;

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
		IGridLayout versionsTabLayout = new VersionsTabLayout();
		layouts.put(versionsTabLayout.getLayoutID(), versionsTabLayout);
		IGridLayout historyTabLayout = new HistoryTabLayout();
		layouts.put(historyTabLayout.getLayoutID(), historyTabLayout);
		IGridLayout versionControlTabLayout = new VersionControlTabLayout();
		layouts.put(versionControlTabLayout.getLayoutID(), versionControlTabLayout);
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
