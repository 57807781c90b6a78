package com.pribevan.track.gridLayout.column;

/**
 * A column of a grid layout.
 */
public interface IColumnLayout {

	String getHeaderKey();

	Integer getHeaderField();

	boolean isSortable();

	boolean isGroupable();

	String getDataIndex();

	int getDataType();

	Integer getDefaultWidth();

	Integer getFlex();

	boolean isHiddenByDefault();

	GridColumnUI.StoreFilterConfig getStoreFilterConfig();

	String getDataIndexFilterField();

	String getIconClsFilterField();

	/**
	 * Whether the header key names a localized text.
	 */
	default boolean isHeaderLocalized() {
		return true;
	}
}
