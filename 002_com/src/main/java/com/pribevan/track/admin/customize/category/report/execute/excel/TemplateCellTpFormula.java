package com.pribevan.track.admin.customize.category.report.execute.excel;

import java.util.List;

/**
 * One TP expression of a template cell: its position in the formula and its path.
 */
public class TemplateCellTpFormula {
    private int start;
    private int end;
    private List<String> cellPath;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public List<String> getCellPath() {
        return cellPath;
    }

    public void setCellPath(List<String> cellPath) {
        this.cellPath = cellPath;
    }
}
