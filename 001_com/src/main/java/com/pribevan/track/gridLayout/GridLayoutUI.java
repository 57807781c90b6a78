/*
 * Holds the column list and the sort settings that GridLayoutBL builds from a layout's defaults
 * and GridLayoutJSON writes out.
 */
package com.pribevan.track.gridLayout;

import com.pribevan.track.gridLayout.column.GridColumnDB;

import java.util.List;

/**
 * A grid as it is shown: its columns and sorting.
 */
public class GridLayoutUI {
	private final List<GridColumnDB> columns;
	private final String sortField;
	private final boolean sortDescending;

	public GridLayoutUI(List<GridColumnDB> columns, String sortField, boolean sortDescending) {
		this.columns = columns;
		this.sortField = sortField;
		this.sortDescending = sortDescending;
	}

	/**
	 * Returns the list passed to the constructor, not a copy, so changes made to it show through.
	 */
	public List<GridColumnDB> getColumns() {
		return columns;
	}

	public String getSortField() {
		return sortField;
	}

	public boolean isSortDescending() {
		return sortDescending;
	}
}
