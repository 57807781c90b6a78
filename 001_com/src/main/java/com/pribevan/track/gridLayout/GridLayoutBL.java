package com.pribevan.track.gridLayout;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.itemDetailTab.ItemDetailContext;

import java.util.Locale;

/**
 * Loads the grids as they are shown: the default columns and sorting of their layouts.
 */
public class GridLayoutBL {

	private GridLayoutBL() {
	}

	public static GridLayoutUI loadLayout(String layoutID, TPersonBean personBean, Locale locale, ItemDetailContext itemDetailContext) {
		IGridLayout gridLayout = GridLayoutFactory.getInstance().getGridLayout(layoutID);
		if (gridLayout == null) {
			return null;
		}
		return new GridLayoutUI(gridLayout.getDefaultColumns(), gridLayout.getDefaultSortingColumn(), gridLayout.getDefaultSortIsDescending());
	}
}
