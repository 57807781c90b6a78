package com.pribevan.track.gridLayout.column;

/**
 * A column of a grid as it is kept: its data index, width and whether it is hidden.
 */
public class GridColumnDB {
	private final String dataIndex;
	private final Integer width;
	private final boolean hidden;

	/**
	 * A visible column.
	 */
	public GridColumnDB(String dataIndex, Integer width) {
		this(dataIndex, width, false);
	}

	public GridColumnDB(String dataIndex, Integer width, boolean hidden) {
		this.dataIndex = dataIndex;
		this.width = width;
		this.hidden = hidden;
	}

	public String getDataIndex() {
		return dataIndex;
	}

	public Integer getWidth() {
		return width;
	}

	public boolean isHidden() {
		return hidden;
	}
}
