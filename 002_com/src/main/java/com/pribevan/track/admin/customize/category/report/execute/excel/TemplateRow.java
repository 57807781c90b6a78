package com.pribevan.track.admin.customize.category.report.execute.excel;

import java.util.List;
import java.util.Map;

/**
 * A row of the template: its cells by column and the band path read from its band column.
 */
public class TemplateRow {
    private int rowNum;
    private Map<Integer, TemplateCell> columnIDToTemplateCell;
    private List<String> bandCellPath;

    public TemplateRow(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getRowNum() {
        return rowNum;
    }

    public Map<Integer, TemplateCell> getColumnIDToTemplateCell() {
        return columnIDToTemplateCell;
    }

    public void setColumnIDToTemplateCell(Map<Integer, TemplateCell> columnIDToTemplateCell) {
        this.columnIDToTemplateCell = columnIDToTemplateCell;
    }

    public List<String> getBandCellPath() {
        return bandCellPath;
    }

    public void setBandCellPath(List<String> bandCellPath) {
        this.bandCellPath = bandCellPath;
    }
}
