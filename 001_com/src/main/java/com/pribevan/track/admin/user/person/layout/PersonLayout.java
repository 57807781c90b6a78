/*
 * Describes a grid of persons: four fixed string columns plus whatever columns and fields the
 * subclass adds through getDynamicColumns and getDynamicFields. The store fields, the column
 * lookup and the default columns are rebuilt from these on each call, so the dynamic ones always
 * follow the fixed ones. Rows sort by last name, ascending.
 */
package com.pribevan.track.admin.user.person.layout;

import com.pribevan.track.gridLayout.GridLayoutBase;
import com.pribevan.track.gridLayout.column.ColumnLayoutTO;
import com.pribevan.track.gridLayout.column.GridColumnDB;
import com.pribevan.track.gridLayout.column.GridColumnUI;
import com.pribevan.track.gridLayout.column.IColumnLayout;
import com.pribevan.track.gridLayout.field.StoreFieldType;
import com.pribevan.track.gridLayout.field.StoreModelField;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The grid of the persons: their login name, names and e-mail address, and the columns the
 * layout adds at run time.
 */
public abstract class PersonLayout extends GridLayoutBase {

	public static final String LOGIN_NAME = "loginName";
	public static final String LAST_NAME = "lastName";
	public static final String FIRST_NAME = "firstName";
	public static final String EMAIL = "email";

	/**
	 * Immutable, because List.of builds it, so getColumns copies it before adding the dynamic
	 * columns. Each entry has a string filter and a default width of 150, or 200 for the e-mail.
	 */
	private static final List<IColumnLayout> COLUMNS = List.of(
			new ColumnLayoutTO(LOGIN_NAME, "admin.user.lbl.loginName", false, false, 0, 150, GridColumnUI.StoreFilterConfig.STRING, true),
			new ColumnLayoutTO(LAST_NAME, "admin.user.lbl.lastName", false, false, 0, 150, GridColumnUI.StoreFilterConfig.STRING, true),
			new ColumnLayoutTO(FIRST_NAME, "admin.user.lbl.firstName", false, false, 0, 150, GridColumnUI.StoreFilterConfig.STRING, true),
			new ColumnLayoutTO(EMAIL, "admin.user.lbl.email", false, false, 0, 200, GridColumnUI.StoreFilterConfig.STRING, true));

	@Override
	public List<StoreModelField> getStoreFields() {
		// The id field comes first and has no column, so getColumnLayoutByDataIndex("id") returns
		// null. Each fixed column adds a string field named by its data index, and the dynamic
		// fields follow.
		List<StoreModelField> storeFields = new LinkedList<>();
		storeFields.add(new StoreModelField("id", StoreFieldType.INTEGER.getType()));
		for (IColumnLayout column : COLUMNS) {
			storeFields.add(new StoreModelField(column.getDataIndex(), StoreFieldType.STRING.getType()));
		}
		storeFields.addAll(getDynamicFields());
		return storeFields;
	}

	/**
	 * A new list on each call, with the fixed columns before the dynamic ones; the lookup and the
	 * default columns both use this order.
	 */
	private List<IColumnLayout> getColumns() {
		List<IColumnLayout> columns = new ArrayList<>(COLUMNS);
		columns.addAll(getDynamicColumns(null));
		return columns;
	}

	@Override
	public IColumnLayout getColumnLayoutByDataIndex(String dataIndex) {
		// The first column whose data index equals the argument is returned; a null or unknown
		// index ends in null.
		for (IColumnLayout column : getColumns()) {
			if (column.getDataIndex().equals(dataIndex)) {
				return column;
			}
		}
		return null;
	}

	@Override
	public List<GridColumnDB> getDefaultColumns() {
		List<GridColumnDB> defaultColumns = new LinkedList<>();
		for (IColumnLayout column : getColumns()) {
			defaultColumns.add(new GridColumnDB(column.getDataIndex(), column.getDefaultWidth(), column.isHiddenByDefault()));
		}
		return defaultColumns;
	}

	@Override
	public String getDefaultSortingColumn() {
		return LAST_NAME;
	}

	@Override
	public boolean getDefaultSortIsDescending() {
		return false;
	}
}
