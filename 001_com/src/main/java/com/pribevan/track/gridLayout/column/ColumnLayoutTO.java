/*
 * Describes one grid column entirely through constructor values, for columns built at run time.
 * Each getter returns either what was passed in or a fixed null.
 */
package com.pribevan.track.gridLayout.column;

/**
 * A column of a grid made at run time (a column per licensed feature, ...).
 */
public class ColumnLayoutTO implements IColumnLayout {
	private final String dataIndex;
	private final String headerKey;
	private final boolean hidden;
	private final boolean groupable;
	private final int dataType;
	private final Integer defaultWidth;
	private final GridColumnUI.StoreFilterConfig storeFilterConfig;
	private final boolean sortable;

	/**
	 * defaultWidth arrives as an int and is boxed into the Integer field, so getDefaultWidth never
	 * returns null here, unlike getFlex.
	 */
	public ColumnLayoutTO(String dataIndex, String headerKey, boolean hidden, boolean groupable, int dataType,
			int defaultWidth, GridColumnUI.StoreFilterConfig storeFilterConfig, boolean sortable) {
		this.dataIndex = dataIndex;
		this.headerKey = headerKey;
		this.hidden = hidden;
		this.groupable = groupable;
		this.dataType = dataType;
		this.defaultWidth = defaultWidth;
		this.storeFilterConfig = storeFilterConfig;
		this.sortable = sortable;
	}

	@Override
	public String getHeaderKey() {
		return headerKey;
	}

	/**
	 * Always null here, as are the flex and both filter field names; only the constructor's values
	 * vary from column to column.
	 */
	@Override
	public Integer getHeaderField() {
		return null;
	}

	@Override
	public boolean isSortable() {
		return sortable;
	}

	@Override
	public boolean isGroupable() {
		return groupable;
	}

	@Override
	public String getDataIndex() {
		return dataIndex;
	}

	@Override
	public int getDataType() {
		return dataType;
	}

	@Override
	public Integer getDefaultWidth() {
		return defaultWidth;
	}

	@Override
	public Integer getFlex() {
		return null;
	}

	@Override
	public boolean isHiddenByDefault() {
		return hidden;
	}

	@Override
	public GridColumnUI.StoreFilterConfig getStoreFilterConfig() {
		return storeFilterConfig;
	}

	@Override
	public String getDataIndexFilterField() {
		return null;
	}

	@Override
	public String getIconClsFilterField() {
		return null;
	}
}
