/*
 * Describes the resource grid with fixed data only: a table of store fields and a list of default
 * columns, with no column layouts of its own. The layout's ID is "resource", and rows sort by
 * name, ascending.
 */
package com.pribevan.track.admin.user.person.layout;

import com.pribevan.track.gridLayout.GridLayoutBase;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.column.GridColumnDB;
import com.pribevan.track.gridLayout.column.IColumnLayout;
import com.pribevan.track.gridLayout.field.StoreFieldType;
import com.pribevan.track.gridLayout.field.StoreModelField;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the resource manager: the fields of ResourceJSON's rows.
 */
public class ResourceLayout extends GridLayoutBase implements IGridLayout {

	/**
	 * Each pair is a field name and its type. Only "int" becomes an integer field; any other text
	 * becomes a string field.
	 */
	private static final String[][] FIELDS = {
			{ "id", "int" }, { "name", "string" }, { "description", "string" }, { "resourceType", "int" },
			{ "resourceTypeLabel", "string" }, { "iconCls", "string" }, { "capacity", "string" }, { "initials", "string" },
			{ "assetID", "string" }, { "group", "string" }, { "code", "string" }, { "hoursePerWorkingDay", "string" },
			{ "manager", "int" }, { "managerName", "string" }, { "calendar", "int" } };

	/**
	 * Each name becomes a visible default column 150 wide, in this order.
	 */
	private static final String[] DEFAULT_COLUMNS = { "name", "resourceTypeLabel", "managerName", "group", "code", "description" };

	@Override
	public String getLayoutID() {
		return "resource";
	}

	@Override
	public List<StoreModelField> getStoreFields() {
		List<StoreModelField> fields = new ArrayList<>();
		for (String[] field : FIELDS) {
			fields.add(new StoreModelField(field[0], "int".equals(field[1]) ? StoreFieldType.INTEGER.getType() : StoreFieldType.STRING.getType()));
		}
		return fields;
	}

	/**
	 * No column layouts are defined here, so the lookup returns null for every data index.
	 */
	@Override
	public IColumnLayout getColumnLayoutByDataIndex(String dataIndex) {
		return null;
	}

	@Override
	public List<GridColumnDB> getDefaultColumns() {
		List<GridColumnDB> columns = new ArrayList<>();
		for (String column : DEFAULT_COLUMNS) {
			columns.add(new GridColumnDB(column, 150, false));
		}
		return columns;
	}

	@Override
	public String getDefaultSortingColumn() {
		return "name";
	}

	@Override
	public boolean getDefaultSortIsDescending() {
		return false;
	}
}
