package com.pribevan.track.gridLayout;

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

	IColumnLayout getColumnLayoutByDataIndex(String dataIndex);

	List<GridColumnDB> getDefaultColumns();

	String getDefaultSortingColumn();

	boolean getDefaultSortIsDescending();
}
