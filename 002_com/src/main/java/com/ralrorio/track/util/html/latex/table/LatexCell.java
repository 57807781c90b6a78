/*
 * Holds the state of one cell of a table that is being turned into LaTeX: its text, grid position,
 * colours, width with unit, row and column spans and three flags. The class only stores and
 * returns values and checks nothing, so any consistency between fields is up to the code that
 * fills it.
 */
package com.ralrorio.track.util.html.latex.table;

import com.ralrorio.track.util.html.HtmlSizeUtil;

public class LatexCell {

    private String text;
    /**
     * Kept separately from text; the two are set independently and the class keeps no link between
     * them.
     */
    private String rawText;
    private boolean containsImage;
    private String classString;
    /**
     * Position of the cell in the grid; set by the constructor but still changeable through the
     * setters.
     */
    private int rowID;
    private int colID;
    private String backgroundColor;
    private String color;
    /**
     * Meaningful together with widthUnit; either may be null, and nothing here requires both to be
     * set at once.
     */
    private Integer width;
    private HtmlSizeUtil.HtmlUnit widthUnit;
    /**
     * Span counts stay null until set, so null means no span was given; no range check is made, so
     * zero or negative values are stored as passed.
     */
    private Integer multicolumn;
    private Integer multirow;

    /**
     * All three flags start false and change only through their setters.
     */
    private boolean noCline = false;
    private boolean isRuleCell = false;
    private boolean isVirtualCell = false;

    /**
     * Only the position is set here; every other field stays null or false until its setter is
     * called.
     */
    public LatexCell(int rowID, int colID) {
        this.rowID = rowID;
        this.colID = colID;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getClassString() {
        return classString;
    }

    public void setClassString(String classString) {
        this.classString = classString;
    }

    public int getRowID() {
        return rowID;
    }

    public void setRowID(int rowID) {
        this.rowID = rowID;
    }

    public int getColID() {
        return colID;
    }

    public void setColID(int colID) {
        this.colID = colID;
    }

    public Integer getMulticolumn() {
        return multicolumn;
    }

    public void setMulticolumn(Integer multicolumn) {
        this.multicolumn = multicolumn;
    }

    public Integer getMultirow() {
        return multirow;
    }

    public void setMultirow(Integer multirow) {
        this.multirow = multirow;
    }

    public boolean isNoCline() {
        return noCline;
    }

    public void setNoCline(boolean noCline) {
        this.noCline = noCline;
    }

    public boolean isRuleCell() {
        return isRuleCell;
    }

    public void setRuleCell(boolean isRuleCell) {
        this.isRuleCell = isRuleCell;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public HtmlSizeUtil.HtmlUnit getWidthUnit() {
        return widthUnit;
    }

    public void setWidthUnit(HtmlSizeUtil.HtmlUnit widthUnit) {
        this.widthUnit = widthUnit;
    }

    public String getRawText() {
        return rawText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public boolean isContainsImage() {
        return containsImage;
    }

    public void setContainsImage(boolean containsImage) {
        this.containsImage = containsImage;
    }

    public boolean isVirtualCell() {
        return isVirtualCell;
    }

    public void setVirtualCell(boolean isVirtualCell) {
        this.isVirtualCell = isVirtualCell;
    }
}
