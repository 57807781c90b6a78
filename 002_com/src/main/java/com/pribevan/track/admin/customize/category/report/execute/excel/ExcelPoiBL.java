package com.pribevan.track.admin.customize.category.report.execute.excel;

import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.numberFormatter.DoubleNumberFormatUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.xpath.XPathConstants;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.ss.formula.FormulaRenderer;
import org.apache.poi.ss.formula.FormulaType;
import org.apache.poi.ss.formula.ptg.AreaPtg;
import org.apache.poi.ss.formula.ptg.Ptg;
import org.apache.poi.ss.formula.ptg.RefPtgBase;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellUtil;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Node;

/**
 * Reads a sheet as a report template and fills its rows from DOM nodes through XPath expressions
 * embedded in the cell formulas.
 */
public class ExcelPoiBL {

    private static final Logger LOGGER = LogManager.getLogger(ExcelPoiBL.class);
    /**
     * The pattern matching a RalroRio formula (TPF)
     * The first expression of the TPF is an TP expression, a string containing an XPath
     * expression enclosed in double quotes: "@..."
     * The second expression is a data type
     */
    private static final String TPF_EXPR = ".*TPF\\((\"@.+\")\\s*,\\s*\"(.+)\"\\)";
    /**
     * The TP expression: a string enclosed in double quotes starting with the TP signum @,
     * optionally followed by : and the data type of the result: Date, Number etc.
     */
    private static final String TP_EXPR = "\"@([^\"]+)\"";

    /**
     * Splits a TP expression into path and data type, for example item.name:Date.
     */
    private static final String TP_PATH_WITH_TYPE = "(.+):(.+)";

    private static final String PATH_SPLITTER_SYMBOL = ".";
    private static final String PATH_SPLITTER_SYMBOL_ESCPAPED = "\\."; //escaped for the regex based split
    private static final String DATE = "Date";
    private static final String DATETIME = "DateTime";
    private static final String NUMBER = "Number";
    private static final String RICHTEXT = "Richtext";
    /**
     * Zero-based column holding the band path of each row. Its cell is never copied into the
     * populated row.
     */
    private static final int BAND_COLUMN = 0;


    /**
     * Result type of a TP expression. STRING is the fallback for an unknown type name.
     */
    enum TEMPLATE_DATA_TYPE {
        DATE, DATETIME, NUMBER, RICHTEXT, STRING
    }

    /**
     * Records, for each merged region, its extent beyond the top-left cell, keyed first by the row
     * and then by the column of that cell. Region B3:D5 (rows 2..4, columns 1..3) stores 2
     * additional rows and 2 additional columns under row 2, column 1. A single-cell region is
     * stored in neither map, and a later region with the same top-left cell overwrites an earlier
     * one.
     */
    private static void registerMergedRegions(List<CellRangeAddress> mergedRegions, Map<Integer, Map<Integer, Integer>>noOfRowsMap,
                                              Map<Integer, Map<Integer, Integer>>noOfColumnsMap) {
        for (CellRangeAddress cellRangeAddress : mergedRegions) {
            int firstRow = cellRangeAddress.getFirstRow();
            int lastRow = cellRangeAddress.getLastRow();
            int firstColumn = cellRangeAddress.getFirstColumn();
            int lastColumn = cellRangeAddress.getLastColumn();
            if (lastRow - firstRow > 0) {
                Map<Integer, Integer> firstColumnToNoOfRows = noOfRowsMap.get(firstRow);
                if (firstColumnToNoOfRows == null) {
                    firstColumnToNoOfRows = new HashMap<Integer, Integer>();
                    noOfRowsMap.put(firstRow, firstColumnToNoOfRows);
                }
                //number of additional rows keyed by first row and first column
                firstColumnToNoOfRows.put(firstColumn, lastRow - firstRow);
            }
            if (lastColumn - firstColumn > 0) {
                Map<Integer, Integer> firstColumnToNoOfCols = noOfColumnsMap.get(firstRow);
                if (firstColumnToNoOfCols == null) {
                    firstColumnToNoOfCols = new HashMap<Integer, Integer>();
                    noOfColumnsMap.put(firstRow, firstColumnToNoOfCols);
                }
                //number of additional columns keyed by first row and first column
                firstColumnToNoOfCols.put(firstColumn, lastColumn - firstColumn);
            }
        }
    }

    /**
     * Read the template rows. The merged regions of the template are registered
     * on the template cells and then removed from the sheet.
     * The rows without band data are registered in the bandTree.templateRowIDs
     * during the parsing.
     *
     * @return
     */
    static List<TemplateRow> readSheetRows(Sheet sheet, BandTree bandTree) {
        int numberOfRows = sheet.getLastRowNum();
        List<CellRangeAddress> mergedRegions = sheet.getMergedRegions();
        Map<Integer, Map<Integer, Integer>>noOfRowsMap= new HashMap<Integer, Map<Integer,Integer>>();
        Map<Integer, Map<Integer, Integer>>noOfColumnsMap = new HashMap<Integer, Map<Integer,Integer>>();
        registerMergedRegions(mergedRegions, noOfRowsMap, noOfColumnsMap);
        List<TemplateRow> templateRows = new ArrayList<TemplateRow>(numberOfRows);
        for (Row row : sheet) {
            int rowNum = row.getRowNum();
            TemplateRow templateRow = new TemplateRow(rowNum);
            Map<Integer, TemplateCell> columnIDToTemplateCell = new HashMap<Integer, TemplateCell>();
            templateRow.setColumnIDToTemplateCell(columnIDToTemplateCell);
            //the band path is read from the first column
            Cell bandCell = row.getCell(BAND_COLUMN);
            boolean first = true;
            for (Cell cell : row)
            {
                TemplateCell templateCell = getTemplateCell(cell);
                int columnIndex = cell.getColumnIndex();
                //resolve the band path once per row
                if ((first && columnIndex != BAND_COLUMN) || columnIndex == BAND_COLUMN) {
                    //do not send this band column further:
                    //take the band cell also when it is empty
                    //but not for other columns when it is empty
                    TemplateCell bandTemplateCell = null;
                    boolean jumpToNext;
                    if (first && columnIndex != BAND_COLUMN) {
                        bandTemplateCell = getTemplateCell(bandCell);
                        jumpToNext = false;
                    }  else {
                        bandTemplateCell = templateCell;
                        jumpToNext = true;
                    }
                    // A missing or blank band cell gives null here, so the row is recorded as a
                    // band without data. A static value in column 0 instead gives an empty path
                    // without this registration.
                    if (bandTemplateCell == null) {
                        bandTemplateCell = new TemplateCell();
                        bandTemplateCell.setCellFormulas(new ArrayList<TemplateCellTpFormula>());
                        //this is the first column but there is no assigned data
                        //register a new band, e.g., with only static content or empty
                        List<Integer> templateRowIDs = bandTree.getTemplateRowIDs();
                        if (templateRowIDs == null) {
                            templateRowIDs = new ArrayList<Integer>();
                            bandTree.setTemplateRowIDs(templateRowIDs);
                        }
                        templateRowIDs.add(rowNum);
                    }
                    List<String> bandCellPath = null;
                    List<TemplateCellTpFormula> cellFormulas = bandTemplateCell.getCellFormulas();
                    if (cellFormulas != null && !cellFormulas.isEmpty()) {
                        bandCellPath = cellFormulas.get(0).getCellPath();
                    }
                    if (bandCellPath == null) {
                        //even empty
                        bandCellPath = new ArrayList<String>();
                    }
                    templateRow.setBandCellPath(bandCellPath);
                    ExcelExporterBL.addToBandTreeList(bandTree, bandCellPath, rowNum);
                    first = false;
                    if (jumpToNext) {
                        //the band column itself is not populated
                        continue;
                    }
                }
                // Merge extents are looked up by template position, so only the top-left cell of a
                // region carries them.
                if (templateCell != null) {
                    Integer rowRange = getRange(noOfRowsMap, rowNum, columnIndex);
                    if (rowRange != null) {
                        templateCell.setMergedRows(rowRange);
                    }
                    Integer columnRange = getRange(noOfColumnsMap, rowNum, columnIndex);
                    if (columnRange != null) {
                        templateCell.setMergedColumns(columnRange);
                    }
                    columnIDToTemplateCell.put(columnIndex, templateCell);
                }
            }
            // A row without cells never reaches the band logic, so it is added with no band path
            // and is not registered in the band tree.
            templateRows.add(templateRow);
        }
        /**
         * Remove all merged regions from the sheet because of later merging.
         * Always the first region is removed because after each removal
         * the next region shifts to the first position.
         */
        for (int i = 0; i < mergedRegions.size(); i++) {
            sheet.removeMergedRegion(0);
        }
        return templateRows;
    }

    /**
     * Returns null unless the cell is the top-left cell of a merged region in the given map.
     */
    private static Integer getRange(Map<Integer, Map<Integer, Integer>>rangeMap, int rowNo, int columnIndex) {
        if (rangeMap==null) {
                return null;
            }
            Map<Integer, Integer>rowMap = rangeMap.get(rowNo);
            if (rowMap==null) {
                return null;
            }
            return rowMap.get(columnIndex);
    }

    /**
     * Reuse the logic to retrieve the cell content:
     * - set static content if this is not a track plus formula
     * - or parse the formula for the track plus part and keep the part of formula
     * which can not be parsed
     *
     * @param cell
     * @return
     */
    static TemplateCell getTemplateCell(Cell cell) {
        if (cell == null) {
            return null;
        }
        int cellType = cell.getCellType();
        TemplateCell templateCell = new TemplateCell();
        templateCell.setCellStyle(cell.getCellStyle());
        templateCell.setNativeCellType(cellType);
        if (cellType == CellType.BLANK.getCode()) {
            return null;
        } else if (cellType == CellType.FORMULA.getCode()) {
            String formula = cell.getCellFormula();
            //the formula can be a track plus formula or an excel formula
            templateCell.setFormula(formula);
            parseTrackFormula(templateCell, formula);
        } else if (cellType == CellType.STRING.getCode()){
            String stringValue = cell.getStringCellValue();
            templateCell.setStringValue(stringValue);
        } else if (cellType == CellType.NUMERIC.getCode()) {
            double numericValue = cell.getNumericCellValue();
            templateCell.setNumericValue(numericValue);
        } else if (cellType == CellType.BOOLEAN.getCode()) {
            boolean booleanValue = cell.getBooleanCellValue();
            templateCell.setBooleanValue(booleanValue);
        }
        return templateCell;
    }

    /**
     * Parse the track plus formula.
     * The TPF expressions are replaced by their TP expression, then each TP expression
     * is registered with its position in the formula and its path.
     * The data type is set only when the formula consists of a single TP expression.
     *
     * @param templateCell
     */
    private static void parseTrackFormula(TemplateCell templateCell, String formula) {
        // A null formula leaves the cell without parsed formulas.
        if (formula != null) {
            LOGGER.debug("Parse formula " + formula);
            StringBuilder formulaBuilder = new StringBuilder(formula);
            int dif = 0;
            Pattern tpfPattern = Pattern.compile(TPF_EXPR);
            Matcher tpfMatcher = tpfPattern.matcher(formulaBuilder);
            String tpfType = null;
            while (tpfMatcher.find()) {
                dif = formulaBuilder.length() - formula.length();
                String tpExpr = tpfMatcher.group(1);
                // Only the type of the last TPF found is kept.
                tpfType = tpfMatcher.group(2);
                int tpStart = tpfMatcher.start();
                int tpEnd = tpfMatcher.end();
                // Group 1 keeps its enclosing quotes, so the inserted text is itself a TP
                // expression that the second pass below registers.
                formulaBuilder.replace(tpStart + dif, tpEnd + dif, tpExpr);
                LOGGER.debug("TP expression found " + tpExpr);
            }

            LOGGER.debug("TPF replaced formula " + formulaBuilder);
            List<TemplateCellTpFormula> cellFormulas = new ArrayList<TemplateCellTpFormula>();
            templateCell.setCellFormulas(cellFormulas);
            Pattern tpXPathPattern = Pattern.compile(TP_EXPR);
            Matcher tpXPathMatcher = tpXPathPattern.matcher(formulaBuilder);
            // matches() requires the whole formula to be a single quoted TP expression, such as
            // "@item.name:Date". Any surrounding text makes the cell flow text.
            if (tpXPathMatcher.matches()) {
                LOGGER.debug("Complete formula match");
                templateCell.setOnlyRalrorioFormula(true);
            }
            // Recreated because the successful matches() call above would make find() resume after
            // the whole input and so miss the expression.
            tpXPathMatcher = tpXPathPattern.matcher(formulaBuilder);
            while (tpXPathMatcher.find()) {
                String tpExpr = tpXPathMatcher.group(1);
                LOGGER.debug("TP expression " + tpExpr);
                templateCell.setRalrorioFormula(true);
                TemplateCellTpFormula cellFormula = new TemplateCellTpFormula();

                //now separate the TP expression:
                //the first part is the path
                //the second part is the data type
                int start = tpXPathMatcher.start();
                int end = tpXPathMatcher.end();
                cellFormula.setStart(start);
                cellFormula.setEnd(end);
                Pattern tpXPathWithNumberPattern = Pattern.compile(TP_PATH_WITH_TYPE);
                Matcher tpXPathWithNumberMatcher = tpXPathWithNumberPattern.matcher(tpExpr);
                String tpPath = null;
                String tpType = null;
                // The first group is greedy, so the type is taken after the last colon: "a:b:Date"
                // gives path "a:b" and type "Date".
                if (tpXPathWithNumberMatcher.find()) {
                    tpPath = tpXPathWithNumberMatcher.group(1);
                    LOGGER.debug("TP expression path " + tpExpr);
                    tpType = tpXPathWithNumberMatcher.group(2);
                    LOGGER.debug("TP expression type " + tpType);
                } else {
                    //only path expression
                    tpPath = tpExpr;
                }
                //the data type should be set only for the complete formula match
                //otherwise the String data type is used
                if (templateCell.isOnlyRalrorioFormula()) {
                    if (tpType == null) {
                        //if not found in the TP expression
                        //then try to fetch it from the TPF
                        tpType = tpfType;
                    }

                    if (tpType != null) {
                        TEMPLATE_DATA_TYPE templatDataType = getTemplateDataType(tpType);
                        templateCell.setTemplateDataType(templatDataType);
                    }
                }
                List<String> pathList = null;
                if (tpPath != null) {
                    // For example, "item.project.name" becomes [item, project, name]. A path
                    // without a dot becomes a one-element list.
                    if (tpPath.contains(PATH_SPLITTER_SYMBOL)) {
                        pathList = GeneralUtils.createStringListFromStringArr(tpPath.split(PATH_SPLITTER_SYMBOL_ESCPAPED));
                    } else {
                        pathList = new ArrayList<String>();
                    	pathList.add(tpPath);
                    }
                }
                cellFormula.setCellPath(pathList);
                cellFormulas.add(cellFormula);
            }
        }
    }

    /**
     * Convert the data type name to the template data type.
     * Fall back to string in case of unknown data type.
     * @param type
     * @return
     */
    private static TEMPLATE_DATA_TYPE getTemplateDataType(String type) {
        if (DATE.equals(type)) {
            return TEMPLATE_DATA_TYPE.DATE;
        } else if (NUMBER.equals(type)) {
            return TEMPLATE_DATA_TYPE.NUMBER;
        } else if (DATETIME.equals(type)) {
            return TEMPLATE_DATA_TYPE.DATETIME;
        } else if (RICHTEXT.equals(type)) {
            return TEMPLATE_DATA_TYPE.RICHTEXT;
        } else {
            LOGGER.info("Unknown data type " + type);
        }
        return TEMPLATE_DATA_TYPE.STRING;
    }

    /**
     * Formula cells are re-parsed so that their area references follow the populated rows. Native
     * types other than the four handled produce no cell and return null.
     */
    private static Cell createStaticCell(Row row, TemplateCell templateCell, Integer columnID, Sheet sheet,
            int sheetNo, Integer firstRow, Integer lastRow) {
        int cellType = templateCell.getNativeCellType();
        if (cellType == CellType.FORMULA.getCode()) {
            String formula = templateCell.getFormula();
            Cell cell = row.createCell(columnID);
            cell.setCellType(CellType.FORMULA);
            cell.setCellStyle(templateCell.getCellStyle());
            cell.setCellFormula(parseFormula(formula, sheet, sheetNo, firstRow, lastRow));
            return cell;
        } else if (cellType == CellType.STRING.getCode()){
            String stringValue = templateCell.getStringValue();
            Cell cell = CellUtil.createCell(row, columnID, templateCell.getStringValue(),
                    templateCell.getCellStyle());
            cell.setCellType(CellType.STRING);
            cell.setCellValue(stringValue);
            return cell;
        } else if (cellType == CellType.NUMERIC.getCode()) {
            double numericValue = templateCell.getNumericValue();
            Cell cell = row.createCell(columnID);
            cell.setCellType(CellType.NUMERIC);
            cell.setCellValue(numericValue);
            cell.setCellStyle(templateCell.getCellStyle());
            return cell;
        } else if (cellType == CellType.BOOLEAN.getCode()) {
            boolean booleanValue = templateCell.isBooleanValue();
            Cell cell = row.createCell(columnID);
            cell.setCellType(CellType.BOOLEAN);
            cell.setCellValue(booleanValue);
            cell.setCellStyle(templateCell.getCellStyle());
            return cell;
        }
        return null;
    }


    /**
     * Null or empty text creates no cell, but the caller still applies the merge. Text that cannot
     * be parsed as a number still yields a styled numeric cell without a value.
     */
    private static Cell createTemplateCell(Row row, TemplateCell templateCell, Integer columnID, String textValue) {
        if (textValue == null || "".equals(textValue)) {
            return null;
        }
        TEMPLATE_DATA_TYPE type = templateCell.getTemplateDataType();
        int rowNum = row.getRowNum();
        // A null type means the formula was not a single TP expression, or it had no known type.
        if (type == null) {
        //string or unparsed formula
            return CellUtil.createCell(row, columnID, textValue, templateCell.getCellStyle());
        } else {
            switch (type) {
            case DATE:
                //extract the iso date
                Date date = DateTimeUtils.getInstance().parseISODate(textValue);
                if (date == null) {
                    LOGGER.info(textValue + " at row " + rowNum + " and column " + columnID + " can't be parsed to date ");
                }
                Cell cell = row.createCell(columnID);
                cell.setCellValue(date);
                cell.setCellStyle(templateCell.getCellStyle());
                return cell;
            case DATETIME:
                //extract the iso date time
                Date dateTime = DateTimeUtils.getInstance().parseISODateTime(textValue);
                if (dateTime == null) {
                    LOGGER.info(textValue + " at row " + rowNum + " and column " + columnID + " can't be parsed to date time");
                }
                Cell dateTimecell = row.createCell(columnID);
                dateTimecell.setCellValue(dateTime);
                dateTimecell.setCellStyle(templateCell.getCellStyle());
                return dateTimecell;
            case NUMBER:
                //extract the iso number
                Double number = DoubleNumberFormatUtil.parseISO(textValue);
                if (number == null) {
                    LOGGER.info(textValue + " at row " + rowNum + " and column " + columnID + " can't be parsed to number");
                }
                Cell numberCell = row.createCell(columnID);
                if (number != null) {
                    numberCell.setCellValue(number.doubleValue());
                }
                numberCell.setCellStyle(templateCell.getCellStyle());
                numberCell.setCellType(CellType.NUMERIC);
                return numberCell;
            case RICHTEXT:
               RichTextString richTextString = new XSSFRichTextString(textValue);
               Cell richTextCell = row.createCell(columnID);
               richTextCell.setCellValue(richTextString);
               richTextCell.setCellStyle(templateCell.getCellStyle());
               richTextCell.setCellType(CellType.STRING);
               return richTextCell;
            case STRING:
                return CellUtil.createCell(row, columnID, textValue, templateCell.getCellStyle());
            default:
                LOGGER.info("Unknown cell type for " + textValue + " at row " + rowNum + " and column " + columnID);
            }
        }
        return null;
    }

    /**
     * Removes from the nextPath the leading part which is
     * the same as in the previousPath (the current band).
     * @param previousPath
     * @param nextPath
     * @return
     */
    private static List<String> removeSamePart(List<String> previousPath, List<String> nextPath) {
        if (previousPath == null || previousPath.isEmpty() || nextPath == null || nextPath.isEmpty()) {
           return nextPath;
        }
        String firstPrevious = previousPath.get(0);
        String firstnext = nextPath.get(0);
        if (firstPrevious.equals(firstnext)) {
            return removeSamePart(previousPath.subList(1, previousPath.size()), nextPath.subList(1, nextPath.size()));
        } else {
            return nextPath;
        }
    }

    /**
     * Populates a row. Static cells are copied, track plus formulas are evaluated
     * against the node of the nearest parent band and the merged regions of the
     * template cells are applied to the populated row.
     * @param sheet
     * @param row
     * @param columnIDToDetailPath
     * @param bandPath         the path of the node relative to the nearest enclosing band (parent band)
     *                         used for finding the delta path between the band and the populate columnIDToDetailPath
     * @param nearestParentBandNode
     * @param absolute
     */
    static void populateRow(Sheet sheet, Row row, Map<Integer, TemplateCell> columnIDToDetailPath,
            List<String> bandPath, Node nearestParentBandNode, boolean absolute, int sheetNo, Integer rowStart, Integer rowEnd) {
        for (Map.Entry<Integer, TemplateCell> entry : columnIDToDetailPath.entrySet()) {
            Integer columnID = entry.getKey();
            TemplateCell templateCell = entry.getValue();
            Cell cell = null;
            if (!templateCell.isRalrorioFormula()) {
                //pure static cell: just copy the content
                cell = createStaticCell(row, templateCell, columnID, sheet, sheetNo, rowStart, rowEnd);
            } else {
                List<TemplateCellTpFormula> templateCellTpFormulas = templateCell.getCellFormulas();
                if (templateCellTpFormulas != null && !templateCellTpFormulas.isEmpty()) {
                    if (templateCell.isOnlyRalrorioFormula()) {
                        /**
                         * This is only formula: just replace it with the result: ="@....". Parse and translate the data.
                         */
                        TemplateCellTpFormula templateCellTpFormula = templateCell.getCellFormulas().get(0);
                        // Only the first expression is used, since a complete match holds exactly
                        // one.
                        List<String> deltaPath = removeSamePart(bandPath, templateCellTpFormula.getCellPath());
                        String xPathExpression = ExcelXPathBL.getXPathExpression(deltaPath, absolute, true);
                        String textValue = (String)ExcelXPathBL.executeXPath(nearestParentBandNode, xPathExpression,
                            XPathConstants.STRING);
                        cell = createTemplateCell(row, templateCell, columnID, textValue);
                    } else {
                        /**
                         * Flow text with embedded formula tags.
                         * Each TP expression is replaced directly by its result.
                         */
                        String formula = templateCell.getFormula();
                        StringBuilder sb = new StringBuilder(formula);
                        int dif = 0;
                        for (TemplateCellTpFormula templateCellTpFormula : templateCellTpFormulas) {
                            List<String> deltaPath = removeSamePart(bandPath, templateCellTpFormula.getCellPath());
                            String xPathExpression = ExcelXPathBL.getXPathExpression(deltaPath, absolute, true);
                            String textValue = (String)ExcelXPathBL.executeXPath(nearestParentBandNode, xPathExpression,
                            XPathConstants.STRING);
                            //replace the TP expression, shifted by the length change of the previous replacements
                            int start = templateCellTpFormula.getStart();
                            int end = templateCellTpFormula.getEnd();
                            // Each stored offset assumes no earlier replacement, so it is shifted
                            // by the net length change so far. Expressions are stored in the order
                            // found, so earlier ones always lie to the left. For example, an
                            // expression at 2..8 replaced by three characters makes dif -3, and a
                            // later expression stored at 10..15 is then replaced at 7..12.
                            sb.replace(start + dif, end + dif, textValue);
                            dif = sb.length() - formula.length();
                        }
                        cell = createTemplateCell(row, templateCell, columnID, sb.toString());
                    }
                }
            }
            //repeat the merge declared in the template for the populated row
            Integer mergedRows = templateCell.getMergedRows();
            Integer mergedColumns = templateCell.getMergedColumns();
            // The merge is applied even when no cell was created, so empty values keep the
            // template layout. The range mirrors the template extent: mergedRows 2 on row 10
            // covers rows 10..12.
            if (mergedRows != null || mergedColumns != null) {
                int firstRow = row.getRowNum();
                int lastRow = firstRow;
                if (mergedRows != null) {
                    lastRow = firstRow + mergedRows;
                }
                int firstColumn = columnID;
                int lastColumn = firstColumn;
                if (mergedColumns != null) {
                    lastColumn = lastColumn + mergedColumns;
                }
                CellRangeAddress range = new CellRangeAddress(firstRow,
                        lastRow, firstColumn, lastColumn);
                // The template regions were already removed in readSheetRows, so these per-row
                // regions do not collide with them.
                sheet.addMergedRegion(range);
                if (cell != null) {
                    /**
                     * Apply the style of the populated cell to the existing cells of the merged region.
                     */
                    for (int i = range.getFirstRow();i <= range.getLastRow();i++) {
                        Row regionRow = sheet.getRow(i);
                        if (regionRow != null) {
                            for (int j = range.getFirstColumn();j <= range.getLastColumn();j++) {
                                Cell regionCell = regionRow.getCell(j);
                                if (regionCell != null) {
                                    regionCell.setCellStyle(cell.getCellStyle());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rewrites the relative row bounds of area references to the rows actually populated.
     * Single-cell references and absolute ($) row bounds are left untouched. For example,
     * SUM(C2:C3) with firstRow 5 and lastRow 20 (zero-based) renders as SUM(C6:C21). The workbook
     * must be an XSSFWorkbook because of the cast. firstRow and lastRow must be non-null whenever
     * a relative area is present, since they are unboxed.
     */
    private static String parseFormula(String formula, Sheet sheet, Integer sheetID, Integer firstRow, Integer lastRow) {
        Workbook workbook = sheet.getWorkbook();
        XSSFEvaluationWorkbook workbookWrapper = XSSFEvaluationWorkbook.create((XSSFWorkbook)workbook);
        // sheetID is passed as the zero-based sheet index used to resolve unqualified references.
        Ptg[] ptgs = FormulaParser.parse(formula, workbookWrapper, FormulaType.CELL, sheetID);
        for (Ptg ptg : ptgs) {
            if (ptg instanceof RefPtgBase) { // base class for cell references
                //cell references are left unchanged
            } else if (ptg instanceof AreaPtg) { // range references
                //adjust the start and end row depending on the current populated row
                AreaPtg ref = (AreaPtg)ptg;
                if (ref.isFirstRowRelative()) {
                    ref.setFirstRow(firstRow);
                }
                if (ref.isLastRowRelative()) {
                    ref.setLastRow(lastRow);
                }
            }
        }
        return FormulaRenderer.toFormulaString(workbookWrapper, ptgs);
    }

    /**
     * Save the workbook
     * @param workbook
     * @param templatePath
     * @param fileName
     */
    static void saveWorkbook(Workbook workbook, String templatePath, String fileName) {
        FileOutputStream fileOut = null;
        String fileWithPath = templatePath + File.separator + fileName;
        try {
            fileOut = new FileOutputStream(fileWithPath);
        } catch (FileNotFoundException e) {
            LOGGER.info("FileNotFoundException " + fileWithPath + " failed with " + e.getMessage());
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(ExceptionUtils.getStackTrace(e));
            }
        }
        try {
            if (fileOut != null) {
                workbook.write(fileOut);
            }
        } catch (IOException e) {
            LOGGER.info("Writing the workbook to " + fileWithPath + " failed with " + e.getMessage());
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(ExceptionUtils.getStackTrace(e));
            }

        }
        try {
            if (fileOut != null) {
                fileOut.close();
            }
        } catch (IOException e) {
            LOGGER.info("Closing the output stream " + fileWithPath + " failed with " + e.getMessage());
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(ExceptionUtils.getStackTrace(e));
            }
        }
    }
}
