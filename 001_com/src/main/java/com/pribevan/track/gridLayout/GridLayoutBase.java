package com.pribevan.track.gridLayout;

import com.pribevan.track.gridLayout.column.ColumnCtxBean;
import com.pribevan.track.gridLayout.column.IColumnLayout;
import com.pribevan.track.gridLayout.field.StoreModelField;

import java.util.LinkedList;
import java.util.List;

/**
 * Base of the grid layouts: a layout may add store fields and columns known only at run time.
 */
public abstract class GridLayoutBase implements IGridLayout {

	/**
	 * The store fields made at run time; none by default
	 */
	public List<StoreModelField> getDynamicFields() {
		return new LinkedList<>();
	}

	/**
	 * The columns made at run time; none by default
	 */
	public List<IColumnLayout> getDynamicColumns(ColumnCtxBean columnCtxBean) {
		return new LinkedList<>();
	}
}
