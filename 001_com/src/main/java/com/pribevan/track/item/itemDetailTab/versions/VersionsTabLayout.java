/*
 * Describes the grid behind the versions tab: the record fields a grid store carries and the
 * columns shown over them, tied together by the keys in GRID_DATA_INDEXES. VersionsField feeds
 * getStoreFields, and VersionsLayout feeds the column lookup and the default columns. The layout
 * is identified as item.versions and sorts by version number, descending, by default. Store fields
 * and columns do not match one to one: itemID and createdBy have only store fields, while
 * generalActions and avatar have only columns.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.gridLayout.GridLayoutBase;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.column.ColumnCtxBean;
import com.pribevan.track.gridLayout.column.GridColumnDB;
import com.pribevan.track.gridLayout.column.GridColumnUI;
import com.pribevan.track.gridLayout.column.IColumnLayout;
import com.pribevan.track.gridLayout.field.IStoreModelField;
import com.pribevan.track.gridLayout.field.StoreFieldType;
import com.pribevan.track.gridLayout.field.StoreModelField;

import java.util.ArrayList;
import java.util.List;

public class VersionsTabLayout extends GridLayoutBase implements IGridLayout {
	
	/**
	 * Keys shared by the store fields and the columns below; CREATED_BY_ID uses the key authorID.
	 */
	interface GRID_DATA_INDEXES {
		String ITEM_ID = "itemID";
		String VERSION_NO = "versionNo";
		String CREATED_AT = "createdAt";
		String CREATED_BY = "createdBy";
		String CHANGED_AT = "changedAt";
		String CHANGED_BY = "changedBy";
		String GENERAL_ACTIONS = "generalActions";
		String AVATAR = "avatar";
		String CREATED_BY_ID = "authorID";
		
		String VERSION_NAME = "versionName";
		String VERSION_DETAILS = "versionDetails";
		String VERSION_NAME_ELIDED = "versionNameElided";
		String VERSION_NAME_FULL = "versionNameFull";
		String IS_GROUP_LABEL = "isGroupLabel";
		String GROUP_LABEL = "groupLabel";
		String HEAD = "head";
		String FORMATTED_VERSION_NAME = "formattedVersionName";
	}
		
	/**
	 * Store fields with their data type; only the two date fields set a date format, Y-m-d G:i:s,
	 * and the rest leave it null.
	 */
	public enum VersionsField implements IStoreModelField {		
		ITEM_ID(GRID_DATA_INDEXES.ITEM_ID, StoreFieldType.INTEGER.getType()),
		VERSION_NO(GRID_DATA_INDEXES.VERSION_NO, StoreFieldType.INTEGER.getType()),
		CREATED_BY(GRID_DATA_INDEXES.CREATED_BY, StoreFieldType.STRING.getType()),
		CREATED_AT(GRID_DATA_INDEXES.CREATED_AT, StoreFieldType.DATE.getType(), "Y-m-d G:i:s"),
		CHANGED_BY(GRID_DATA_INDEXES.CHANGED_BY, StoreFieldType.STRING.getType()),
		CHANGED_AT(GRID_DATA_INDEXES.CHANGED_AT, StoreFieldType.DATE.getType(), "Y-m-d G:i:s"),
		VERSION_NAME(GRID_DATA_INDEXES.VERSION_NAME, StoreFieldType.STRING.getType());
		
		private final String name;
		private final String type;
		private final String dateFormat;
		
		/**
		 * Form for non-date fields, which leaves dateFormat null.
		 */
		private VersionsField(String name, String type) {
			this.name = name;
			this.type = type;
			this.dateFormat = null;
		}
		
		private VersionsField(String name, String type, String dateFormat) {
			this.name = name;
			this.type = type;
			this.dateFormat = dateFormat;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getType() {
			return type;
		}

		@Override
		public String getDateFormat() {
			return dateFormat;
		}
	}
	
	/**
	 * Grid columns, each bound by its data index to a key in GRID_DATA_INDEXES; headerField and
	 * flex are null for every column.
	 */
	public enum VersionsLayout implements IColumnLayout {
		/**
		 * Eight-argument form: hidden false, sortable false, groupable false, data type 5, width
		 * 110.
		 */
		GENERAL_ACTIONS(GRID_DATA_INDEXES.GENERAL_ACTIONS, 
				"item.tabs.generalActions", false, false, false,
				5, 110, GridColumnUI.StoreFilterConfig.STRING),
		AVATAR(GRID_DATA_INDEXES.AVATAR,
				"common.history.lbl.avatar", false, false, true,
				5, 60, GridColumnUI.StoreFilterConfig.STRING),
		/**
		 * Seven-argument form, whose argument order differs: here groupOn true, dataType 2, hidden
		 * false, width 110, and always sortable.
		 */
		VERSIONS_NO(GRID_DATA_INDEXES.VERSION_NO,
				"item.tabs.versions.lbl.versionNo", true, 2, false,
				110, GridColumnUI.StoreFilterConfig.NUMBER),
		VERSION_NAME(GRID_DATA_INDEXES.VERSION_NAME,
				"versioning.lbl.versionName", false, false, true,
				0, 200, GridColumnUI.StoreFilterConfig.STRING),
		CREATED_AT(GRID_DATA_INDEXES.CREATED_AT,
				"item.tabs.versions.lbl.committedAt", false, 1, false,
				155, GridColumnUI.StoreFilterConfig.DATE),
		/**
		 * Hidden by default, like CHANGED_BY below.
		 */
		CHANGED_AT(GRID_DATA_INDEXES.CHANGED_AT,
				"item.tabs.versions.lbl.changedAt", false, 1, true,
				155, GridColumnUI.StoreFilterConfig.DATE),
		CHANGED_BY(GRID_DATA_INDEXES.CHANGED_BY,
				"item.tabs.versions.lbl.changedBy", true, true, true, 
				0, 200, GridColumnUI.StoreFilterConfig.STRING);
		
		private final String headerKey;
		private final Integer headerField;
		private final boolean sortable;
		private final boolean groupable;
		private final String dataIndex;
		private final int dataType;
		private final Integer defaultWidth;
		private final Integer flex;
		private final boolean hidden;
		private final GridColumnUI.StoreFilterConfig storeFilterConfig;
		
		//sortable column
		private VersionsLayout(String dataIndex, String headerKey,
				boolean groupOn, int dataType, boolean hidden,
				int defaultWidth, GridColumnUI.StoreFilterConfig storeFilterConfig) {
			this.dataIndex = dataIndex;
			this.headerKey = headerKey;
			this.headerField = null;
			// Columns built here are always sortable; the booleans come as groupOn, then hidden
			// after dataType, unlike the other constructor's hidden, sortable, groupOn.
			this.sortable = true;
			this.groupable = groupOn;
			this.dataType = dataType;
			this.defaultWidth = defaultWidth;
			this.flex = null;
			this.hidden = hidden;
			this.storeFilterConfig = storeFilterConfig;
		}
		
		private VersionsLayout(String dataIndex, String headerKey,
				boolean hidden, boolean sortable, boolean groupOn,
				int dataType, int defaultWidth, GridColumnUI.StoreFilterConfig storeFilterConfig) {
			this.dataIndex = dataIndex;
			this.headerKey = headerKey;
			this.headerField = null;
			// Takes sortability explicitly, with hidden as the first boolean.
			this.sortable = sortable;
			this.groupable = groupOn;
			this.dataType = dataType;
			this.defaultWidth = defaultWidth;
			this.flex = null;
			this.hidden = hidden;
			this.storeFilterConfig = storeFilterConfig;
		}

		@Override
		public String getHeaderKey() {
			return headerKey;
		}
		
		@Override
		public boolean isHeaderLocalized() {
			return false;
		}

		@Override
		public Integer getHeaderField() {
			return headerField;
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
			return flex;
		}

		@Override
		public boolean isHiddenByDefault() {
			return hidden;
		}

		@Override
		public GridColumnUI.StoreFilterConfig getStoreFilterConfig() {
			return storeFilterConfig;
		}
		
		/**
		 * Name of the field from the same store on which this field should filter
		 * @return
		 */
		@Override
		public String getDataIndexFilterField() {
			// Null for every column.
			return null;
		}
		
		/**
		 * Name of the icon css class field from the same store on which this field should filter
		 * @return
		 */
		@Override
		public String getIconClsFilterField() {
			return null;
		}
	}

	@Override
	public String getLayoutID() {
		// Constant key; loadTabContext passes a tab's layout ID to both GridLayoutBL.loadLayout
		// and GridLayoutFactory.
		return "item.versions";
	}

	/**
	 * One store field per VersionsField, in declaration order, with its name, type and date format.
	 */
	@Override
	public List<StoreModelField> getStoreFields() {
		// Seven fields result, including itemID and createdBy, which have no matching column.
		List<StoreModelField> allFields = new ArrayList<StoreModelField>();
		for (VersionsField versionsField : VersionsField.values()) {
			StoreModelField storeModelField = new StoreModelField(versionsField.getName(), versionsField.getType());
			storeModelField.setDateFormat(versionsField.getDateFormat());
			allFields.add(storeModelField);
		}
		return allFields;
	}

	@Override
	public IColumnLayout getColumnLayoutByDataIndex(String dataIndex, ColumnCtxBean columnCtxBean) {
		// Linear search returning the first column with an equal data index; an unknown or null
		// index gives null, and columnCtxBean is not consulted.
		for (VersionsLayout versionsLayout : VersionsLayout.values()) {
			if (versionsLayout.getDataIndex().equals(dataIndex)) {
				return versionsLayout;
			}
		}
		return null;
	}

	@Override
	public List<GridColumnDB> getDefaultColumns(ColumnCtxBean columnCtxBean) {
		List<GridColumnDB> defaultColumns = new ArrayList<GridColumnDB>();
		// All seven columns in declaration order with their default width and hidden flag, e.g.
		// changedAt at width 155, hidden.
		for (VersionsLayout versionsLayout : VersionsLayout.values()) {
			defaultColumns.add(new GridColumnDB(versionsLayout.getDataIndex(), versionsLayout.getDefaultWidth(),
					versionsLayout.isHiddenByDefault()));
		}
		return defaultColumns;
	}

	@Override
	public String getDefaultSortingColumn() {
		// Together with the descending flag below, this shows the highest version numbers first.
		return GRID_DATA_INDEXES.VERSION_NO;
	}
	
	@Override
	public boolean getDefaultSortIsDescending() {
		return true;
	}
}
