/*
 * Describes the item detail page's comment grid to the shared grid layout framework. CommentField
 * lists the record fields the data store carries, CommentLayout lists the columns the grid can
 * show, and GRID_DATA_INDEXES supplies the string keys that tie the two together. getStoreFields
 * builds the store model from CommentField. getDefaultColumns and getColumnLayoutByDataIndex
 * expose CommentLayout so that column configs from elsewhere can be matched back to a column
 * definition by data index. No mutable state is kept: every list is rebuilt on each call, and the
 * grid is identified by the layout ID "item.comment".
 */
package com.pribevan.track.item.itemDetailTab.comment;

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

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Definition for the "comment" tab in the item detail page
 *
 */
public class CommentTabLayout extends GridLayoutBase implements IGridLayout {

    private static final Logger LOGGER = LogManager.getLogger(GridLayoutBase.class);

    /**
     * Available fields of the grid
     */
    public enum CommentField implements IStoreModelField {

        /**
         * Each constant pairs a GRID_DATA_INDEXES key with a StoreFieldType name, and only
         * LAST_EDIT uses the three-argument constructor with a date format. ID, CHANGED_BY_ID,
         * EDITABLE, LIKE and NO_OF_LIKES have no CommentLayout column and exist only in the store
         * records. The AVATAR and GENERAL_ACTIONS columns have no matching store field here.
         */
        ID(GRID_DATA_INDEXES.COMMENT_ID, StoreFieldType.INTEGER.getType()),
        LAST_EDIT(GRID_DATA_INDEXES.LAST_EDIT, StoreFieldType.DATE.getType(), "Y-m-d G:i:s"),
        CHANGED_BY(GRID_DATA_INDEXES.CHANGED_BY, StoreFieldType.STRING.getType()),
        CHANGED_BY_ID(GRID_DATA_INDEXES.CHANGED_BY_ID, StoreFieldType.INTEGER.getType()),
        COMMENT(GRID_DATA_INDEXES.COMMENT, StoreFieldType.STRING.getType()),
        EDITABLE(GRID_DATA_INDEXES.EDITABLE, StoreFieldType.BOOLEAN.getType()),
        LIKE(GRID_DATA_INDEXES.LIKE, StoreFieldType.BOOLEAN.getType()),
        NO_OF_LIKES(GRID_DATA_INDEXES.NO_OF_LIKES, StoreFieldType.INTEGER.getType());

        private final String name;
        private final String type;
        private final String dateFormat;

        /**
         * Used by fields without a date format, so getDateFormat returns null for every constant
         * except LAST_EDIT.
         */
        CommentField(String name, String type) {
            this.name = name;
            this.type = type;
            this.dateFormat = null;
        }

        CommentField(String name, String type, String dateFormat) {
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
     * Builds one StoreModelField per CommentField in declaration order, so the list always has
     * eight entries starting with "id". A new LinkedList is created on each call, so changes by a
     * caller do not affect later calls.
     */
    @Override
    public List<StoreModelField> getStoreFields() {
        List<StoreModelField> allFields = new LinkedList<StoreModelField>();
        for (CommentField commentField : CommentField.values()) {
            StoreModelField storeModelField =
                    new StoreModelField(commentField.getName(), commentField.getType());
            // The date format is copied only for LAST_EDIT, so any other CommentField given a
            // format through the three-argument constructor would still reach the store without
            // it.
            if (CommentField.LAST_EDIT.equals(commentField)) {
                storeModelField.setDateFormat(commentField.getDateFormat());
            }
            allFields.add(storeModelField);
        }
        return allFields;
    }

    /**
     * Definition of the columns which produces which datatype is used, also to compare
     * the defaultConfig columns with those from the database and/or created by the user
     */
    public enum CommentLayout implements IColumnLayout {

        /**
         * Arguments follow the first constructor's order: data index, header key, hidden,
         * groupable, data type, default width, filter config, sortable. So CHANGE_BY is the only
         * column hidden by default, GENERAL_ACTIONS and AVATAR are the two that cannot be sorted,
         * and every column gets a fixed width with a null flex.
         */
        GENERAL_ACTIONS(GRID_DATA_INDEXES.GENERAL_ACTIONS, "item.tabs.generalActions", false, false, 5, 100, GridColumnUI.StoreFilterConfig.STRING, false),
        AVATAR(GRID_DATA_INDEXES.AVATAR, "common.history.lbl.avatar", false, true, 5, 120, GridColumnUI.StoreFilterConfig.STRING, false),
        LAST_EDIT(GRID_DATA_INDEXES.LAST_EDIT, "common.history.lbl.lastEdit", false, false, 1, 150, GridColumnUI.StoreFilterConfig.DATE, true),
        CHANGE_BY(GRID_DATA_INDEXES.CHANGED_BY, "common.history.lbl.changedBy", true, true, 0, 200, GridColumnUI.StoreFilterConfig.LIST, true),
        COMMENT(GRID_DATA_INDEXES.COMMENT,  "common.history.lbl.comment", false, false, 0, 200, GridColumnUI.StoreFilterConfig.STRING, true);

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
         * @param hidden
         * @param groupable
         * @param dataType
         * @param defaultWidth
         * @param storeFilterConfig
         * @param sortable
         */
        CommentLayout(String dataIndex, String headerKey,
                      boolean hidden, boolean groupable, int dataType,
                      int defaultWidth,
                      GridColumnUI.StoreFilterConfig storeFilterConfig,
                      boolean sortable) {
            // headerField and flex are always null here, so these columns are sized only by
            // defaultWidth.
            this.dataIndex = dataIndex;
            this.headerKey = headerKey;
            this.headerField = null;
            this.sortable = sortable;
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
         * @param flex
         * @param storeFilterConfig
         * @param sortable
         */
        CommentLayout(String dataIndex, String headerKey,
                      boolean groupable, int flex,
                      GridColumnUI.StoreFilterConfig storeFilterConfig, boolean sortable) {
            // Sets dataType to 0, leaves defaultWidth null and forces hidden to false, so such a
            // column would pass a null width into getDefaultColumns and start visible.
            this.dataIndex = dataIndex;
            this.headerKey = headerKey;
            this.headerField = null;
            this.sortable = sortable;
            this.groupable = groupable;
            this.dataType = 0;
            this.defaultWidth = null;
            this.flex = flex;
            this.hidden = false;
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
         * Every column returns null here and in getIconClsFilterField, so no column names a
         * separate data index or icon class for filtering.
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
     * Fixed identifier that tells this layout apart from others, such as the history tab's
     * "item.history".
     */
    @Override
    public String getLayoutID() {
        return "item.comment";
    }

    /**
     * Scans the five columns in order and returns the first whose data index equals the argument.
     * An unknown or null index gives null. For example, "author" yields CHANGE_BY, while
     * "noLikes", a store-only field, yields null.
     */
    @Override
    public IColumnLayout getColumnLayoutByDataIndex(String dataIndex) {
        for (CommentLayout commentLayout: CommentLayout.values()) {
            if (commentLayout.getDataIndex().equals(dataIndex)) {
                return commentLayout;
            }
        }
        return null;
    }

    @Override
    public List<GridColumnDB> getDefaultColumns() {
        // Builds one default column per CommentLayout in declaration order, carrying over width
        // and hidden flag. For example, the first entry is generalActions at width 100, visible,
        // and the fourth is author at width 200, hidden.
        List<GridColumnDB> defaultColumns = new LinkedList<GridColumnDB>();
        for (CommentLayout commentLayout: CommentLayout.values()) {
            defaultColumns.add(new GridColumnDB(commentLayout.getDataIndex(), commentLayout.getDefaultWidth(), commentLayout.isHiddenByDefault()));
        }
        return defaultColumns;
    }

    /**
     * Sorts by the "date" key, and since getDefaultSortIsDescending returns true, the newest
     * comments come first.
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
     * Auxiliary interface that lists all the available fields in the grid responsible for the comment tab
     */
    public interface GRID_DATA_INDEXES {
        /**
         * Keys shared by CommentField and CommentLayout. A field and a column refer to the same
         * data when their keys match, as LAST_EDIT does in both enums through "date".
         */
        String COMMENT_ID = "id";
        String AVATAR = "avatar";
        String LAST_EDIT = "date";
        String CHANGED_BY = "author";
        String CHANGED_BY_ID = "authorID";
        String COMMENT = "comment";
        String EDITABLE = "editable";
        String LIKE = "like";
        String NO_OF_LIKES = "noLikes";
        String GENERAL_ACTIONS = "generalActions";
    }
}
