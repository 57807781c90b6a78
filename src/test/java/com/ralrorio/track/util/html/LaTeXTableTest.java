/*
 * Tests the LaTeX table builder: rows of cells are added and then rendered by getLaTeX, which
 * returns either LaTeX text or an error message. The cases cover a header row placed before the
 * body, a colspan past the columns of the first row, a spanning cell with a styling class, and the
 * shrinking and landscape layout of a wide table.
 */
package com.ralrorio.track.util.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class LaTeXTableTest {

	/**
	 * Adds one cell per text, each with the same colspan, where null sets none. It returns the
	 * same row, so a header passed in can be cast back to TableHeader.
	 */
	private static LaTeXTable.TableRow row(LaTeXTable table, LaTeXTable.TableRow row, Integer colspan, String... texts) {
		for (String text : texts) {
			LaTeXTable.TableCell cell = table.getNewCell();
			cell.setText(text);
			cell.setColspan(colspan);
			row.addCell(cell);
		}
		return row;
	}

	@Test
	void headerAndBodyRowsBecomeALongtableWithTheirTexts() {
		LaTeXTable table = new LaTeXTable(Locale.ENGLISH, 1);
		LaTeXTable.TableHeader header = table.getNewHeader();
		header.setHeader(true);
		table.addHeader((LaTeXTable.TableHeader) row(table, header, null, "Name", "Value"));
		table.addRow(row(table, table.getNewRow(), null, "alpha", "1"));
		table.addRow(row(table, table.getNewRow(), null, "beta", "2"));
		// No width and no unit are given, so only the content is checked.
		String latex = table.getLaTeX(null, null);
		for (String text : new String[] { "Name", "Value", "alpha", "beta", "\\bottomrule" }) {
			assertTrue(latex.contains(text), text + " in " + latex);
		}
		assertTrue(latex.indexOf("Name") < latex.indexOf("alpha"));
	}

	@Test
	void aColspanBeyondTheColumnsOfTheFirstRowIsReported() {
		// The first row has two columns. The second row, index 1, asks for 3, so the result is the
		// error message and not LaTeX.
		LaTeXTable table = new LaTeXTable(Locale.ENGLISH, 2);
		table.addRow(row(table, table.getNewRow(), null, "a", "b"));
		table.addRow(row(table, table.getNewRow(), 3, "wide"));
		assertEquals("Wrong colspan at row 1: col 3 does not exist", table.getLaTeX(null, null));
	}

	@Test
	void aStylingClassOfASpanningCellIsNoColumnSpec() {
		LaTeXTable table = new LaTeXTable(Locale.ENGLISH, 4);
		table.addRow(row(table, table.getNewRow(), null, "a", "b"));
		LaTeXTable.TableCell cell = table.getNewCell();
		cell.setText("wide");
		cell.setColspan(2);
		cell.setClassString("highlight");
		LaTeXTable.TableRow row = table.getNewRow();
		row.addCell(cell);
		table.addRow(row);
		String latex = table.getLaTeX(null, null);
		// The spanning cell is rendered as a multicolumn of 2 whose column spec starts with "|>".
		// Its class name "highlight" appears nowhere in the output.
		assertTrue(latex.contains("\\multicolumn{2}{|>"), latex);
		assertFalse(latex.contains("{highlight}"), latex);
	}

	@Test
	void aTableWiderThanTheTextIsSetLandscapeAndItsColumnsShrink() {
		// A width ratio of 2.0 gives a ratio of 0.7, and 0.5 is kept as is.
		assertEquals(0.7, LaTeXTable.getDecreaseRatioInLineWidth(2.0), 1e-9);
		assertEquals(0.5, LaTeXTable.getDecreaseRatioInLineWidth(0.5), 1e-9);
		LaTeXTable table = new LaTeXTable(Locale.ENGLISH, 3);
		table.addRow(row(table, table.getNewRow(), null, "x"));
		// A single cell asked to be 150 percent wide makes the table landscape.
		assertTrue(table.getLaTeX(150, HtmlSizeUtil.HtmlUnit.PERCENT).contains("\\begin{landscape}"));
	}
}
