/*
 * Describes the item detail page's history grid to the shared grid layout framework, using the
 * same structure as the comment tab. HistoryField lists thirteen record fields for the data store,
 * including "Full" companions of the value, comment and diff fields that no column shows.
 * HistoryLayout lists the eight columns the grid can display. GRID_DATA_INDEXES holds the keys
 * linking fields to columns and is visible only inside this package. Every list-returning method
 * reads the enums afresh on each call, and the grid opens sorted by date, newest first, without a
 * checkbox selector.
 */
package com.pribevan.track.item.itemDetailTab.history;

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

/**
 * Definition for the "history" tab in the item detail page
 *
 */
public class HistoryTabLayout extends GridLayoutBase implements IGridLayout {

    /**
     * Available fields of the grid
     */
    public enum HistoryField implements IStoreModelField {

        /**
         * Only LAST_EDIT carries a date format. The *_FULL fields sit beside their short
         * counterparts in the store, as "newValues" does beside "newValuesFull", but have no
         * HistoryLayout column; the same holds for ID and CHANGED_BY_ID.
         */
        ID(GRID_DATA_INDEXES.HISTORY_ID, StoreFieldType.INTEGER.getType()),
        LAST_EDIT(GRID_DATA_INDEXES.LAST_EDIT, StoreFieldType.DATE.getType(), "Y-m-d G:i:s"),
        CHANGED_BY(GRID_DATA_INDEXES.CHANGE_BY, StoreFieldType.STRING.getType()),
        CHANGED_BY_ID(GRID_DATA_INDEXES.CHANGE_BY_ID, StoreFieldType.INTEGER.getType()),
        TYPE_OF_CHANGE(GRID_DATA_INDEXES.TYPE_OF_CHANGE, StoreFieldType.STRING.getType()),
        NEW_VALUE(GRID_DATA_INDEXES.NEW_VALUE, StoreFieldType.STRING.getType()),
        NEW_VALUE_FULL(GRID_DATA_INDEXES.NEW_VALUE_FULL, StoreFieldType.STRING.getType()),
        OLD_VALUE(GRID_DATA_INDEXES.OLD_VALUE, StoreFieldType.STRING.getType()),
        OLD_VALUE_FULL(GRID_DATA_INDEXES.OLD_VALUE_FULL, StoreFieldType.STRING.getType()),
        COMMENT(GRID_DATA_INDEXES.COMMENT, StoreFieldType.STRING.getType()),
        COMMENT_FULL(GRID_DATA_INDEXES.COMMENT_FULL, StoreFieldType.STRING.getType()),
        DIFF(GRID_DATA_INDEXES.DIFF, StoreFieldType.STRING.getType()),
        DIFF_FULL(GRID_DATA_INDEXES.DIFF_FULL, StoreFieldType.STRING.getType());

        private final String name;
        private final String type;
        private final String dateFormat;

        /**
         * Leaves the date format null, which getDateFormat then returns.
         */
        HistoryField(String name, String type) {
            this.name = name;
            this.type = type;
            this.dateFormat = null;
        }

        HistoryField(String name, String type, String dateFormat) {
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
     * Returns a new list of thirteen StoreModelFields in HistoryField order. The date format is
     * copied only for LAST_EDIT, which is also the only field built with one.
     */
    @Override
    public List<StoreModelField> getStoreFields() {
        List<StoreModelField> allFields = new LinkedList<StoreModelField>();
        for (HistoryField historyField : HistoryField.values()) {
            StoreModelField storeModelField =
                    new StoreModelField(historyField.getName(), historyField.getType());
            if (HistoryField.LAST_EDIT.equals(historyField)) {
                storeModelField.setDateFormat(historyField.getDateFormat());
            }
            allFields.add(storeModelField);
        }
        return allFields;
    }

    /**
     * Definition of the columns which produces which datatype is used, also to compare
     * the defaultConfig columns with those from the database and/or created by the user
     */
    public enum HistoryLayout implements IColumnLayout{

        /**
         * Arguments follow the first constructor: data index, header key, groupable, data type,
         * hidden, default width, filter config. AVATAR, LAST_EDIT, TYPE_OF_CHANGE and DIFF are
         * shown by default, and the other four start hidden. AVATAR, CHANGE_BY and TYPE_OF_CHANGE
         * are the groupable ones. Unlike the comment tab, these constructors take no sortable
         * flag.
         */
        AVATAR(GRID_DATA_INDEXES.AVATAR, "common.history.lbl.avatar", true, 5, false, 120, GridColumnUI.StoreFilterConfig.STRING),
        LAST_EDIT(GRID_DATA_INDEXES.LAST_EDIT, "common.history.lbl.lastEdit", false, 1, false, 150, GridColumnUI.StoreFilterConfig.DATE),
        CHANGE_BY(GRID_DATA_INDEXES.CHANGE_BY, "common.history.lbl.changedBy", true, 0, true, 200, GridColumnUI.StoreFilterConfig.LIST),
        TYPE_OF_CHANGE(GRID_DATA_INDEXES.TYPE_OF_CHANGE, "common.history.lbl.typeOfChange", true, 0, false, 120, GridColumnUI.StoreFilterConfig.LIST),
        NEW_VALUE(GRID_DATA_INDEXES.NEW_VALUE,  "common.history.lbl.newValue", false, 0, true, 150, GridColumnUI.StoreFilterConfig.STRING),
        OLD_VALUE(GRID_DATA_INDEXES.OLD_VALUE,  "common.history.lbl.oldValue", false, 0, true, 150, GridColumnUI.StoreFilterConfig.STRING),
        DIFF(GRID_DATA_INDEXES.DIFF,  "common.history.lbl.diff", false, 0, false, 400, GridColumnUI.StoreFilterConfig.STRING),
        COMMENT(GRID_DATA_INDEXES.COMMENT, "common.history.lbl.comment", false, 0, true, 240, GridColumnUI.StoreFilterConfig.STRING);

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
         * The constructor for columns which get a default width
         * @param dataIndex
         * @param headerKey
         * @param groupable
         * @param dataType
         * @param hidden
         * @param defaultWidth
         * @param storeFilterConfig
         */
        HistoryLayout(String dataIndex, String headerKey,
                      boolean groupable, int dataType, boolean hidden,
                      int defaultWidth,
                      GridColumnUI.StoreFilterConfig storeFilterConfig) {
            this.dataIndex = dataIndex;
            this.headerKey = headerKey;
            this.headerField = null;
            // Both constructors hard-code sortable to true, so every history column can be sorted.
            this.sortable = true;
            this.groupable = groupable;
            this.dataType = dataType;
            this.defaultWidth = defaultWidth;
            this.flex = null;
            this.hidden = hidden;
            this.storeFilterConfig = storeFilterConfig;
        }

        /**
         * Constructor for columns which get flex value instead of default width
         * @param dataIndex
         * @param headerKey
         * @param groupable
         * @param hidden
         * @param flex
         * @param storeFilterConfig
         */
        HistoryLayout(String dataIndex, String headerKey,
                      boolean groupable, boolean hidden, int flex,
                      GridColumnUI.StoreFilterConfig storeFilterConfig) {
            // A column built this way has a null defaultWidth and dataType 0, so getDefaultColumns
            // would hand a null width to GridColumnDB for it.
            this.dataIndex = dataIndex;
            this.headerKey = headerKey;
            this.headerField = null;
            this.sortable = true;
            this.groupable = groupable;
            this.dataType = 0;
            this.defaultWidth = null;
            this.flex = flex;
            this.hidden = hidden;
            this.storeFilterConfig = storeFilterConfig;
        }

        @Override
        public String getHeaderKey() {
            return headerKey;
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
         * Null for both filter field getters, so no column names a separate data index or icon
         * class for filtering.
         */
        @Override
        public String getDataIndexFilterField() {
            return null;
        }

        @Override
        public String getIconClsFilterField() {
            return null;
        }
    }

    /**
     * Identifier that tells this layout apart from the comment tab's "item.comment".
     */
    @Override
    public String getLayoutID() {
        return "item.history";
    }

    /**
     * Returns the first column whose data index equals the argument. It returns null when none
     * does, including for null input and for store-only keys such as "diffFull". For example,
     * "typeOfChange" returns TYPE_OF_CHANGE.
     */
    @Override
    public IColumnLayout getColumnLayoutByDataIndex(String dataIndex) {
        for (HistoryLayout historyLayout: HistoryLayout.values()) {
            if (historyLayout.getDataIndex().equals(dataIndex)) {
                return historyLayout;
            }
        }
        return null;
    }

    /**
     * Overrides GridLayoutBase to return false, so the history grid is declared without a checkbox
     * selector. The comment tab does not override this and keeps the base class answer.
     */
    @Override
    public boolean isWithCheckboxSelector() {
        return false;
    }

    /**
     * Produces eight GridColumnDB entries in declaration order, each with its width and hidden
     * flag. For example, DIFF comes out at width 400 and shown, and COMMENT at width 240 and
     * hidden.
     */
    @Override
    public List<GridColumnDB> getDefaultColumns() {
        List<GridColumnDB> defaultColumns = new LinkedList<GridColumnDB>();
        for (HistoryLayout historyLayout: HistoryLayout.values()) {
            defaultColumns.add(new GridColumnDB(historyLayout.getDataIndex(), historyLayout.getDefaultWidth(), historyLayout.isHiddenByDefault()));
        }
        return defaultColumns;
    }

    /**
     * Default sort on "date", made descending by getDefaultSortIsDescending, so the latest change
     * is listed first.
     */
    @Override
    public String getDefaultSortingColumn() {
        return GRID_DATA_INDEXES.LAST_EDIT;
    }

    @Override
    public boolean getDefaultSortIsDescending() {
        return true;
    }

    /**
     * Auxiliary interface that lists all the available fields in the grid responsible for the history tab
     */
    interface GRID_DATA_INDEXES {
        /**
         * Keys shared by HistoryField and HistoryLayout. Several have the same values as the
         * comment tab's keys ("id", "avatar", "date", "author", "authorID", "comment") but are
         * separate constants, so changing one here leaves the other tab unchanged.
         */
        String HISTORY_ID = "id";
        String AVATAR = "avatar";
        String LAST_EDIT = "date";
        String CHANGE_BY = "author";
        String CHANGE_BY_ID = "authorID";
        String TYPE_OF_CHANGE = "typeOfChange";
        String NEW_VALUE = "newValues";
        String NEW_VALUE_FULL = "newValuesFull";
        String OLD_VALUE = "oldValues";
        String OLD_VALUE_FULL = "oldValuesFull";
        String COMMENT = "comment";
        String COMMENT_FULL = "commentFull";
        String DIFF = "diff";
        String DIFF_FULL = "diffFull";
    }
}
