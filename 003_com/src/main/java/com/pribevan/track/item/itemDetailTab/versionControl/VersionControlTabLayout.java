/*
 * Describes the grid for the version-control tab: the record fields a store holds, the columns
 * shown over them, and the default column set and sort order. Both enums take their keys from
 * GRID_DATA_INDEXES, so each column's data index names a store field. getStoreFields and
 * getDefaultColumns each walk one enum in declaration order. getColumnLayoutByDataIndex maps a
 * data index back to its column definition. The methods share no mutable state.
 */
package com.pribevan.track.item.itemDetailTab.versionControl;

import com.pribevan.track.gridLayout.GridLayoutBase;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.column.GridColumnDB;
import com.pribevan.track.gridLayout.column.GridColumnUI;
import com.pribevan.track.gridLayout.column.IColumnLayout;
import com.pribevan.track.gridLayout.field.IStoreModelField;
import com.pribevan.track.gridLayout.field.StoreFieldType;
import com.pribevan.track.gridLayout.field.StoreModelField;

import java.util.LinkedList;
import java.util.List;

public class VersionControlTabLayout extends GridLayoutBase implements IGridLayout {
	/**
	 * Keys shared by the store fields and the column data indexes. Changing a value here renames
	 * both sides together, which keeps each column bound to its record field.
	 */
	interface GRID_DATA_INDEXES {
		String REVISION_NO  = "revision";
		String REPOSITORY  = "repository";
		String USER  = "user";
		String MESSAGE  = "message";
		String DATE  = "date";
		String REVISION_URL  = "revisionURL";
	}

	@Override
	public String getLayoutID() {
		return "item.versionControl";
	}

	/**
	 * One store field per key, emitted by getStoreFields in this order. Only DATE passes a date
	 * format; the two-argument constructor leaves the format null.
	 */
	public enum VersionControlField implements IStoreModelField {

		REVISION_NO(GRID_DATA_INDEXES.REVISION_NO, StoreFieldType.STRING.getType()),
		REVISION_URL(GRID_DATA_INDEXES.REVISION_URL, StoreFieldType.STRING.getType()),
		REPOSITORY(GRID_DATA_INDEXES.REPOSITORY, StoreFieldType.STRING.getType()),
		DATE(GRID_DATA_INDEXES.DATE, StoreFieldType.DATE.getType(), "Y-m-d G:i:s"),
		USER(GRID_DATA_INDEXES.USER, StoreFieldType.STRING.getType()),
		MESSAGE(GRID_DATA_INDEXES.MESSAGE, StoreFieldType.STRING.getType());

		private final String name;
		private final String type;
		private final String dateFormat;

		VersionControlField(String name, String type) {
			this.name = name;
			this.type = type;
			this.dateFormat = null;
		}

		VersionControlField(String name, String type, String dateFormat) {
			this.name = name;
			this.type = type;
			this.dateFormat = dateFormat;
		}

		@Override
		public String getName() {
			return this.name;
		}

		@Override
		public String getType() {
			return this.type;
		}

		@Override
		public String getDateFormat() {
			return dateFormat;
		}
	}

	@Override
	public List<StoreModelField> getStoreFields() {
		List<StoreModelField> allFields = new LinkedList<StoreModelField>();
		for (VersionControlField versionControlField : VersionControlField.values()) {
			StoreModelField storeModelField = new StoreModelField(versionControlField.getName(), versionControlField.getType());
			// Only DATE is given a format. The other entries hold a null format anyway, so this
			// check just skips calling setDateFormat with null.
			if (VersionControlField.DATE.equals(versionControlField)) {
				storeModelField.setDateFormat(versionControlField.getDateFormat());
			}
			allFields.add(storeModelField);
		}

		return allFields;
	}

	/**
	 * All five constants use the six-argument constructor. Every column is therefore sortable,
	 * shown by default, has a fixed default width and has a null flex. The revision-number column
	 * binds to the revisionURL key, not to the revision key.
	 */
	public enum VersionControlLayout implements  IColumnLayout {

		//data type 0: text, 1: date
		REVISION_NO(GRID_DATA_INDEXES.REVISION_URL, "item.tabs.versionControl.revisionNo", true, 0, 110, null),
		REPOSITORY(GRID_DATA_INDEXES.REPOSITORY, "item.tabs.versionControl.repository", true, 0, 110, null),
		DATE(GRID_DATA_INDEXES.DATE,"item.tabs.versionControl.revisionDate", false, 1, 150, GridColumnUI.StoreFilterConfig.DATE),
		USER(GRID_DATA_INDEXES.USER,"item.tabs.versionControl.revisionAuthor", true, 0, 170, GridColumnUI.StoreFilterConfig.LIST),
		MESSAGE(GRID_DATA_INDEXES.MESSAGE,"item.tabs.versionControl.revisionComment", false, 0, 250, GridColumnUI.StoreFilterConfig.STRING);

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

		/**
		 * Sortable, hidden and headerField are fixed here and not taken from arguments. Only
		 * grouping, data type, width and filter config differ per column. For example, DATE is not
		 * groupable, has data type 1, width 150 and a date filter.
		 */
		VersionControlLayout(String dataIndex, String headerKey, boolean groupable, int dataType, int defaultWidth,
			  GridColumnUI.StoreFilterConfig storeFilterConfig) {
			this.dataIndex = dataIndex;
			this.headerKey = headerKey;
			this.headerField = null;
			this.sortable = true;
			this.groupable = groupable;
			this.dataType = dataType;
			this.defaultWidth = defaultWidth;
			this.flex = null;
			this.hidden = false;
			this.storeFilterConfig = storeFilterConfig;
		}

		VersionControlLayout(String dataIndex, String headerKey, boolean groupable, int flex,
			  GridColumnUI.StoreFilterConfig storeFilterConfig) {
			this.dataIndex = dataIndex;
			this.headerKey = headerKey;
			this.headerField = null;
			this.sortable = true;
			this.groupable = groupable;
			this.dataType = 0;
			this.defaultWidth = null;
			this.flex = flex;
			this.hidden = false;
			this.storeFilterConfig = storeFilterConfig;
		}

		@Override
		public String getHeaderKey() {
			return this.headerKey;
		}

		@Override
		public Integer getHeaderField() {
			return this.headerField;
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
			return this.dataIndex;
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

		@Override
		public String getDataIndexFilterField() {
			return null;
		}

		@Override
		public String getIconClsFilterField() {
			return null;
		}

	}

	@Override
	public IColumnLayout getColumnLayoutByDataIndex(String dataIndex) {
		// Scans the five columns in order and returns the first whose data index equals the
		// argument. An unknown or null dataIndex matches nothing, so the method returns null and
		// callers must handle that. Because the revision-number column uses revisionURL, a lookup
		// of "revision" also returns null.
		for (VersionControlLayout layout : VersionControlLayout.values()) {
			if (layout.getDataIndex().equals(dataIndex)) {
				return layout;
			}
		}
		return null;
	}

	@Override
	public List<GridColumnDB> getDefaultColumns() {
		List<GridColumnDB> defaultColumns = new LinkedList<>();

		// Adds one entry per column in declaration order, giving widths 110, 110, 150, 170 and
		// 250. Flex is never passed, since every column here has a fixed width.
		for (VersionControlLayout layout : VersionControlLayout.values()) {
			defaultColumns.add(new GridColumnDB(layout.getDataIndex(), layout.getDefaultWidth()));
		}
		return defaultColumns;
	}

	/**
	 * Uses the same date key as the DATE store field and column. Together with the descending flag
	 * below, this lists the newest revisions first.
	 */
	@Override
	public String getDefaultSortingColumn() {
		return GRID_DATA_INDEXES.DATE;
	}

	@Override
	public boolean getDefaultSortIsDescending() {
		return true;
	}
}
