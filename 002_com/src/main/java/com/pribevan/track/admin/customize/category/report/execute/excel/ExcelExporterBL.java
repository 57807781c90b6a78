package com.pribevan.track.admin.customize.category.report.execute.excel;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.callbackInterfaces.ISelect;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.util.DateTimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fills an .xlsx template with the items of a report. The items become the nodes
 * items/item of a document, each with its id as attribute and a child element per field value
 * named by the field (Title, Status, CreateDate...). Column A of each template row holds the
 * band: ="@items.item" repeats the row for each item, a blank one outputs the row once.
 * Other cells hold static content or TP expressions such as ="@items.item.Title" or
 * ="@items.item.CreateDate:DateTime".
 */
public class ExcelExporterBL {

    private ExcelExporterBL() {
    }

    /**
     * Fills the template templateFileName of templatePath with the report items and saves the
     * result as fileName in the same folder.
     */
    public static File exportToExcel(String templatePath, String templateFileName, ReportBeans reportBeans,
            String fileName) throws IOException {
        Workbook workbook;
        try (InputStream inputStream = new FileInputStream(new File(templatePath, templateFileName))) {
            workbook = new XSSFWorkbook(inputStream);
        }
        fill(workbook, createDocument(reportBeans));
        ExcelPoiBL.saveWorkbook(workbook, templatePath, fileName);
        workbook.close();
        return new File(templatePath, fileName);
    }

    /**
     * The document of the report items. Dates are written in ISO form, numbers as such, the
     * other values as the item shows them.
     */
    static Document createDocument(ReportBeans reportBeans) {
        Document document;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
        Element items = document.createElement("items");
        document.appendChild(items);
        List<TFieldBean> fieldBeans = FieldBL.loadActive();
        for (ReportBean reportBean : reportBeans.getItems()) {
            TWorkItemBean workItemBean = reportBean.getWorkItemBean();
            Element item = document.createElement("item");
            item.setAttribute("id", String.valueOf(workItemBean.getObjectID()));
            for (TFieldBean fieldBean : fieldBeans) {
                Object value = workItemBean.getAttribute(fieldBean.getObjectID());
                String text = reportBean.getShowValuesMap().get(fieldBean.getObjectID());
                if (value instanceof Date) {
                    text = DateTimeUtils.getInstance().formatISODateTime((Date) value);
                } else if (value instanceof Number && !(FieldTypeManager.getFieldTypeRT(fieldBean.getObjectID()) instanceof ISelect)) {
                    text = value.toString();
                }
                if (text != null) {
                    Element field = document.createElement(fieldBean.getName());
                    field.setTextContent(text);
                    item.appendChild(field);
                }
            }
            items.appendChild(item);
        }
        return document;
    }

    /**
     * Fills each sheet of the workbook: its template rows are read, removed, and written again
     * for the nodes their bands select.
     */
    static void fill(Workbook workbook, Node document) {
        for (int sheetNo = 0; sheetNo < workbook.getNumberOfSheets(); sheetNo++) {
            Sheet sheet = workbook.getSheetAt(sheetNo);
            BandTree bandTree = new BandTree();
            Map<Integer, TemplateRow> templateRows = new HashMap<Integer, TemplateRow>();
            for (TemplateRow templateRow : ExcelPoiBL.readSheetRows(sheet, bandTree)) {
                templateRows.put(templateRow.getRowNum(), templateRow);
                sheet.removeRow(sheet.getRow(templateRow.getRowNum()));
            }
            new SheetFiller(sheet, sheetNo, templateRows).fillBand(bandTree, document);
        }
    }

    /**
     * Registers the template row in the band of the path, creating the bands on the way. The
     * empty path registers nothing: the caller registers the rows without band data itself.
     */
    static void addToBandTreeList(BandTree bandTree, List<String> bandCellPath, int rowNum) {
        if (bandCellPath.isEmpty()) {
            return;
        }
        BandTree band = bandTree;
        for (String element : bandCellPath) {
            BandTree child = band.getChildren().get(element);
            if (child == null) {
                child = new BandTree(new ArrayList<String>(band.getBandPath()));
                child.getBandPath().add(element);
                band.getChildren().put(element, child);
            }
            band = child;
        }
        List<Integer> templateRowIDs = band.getTemplateRowIDs();
        if (templateRowIDs == null) {
            templateRowIDs = new ArrayList<Integer>();
            band.setTemplateRowIDs(templateRowIDs);
        }
        if (!templateRowIDs.contains(rowNum)) {
            templateRowIDs.add(rowNum);
        }
    }

    /**
     * Writes the rows of a sheet one after the other.
     */
    private static class SheetFiller {
        private final Sheet sheet;
        private final int sheetNo;
        private final Map<Integer, TemplateRow> templateRows;
        private int nextRow;

        SheetFiller(Sheet sheet, int sheetNo, Map<Integer, TemplateRow> templateRows) {
            this.sheet = sheet;
            this.sheetNo = sheetNo;
            this.templateRows = templateRows;
        }

        /**
         * Writes the own rows of the band and its nested bands in template order for the node.
         * The area references of a static formula cover the rows of the band written last before
         * it (or its own row).
         */
        void fillBand(BandTree band, Node node) {
            TreeMap<Integer, Object> entries = new TreeMap<Integer, Object>();
            if (band.getTemplateRowIDs() != null) {
                for (Integer rowID : band.getTemplateRowIDs()) {
                    entries.put(rowID, templateRows.get(rowID));
                }
            }
            for (BandTree nested : nestedBands(band)) {
                entries.put(firstRow(nested), nested);
            }
            boolean absolute = band.getBandPath().isEmpty();
            Integer bandStart = null;
            Integer bandEnd = null;
            for (Object entry : entries.values()) {
                if (entry instanceof TemplateRow) {
                    TemplateRow templateRow = (TemplateRow) entry;
                    Row row = sheet.createRow(nextRow);
                    int rowNum = row.getRowNum();
                    ExcelPoiBL.populateRow(sheet, row, templateRow.getColumnIDToTemplateCell(), band.getBandPath(), node,
                            absolute, sheetNo, bandStart == null ? rowNum : bandStart, bandEnd == null ? rowNum : bandEnd);
                    nextRow += 1 + mergedRows(templateRow);
                } else {
                    BandTree nested = (BandTree) entry;
                    List<String> path = nested.getBandPath();
                    List<String> deltaPath = path.subList(band.getBandPath().size(), path.size());
                    NodeList nodes = (NodeList) ExcelXPathBL.executeXPath(node,
                            ExcelXPathBL.getXPathExpression(deltaPath, absolute, false), XPathConstants.NODESET);
                    bandStart = nextRow;
                    for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
                        fillBand(nested, nodes.item(i));
                    }
                    bandEnd = Math.max(bandStart, nextRow - 1);
                }
            }
        }

        /**
         * The nearest bands below the band that hold template rows.
         */
        private static List<BandTree> nestedBands(BandTree band) {
            List<BandTree> nestedBands = new ArrayList<BandTree>();
            for (BandTree child : band.getChildren().values()) {
                if (child.getTemplateRowIDs() != null) {
                    nestedBands.add(child);
                } else {
                    nestedBands.addAll(nestedBands(child));
                }
            }
            return nestedBands;
        }

        private static int firstRow(BandTree band) {
            int firstRow = Integer.MAX_VALUE;
            if (band.getTemplateRowIDs() != null) {
                for (Integer rowID : band.getTemplateRowIDs()) {
                    firstRow = Math.min(firstRow, rowID);
                }
            }
            for (BandTree child : band.getChildren().values()) {
                firstRow = Math.min(firstRow, firstRow(child));
            }
            return firstRow;
        }

        /**
         * The rows the merged cells of the template row span below it.
         */
        private static int mergedRows(TemplateRow templateRow) {
            int mergedRows = 0;
            for (TemplateCell templateCell : templateRow.getColumnIDToTemplateCell().values()) {
                if (templateCell.getMergedRows() != null) {
                    mergedRows = Math.max(mergedRows, templateCell.getMergedRows());
                }
            }
            return mergedRows;
        }
    }
}
