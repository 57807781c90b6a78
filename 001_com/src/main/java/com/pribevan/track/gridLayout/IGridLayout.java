package com.pribevan.track.gridLayout;

import com.pribevan.track.gridLayout.column.ColumnCtxBean;
import com.pribevan.track.gridLayout.column.GridColumnDB;
import com.pribevan.track.gridLayout.column.IColumnLayout;
import com.pribevan.track.gridLayout.field.StoreModelField;

import java.util.List;

/**
 * A grid: its store fields, its columns and their default arrangement.
 */
public interface IGridLayout {

	String getLayoutID();

	List<StoreModelField> getStoreFields();

	/**
	 * A layout implements either this or the form with the column context.
	 */
	default IColumnLayout getColumnLayoutByDataIndex(String dataIndex) {
		return getColumnLayoutByDataIndex(dataIndex, null);
	}

	default IColumnLayout getColumnLayoutByDataIndex(String dataIndex, ColumnCtxBean columnCtxBean) {
		return getColumnLayoutByDataIndex(dataIndex);
	}

	/**
	 * A layout implements either this or the form with the column context.
	 */
	default List<GridColumnDB> getDefaultColumns() {
		return getDefaultColumns(null);
	}

	default List<GridColumnDB> getDefaultColumns(ColumnCtxBean columnCtxBean) {
		return getDefaultColumns();
	}

	String getDefaultSortingColumn();

	boolean getDefaultSortIsDescending();

	/**
	 * Whether the grid has a column of check boxes to select rows.
	 */
	default boolean isWithCheckboxSelector() {
		return true;
	}
}
