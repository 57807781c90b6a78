package com.pribevan.track.gridLayout.column;

/**
 * A column of a grid as it is shown.
 */
public class GridColumnUI {

	/**
	 * How the column filters its values
	 */
	public enum StoreFilterConfig {
		STRING, DATE, LIST, NUMBER
	}
}
