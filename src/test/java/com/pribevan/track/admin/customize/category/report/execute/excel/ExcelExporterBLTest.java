/*
 * Tests exporting report items into an Excel template with POI. The report path creates a
 * workspace and two items over REST, turns them into report beans, writes a template to a
 * temporary folder and checks the exported file. In the template, a cell whose formula is the
 * string "@items.item" marks a band row, which is written once per item, and the range of a total
 * formula below it grows to cover the written rows. The other tests fill an in-memory workbook
 * from a hand-built DOM and read a TPF formula back as a path and a data type.
 */
package com.pribevan.track.admin.customize.category.report.execute.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.tpersonal.TestServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class ExcelExporterBLTest {

	private static Integer createItem(String token, String workspace, String title) throws Exception {
		String answer = TestServer.send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + workspace
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"" + title + "\"}}", "Authorization", token, "Content-Type", "application/json").body();
		// The first "id" in the answer, quoted or not, is taken as the new item's number.
		Matcher item = Pattern.compile("\"id\":\"?(\\d+)").matcher(answer);
		assertTrue(item.find(), answer);
		return Integer.valueOf(item.group(1));
	}

	/**
	 * A header row, a band row repeated for each item and a total row after it.
	 */
	@Test
	void twoItemsFillTheTemplate() throws Exception {
		String token = TestServer.login("admin", "admin");
		String answer = TestServer.send("POST", "/rest/v1/workspaces", "{\"name\":\"Excel export\"}", "Authorization", token,
				"Content-Type", "application/json").body();
		Matcher ws = Pattern.compile("\"id\":\"?(\\d+)").matcher(answer);
		assertTrue(ws.find(), answer);
		Integer personID = PersonBL.loadByLoginName("admin").getObjectID();
		List<ReportBean> reportBeans = new ArrayList<>();
		for (String title : new String[] { "First report item", "Second report item" }) {
			// Each item is loaded again after creation and turned into a report bean for the admin
			// in English.
			reportBeans.add(ReportBeanLoader.getReportBean(ItemBL.loadWorkItem(createItem(token, ws.group(1), title)), personID, Locale.ENGLISH));
		}
		File folder = Files.createTempDirectory("excel").toFile();
		try (Workbook template = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(new File(folder, "template.xlsx"))) {
			Sheet sheet = template.createSheet();
			sheet.createRow(0).createCell(1).setCellValue("Title");
			Row band = sheet.createRow(1);
			// The marker column must itself be left empty in the result, as the null check below
			// asserts.
			band.createCell(0).setCellFormula("\"@items.item\"");
			band.createCell(1).setCellFormula("\"@items.item.Title\"");
			// The ":DateTime" suffix sets the cell type, so the written cell holds a real date
			// rather than text.
			band.createCell(2).setCellFormula("\"@items.item.CreateDate:DateTime\"");
			band.createCell(3).setCellFormula("\"@items.item.Status\"");
			band.createCell(4).setCellFormula("\"@items.item.Project\"");
			// The total covers only the band row B2; with two items the band fills rows 2 and 3,
			// so the total moves to row 4 and its range becomes B2:B3.
			sheet.createRow(2).createCell(1).setCellFormula("COUNTA(B2:B2)");
			template.write(out);
		}

		File result = ExcelExporterBL.exportToExcel(folder.getPath(), "template.xlsx", new ReportBeans(reportBeans, Locale.ENGLISH), "report.xlsx");

		try (Workbook workbook = new XSSFWorkbook(new FileInputStream(result))) {
			Sheet sheet = workbook.getSheetAt(0);
			assertEquals("Title", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("First report item", sheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals("Second report item", sheet.getRow(2).getCell(1).getStringCellValue());
			assertNotNull(sheet.getRow(2).getCell(2).getDateCellValue());
			assertEquals("opened", sheet.getRow(1).getCell(3).getStringCellValue(), "a select field's shown value, not its ID");
			assertEquals("Excel export", sheet.getRow(2).getCell(4).getStringCellValue());
			assertNull(sheet.getRow(1).getCell(0), "the band column stays empty");
			assertEquals("COUNTA(B2:B3)", sheet.getRow(3).getCell(1).getCellFormula());
			// Four rows: the header, two item rows and the total.
			assertEquals(4, sheet.getPhysicalNumberOfRows());
		}
	}

	/**
	 * Builds the root "items" with one "item" per title; its id attribute is the title's first
	 * letter and its Title child the whole title, so "alpha" gives id "a".
	 */
	private static Document items(String... titles) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		document.appendChild(document.createElement("items"));
		for (String title : titles) {
			org.w3c.dom.Element item = document.createElement("item");
			item.setAttribute("id", title.substring(0, 1));
			item.appendChild(document.createElement("Title")).setTextContent(title);
			document.getDocumentElement().appendChild(item);
		}
		return document;
	}

	/**
	 * Flow text replaces each expression in place, a value that is no number gives a cell
	 * without value, an unknown type gives text and
	 * a merge of the template is repeated on each written row.
	 */
	@Test
	void expressionsTypesAndMerges() throws Exception {
		try (Workbook workbook = new XSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			Row band = sheet.createRow(0);
			band.createCell(0).setCellFormula("\"@items.item\"");
			// Only the expressions are replaced inside the formula text and the rest is kept as
			// written, so for "alpha" the cell becomes the text a&" is "&alpha.
			band.createCell(1).setCellFormula("\"@items.item.id\"&\" is \"&\"@items.item.Title\"");
			// "alpha" is no number, so this cell ends up blank.
			band.createCell(2).setCellFormula("\"@items.item.Title:Number\"");
			// "Colour" is not a known type, so the value is written as text.
			band.createCell(3).setCellFormula("\"@items.item.Title:Colour\"");
			band.createCell(4).setCellFormula("\"@items.item.id\"");
			// The merge E1:F1 on the band row is copied to each further written row, giving E2:F2
			// for the second item.
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 4, 5));

			ExcelExporterBL.fill(workbook, items("alpha", "beta"));

			assertEquals("a&\" is \"&alpha", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("b&\" is \"&beta", sheet.getRow(1).getCell(1).getStringCellValue());
			assertEquals(CellType.BLANK, sheet.getRow(0).getCell(2).getCellTypeEnum());
			assertEquals("alpha", sheet.getRow(0).getCell(3).getStringCellValue());
			assertEquals("b", sheet.getRow(1).getCell(4).getStringCellValue());
			assertEquals(2, sheet.getNumMergedRegions());
			assertEquals("E2:F2", sheet.getMergedRegion(1).formatAsString());
		}
	}

	@Test
	void tpfGivesPathAndType() throws Exception {
		try (Workbook workbook = new XSSFWorkbook()) {
			org.apache.poi.ss.usermodel.Cell cell = workbook.createSheet().createRow(0).createCell(0);
			// TPF takes the dotted path and a type name; the path splits on dots into three parts
			// and "Date" maps to the DATE type, and the cell counts as only such a formula because
			// it holds nothing else.
			cell.setCellFormula("TPF(\"@items.item.StartDate\",\"Date\")");
			TemplateCell templateCell = ExcelPoiBL.getTemplateCell(cell);
			assertTrue(templateCell.isOnlyRalrorioFormula());
			assertEquals(ExcelPoiBL.TEMPLATE_DATA_TYPE.DATE, templateCell.getTemplateDataType());
			assertEquals(List.of("items", "item", "StartDate"), templateCell.getCellFormulas().get(0).getCellPath());
		}
	}
}
