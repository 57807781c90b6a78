/*
 * Carries what was read from one template cell so that the cell can be written again for each
 * output row: its style, its raw value or formula, the TP expressions found in that formula, and
 * its merge extent. The sheet filler in ExcelExporterBL reads mergedRows directly to decide where
 * the next row goes, while the cells reach ExcelPoiBL.populateRow through the column map of
 * TemplateRow.
 */
package com.pribevan.track.admin.customize.category.report.execute.excel;

import java.util.List;

import org.apache.poi.ss.usermodel.CellStyle;

/**
 * A cell of the template: its static content or its TP expressions, its style and its merge
 * extent.
 */
public class TemplateCell {
    private CellStyle cellStyle;
    private int nativeCellType;
    private String formula;
    private String stringValue;
    private double numericValue;
    private boolean booleanValue;
    /**
     * Each entry marks one TP expression inside formula by its start and end offsets and carries
     * its path; null until set.
     */
    private List<TemplateCellTpFormula> cellFormulas;
    private boolean ralrorioFormula;
    private boolean onlyRalrorioFormula;
    private ExcelPoiBL.TEMPLATE_DATA_TYPE templateDataType;
    /**
     * Rows the merge spans below this cell, not counting its own row; null when the cell is not
     * merged. ExcelExporterBL takes the largest value over a row's cells and advances by one plus
     * it, so a cell merged over three rows holds 2 here and the next row is written three rows
     * further down.
     */
    private Integer mergedRows;
    private Integer mergedColumns;

    public CellStyle getCellStyle() {
        return cellStyle;
    }

    public void setCellStyle(CellStyle cellStyle) {
        this.cellStyle = cellStyle;
    }

    public int getNativeCellType() {
        return nativeCellType;
    }

    public void setNativeCellType(int nativeCellType) {
        this.nativeCellType = nativeCellType;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public double getNumericValue() {
        return numericValue;
    }

    public void setNumericValue(double numericValue) {
        this.numericValue = numericValue;
    }

    public boolean isBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public List<TemplateCellTpFormula> getCellFormulas() {
        return cellFormulas;
    }

    public void setCellFormulas(List<TemplateCellTpFormula> cellFormulas) {
        this.cellFormulas = cellFormulas;
    }

    public boolean isRalrorioFormula() {
        return ralrorioFormula;
    }

    public void setRalrorioFormula(boolean ralrorioFormula) {
        this.ralrorioFormula = ralrorioFormula;
    }

    public boolean isOnlyRalrorioFormula() {
        return onlyRalrorioFormula;
    }

    public void setOnlyRalrorioFormula(boolean onlyRalrorioFormula) {
        this.onlyRalrorioFormula = onlyRalrorioFormula;
    }

    public ExcelPoiBL.TEMPLATE_DATA_TYPE getTemplateDataType() {
        return templateDataType;
    }

    public void setTemplateDataType(ExcelPoiBL.TEMPLATE_DATA_TYPE templateDataType) {
        this.templateDataType = templateDataType;
    }

    public Integer getMergedRows() {
        return mergedRows;
    }

    public void setMergedRows(Integer mergedRows) {
        this.mergedRows = mergedRows;
    }

    public Integer getMergedColumns() {
        return mergedColumns;
    }

    public void setMergedColumns(Integer mergedColumns) {
        this.mergedColumns = mergedColumns;
    }
}
