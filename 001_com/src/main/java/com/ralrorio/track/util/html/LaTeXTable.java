/*
 * Turns a table model, built row by row from cells with optional rowspan, colspan, colors, widths
 * and class strings, into LaTeX source for a longtable. The longtable is written to a uniquely
 * named file through filecontents and read back with LTXtable. getLaTeX drives the whole path. It
 * counts the leading header rows and lays every cell onto an occupancy grid to assign its row and
 * column. It then converts the rows into LatexRow objects, where the upper rows of a rowspan hold
 * virtual cells, derives partial rules from those cells, and works out column widths and landscape
 * from the requested width. All rows must be added before getLaTeX runs, since the grid size and
 * cell IDs come from the rows stored then; malformed spans yield an error sentence instead of
 * LaTeX.
 */
package com.ralrorio.track.util.html;

import com.pribevan.track.GeneralSettings;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.numberFormatter.DoubleWithDecimalDigitsNumberFormatUtil;
import com.ralrorio.track.util.html.latex.table.Cline;
import com.ralrorio.track.util.html.latex.table.LatexCell;
import com.ralrorio.track.util.html.latex.table.LatexRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LaTeXTable {

	private static final Logger LOGGER = LogManager.getLogger(LaTeXTable.class);
	/**
	 * Character count above which a cell's raw content, divided over its colspan, marks its column
	 * as long text; with 10, a 25-character cell spanning 2 columns counts as 12 and qualifies.
	 */
	private static int XLIMIT = 10;
	/**
	 * Largest number of cells in any row added so far; it counts cells, not the columns they span.
	 */
	private int numberOfColumns = 0;
	/**
	 * Count of addRow and addHeader calls, used as the next key into table and as the height of
	 * the occupancy grid in preProcessHTMLTable.
	 */
	private int numberOfRows = 0;
	/**
	 * Goes into the generated file name together with the current time, so each table gets its own
	 * file name.
	 */
	private int tableNo = 0;
	/**
	 * Locale for the localized continuation text appended to the caption of the repeated head.
	 */
	private Locale locale;
	TableHeader header = null;
	String caption = null;
	String label = null;
	List<String> classes = new ArrayList<String>();
	private Integer width;
	private HtmlSizeUtil.HtmlUnit widthUnit;

	/**
	 * One input row: a TreeMap from insertion position to cell, so values() returns cells in the
	 * order addCell received them; keys are positions, not grid columns, which preProcessHTMLTable
	 * assigns later.
	 */
	class TableRow extends TreeMap<Integer, TableCell> {

		private static final long serialVersionUID = 1L;
		int noOfColumns = 0;
		/**
		 * getLaTeX reads only this flag to find header rows, so a row counts as header through
		 * setHeader(true) and not through its class.
		 */
		boolean header = false;

		public boolean isHeader() {
			return header;
		}

		public void setHeader(boolean header) {
			this.header = header;
		}

		/**
		 * Appends at the next position; the counter grows by one per cell regardless of colspan.
		 */
		public void addCell(TableCell _cell) {
			this.put(noOfColumns, _cell);
			noOfColumns++;
		}

		public int getNumberOfColumns() {
			return noOfColumns;
		}

		public TableCell getCell(int index) {
			return this.get(index);
		}
	}

	/**
	 * Row subtype with no behavior of its own; its header status still comes from the inherited
	 * flag.
	 */
	public class TableHeader extends TableRow {
		private static final long serialVersionUID = 1L;

		public TableHeader() {
			super();
		}
	}

	/**
	 * Input cell; rowspan and colspan stay null for a plain cell, and rowID and colID are filled
	 * in by preProcessHTMLTable rather than by the caller.
	 */
	public class TableCell {
		/**
		 * Written verbatim into the LaTeX cell and trimmed on output; null becomes empty in
		 * createLatexCell.
		 */
		private String text;
		/**
		 * raw content of the cell 
		 */
		private String rawContent;
		/**
		 * When true, the cell's columns join the long-text set just as long raw content would.
		 */
		private boolean containsImage;
		private boolean containsParagraph;
		/**
		 * Used as the column specification for this cell only when its first whitespace-separated
		 * token starts with a character accepted by clsIsValid; the default empty string never
		 * qualifies.
		 */
		private String classString;
		private Integer rowspan;
		private Integer colspan;
		/**
		 * Zero-based index among non-empty rows, set during preprocessing; it also indexes the
		 * list built by createLatexTable.
		 */
		private int rowID;
		/**
		 * Zero-based grid column after skipping columns already taken by spans from earlier cells
		 * or rows.
		 */
		private int colID;
		private String backgroundColor;
		private String color;
		private TableCellAlignUtil.TextAlign textAlign;
		private TableCellAlignUtil.VerticalAlign verticalAlign;
		private Integer width;
		private HtmlSizeUtil.HtmlUnit widthUnit;
		
		/**
		 * Text, raw content and class start as empty strings; the other fields stay null, false or
		 * zero until set.
		 */
		public TableCell() {
			this.text = "";
			this.rawContent = "";
			this.classString = "";
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getRawContent() {
			return rawContent;
		}

		public void setRawContent(String rawContent) {
			this.rawContent = rawContent;
		}

		public Integer getRowspan() {
			return rowspan;
		}

		public void setRowspan(Integer rowspan) {
			this.rowspan = rowspan;
		}

		public Integer getColspan() {
			return colspan;
		}

		public void setColspan(Integer colspan) {
			this.colspan = colspan;
		}

		public void setClassString(String classString) {
			this.classString = classString;
		}

		public String getClassString() {
			return classString;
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

		public TableCellAlignUtil.TextAlign getTextAlign() {
			return textAlign;
		}

		public void setTextAlign(TableCellAlignUtil.TextAlign textAlign) {
			this.textAlign = textAlign;
		}

		public TableCellAlignUtil.VerticalAlign getVerticalAlign() {
			return verticalAlign;
		}

		public void setVerticalAlign(TableCellAlignUtil.VerticalAlign verticalAlign) {
			this.verticalAlign = verticalAlign;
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

		public boolean isContainsImage() {
			return containsImage;
		}

		public void setContainsImage(boolean containsImage) {
			this.containsImage = containsImage;
		}

		public boolean isContainsParagraph() {
			return containsParagraph;
		}

		public void setContainsParagraph(boolean containsParagraph) {
			this.containsParagraph = containsParagraph;
		}
	}

	/**
	 * The table starts empty; locale and tableNo are kept for the caption continuation and the
	 * file name.
	 */
	public LaTeXTable(Locale locale, int tableNo) {
		this.locale = locale;
		this.tableNo = tableNo;
	}

	/**
	 * Rows keyed by insertion count from 0, so iteration follows the order of addRow and addHeader
	 * calls.
	 */
	private SortedMap<Integer, TableRow> table = new TreeMap<Integer, TableRow>();

	/**
	 * Stores the row, even a null one, under the next index and raises the column count if this
	 * row has more cells.
	 */
	public void addRow(TableRow _row) {
		table.put(numberOfRows, _row);
		if (_row != null) {
			if (_row.getNumberOfColumns() > this.numberOfColumns) {
				this.numberOfColumns = _row.getNumberOfColumns();
			}
		}
		numberOfRows++;
	}

	/**
	 * Works like addRow; it does not set the header flag on the row.
	 */
	public void addHeader(TableHeader _header) {
		table.put(numberOfRows, _header);
		if (_header != null) {
			if (_header.getNumberOfColumns() > this.numberOfColumns) {
				this.numberOfColumns = _header.getNumberOfColumns();
			}
		}
		numberOfRows++;
	}

	public int getNumberOfRows() {
		return numberOfRows;
	}

	public TableRow getRow(int index) {
		return table.get(index);
	}

	public TableHeader getHeader() {
		return header;
	}

	/**
	 * Cells, rows and headers are inner-class instances, so they are created here and tied to this
	 * table.
	 */
	public TableCell getNewCell() {
		TableCell tableCell = new TableCell();
		return tableCell;
	}

	public TableRow getNewRow() {
		TableRow tableRow = new TableRow();
		return tableRow;

	}

	public TableHeader getNewHeader() {
		TableHeader tableHeader = new TableHeader();
		return tableHeader;
	}

	public void setCaption(String _caption) {
		this.caption = _caption;
	}

	public void setLabel(String _label) {
		this.label = _label;
	}
	
	public int getTableNo() {
		return tableNo;
	}

	public void setTableNo(int tableNo) {
		this.tableNo = tableNo;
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

	/**
	 * tableWidth null means the configured LaTeX text width with no scaling; otherwise
	 * tableWidthUnit decides how the width becomes a ratio to that text width. Returns either
	 * LaTeX source or a plain error sentence, both as a String.
	 */
	public String getLaTeX(Integer tableWidth, HtmlSizeUtil.HtmlUnit tableWidthUnit) {
		long currentTime = System.currentTimeMillis();
		// File name shared by filecontents and LTXtable; tableNo 3 at time 12345 gives
		// {\jobname-tab312345.tex}.
		String uniqueName = "{\\jobname-tab" + tableNo + currentTime + ".tex}";
		// Row 0 decides whether a header block exists; header rows are counted only while they run
		// consecutively from the top.
		TableRow headerRow = table.get(0);
		int numberOfHeaderRows = 0;
		if (headerRow.isHeader()) {
			for (TableRow row : table.values()) {
				if (row.isHeader()) {
					numberOfHeaderRows++;
				} else {
					break;
				}
			}
		}
		// Column count comes from the first row's colspans alone, e.g. cells with colspan null, 3
		// and null give 5; any row that does not fit in it is reported as a colspan error during
		// preprocessing.
		int noOfColumns = getRealNumberOfColumns(headerRow);
		boolean tableHasRowSpan = false;
		try {
			// Must run before createLatexTable, which relies on the row and column IDs set here.
			tableHasRowSpan = preProcessHTMLTable(noOfColumns);
		} catch (WrongRowspanException e) {
			// The reported row is the zero-based index that lies past the grid, while the column
			// is shown one-based.
			return "Wrong rowspan in column " + (e.getCol() + 1) + ": row " + e.getRow() + " does not exist";
		} catch (WrongColspanException e) {
			return "Wrong colspan at row " + e.getRow() + ": col " + (e.getCol() + 1) + " does not exist";
		}
		//create an intermediary structure by splitting cells to columns and cells with virtual cells 
		//for multirow spans
		List<LatexRow> latexRows = createLatexTable();
		//get cline sections from virtual cells
		addClines(latexRows);

		// Stays false when no table width is given.
		boolean landscapeNeeded = false;
		Set<Integer> columnsWithLongTexts = getColumnsWithLongTexts(latexRows, noOfColumns);
		Integer referenceTableWidth = GeneralSettings.getExportLaTeXTextWidth();
		double decreaseRatio = 1.0;
		double tableRatio = 1.0;
		int actualTableWidth;
		if (tableWidth == null) {
			//take the LatexTextWidth as reference
			actualTableWidth = referenceTableWidth;
		} else {
			// Percent divides by 100, pixels divide by the reference width, and points are first
			// converted to pixels; e.g. 150 percent gives 1.5 and forces landscape. Any other unit
			// leaves the ratio at 1.0.
			actualTableWidth = tableWidth;
			if (HtmlSizeUtil.HtmlUnit.PERCENT.equals(tableWidthUnit)) {
				tableRatio = actualTableWidth / 100.0;
			} else if (HtmlSizeUtil.HtmlUnit.PIXEL.equals(tableWidthUnit)) {
				tableRatio = actualTableWidth / referenceTableWidth.doubleValue();
			} else if (HtmlSizeUtil.HtmlUnit.POINT.equals(tableWidthUnit)) {
				actualTableWidth = new Double(actualTableWidth * HtmlSizeUtil.POINT_TO_PIXEL).intValue();
				tableRatio = actualTableWidth / referenceTableWidth.doubleValue();
			}
			landscapeNeeded = tableRatio > 1.00;
			decreaseRatio = getDecreaseRatioInLineWidth(tableRatio);
		}
		// Column widths as fractions of linewidth keyed by column index, used both for the
		// longtable specification and for multicolumn specifications.
		Map<Integer, Double> cellWidthMaps = LatexTableColumnWidth.getCellWidths(latexRows, actualTableWidth, decreaseRatio);
		//find rows with table header (rows with th)
		//move the rows with table header from the rows to headerRows 
		//to create spanning header cells which do not span to the table data
		List<LatexRow> headerRows = null;
		if (numberOfHeaderRows > 0) {
			headerRows = new ArrayList<LatexRow>();
			for (int i = 0; i < numberOfHeaderRows; i++) {
				// Header rows lead the list because they were counted from row 0, so removing
				// index 0 repeatedly moves exactly them.
				headerRows.add(latexRows.remove(0));
			}
			// Rowspans inside the header must end within it; otherwise an error sentence replaces
			// the LaTeX.
			Integer overlappingColumn = headerRowspanOverlapsInColumn(headerRows, numberOfHeaderRows);
			if (overlappingColumn != null) {
				return "The table header in column " + (overlappingColumn + 1) +
						" overlaps through rowspan to the table data part. This is not allowed in Latex";
			}
		}
		StringBuilder sb = new StringBuilder();
		// Saves textheight in a temporary length and restores it inside landscape; setting
		// tempheight to relax first lets newlength define it again when an earlier table already
		// did.
		if (landscapeNeeded) {
			sb.append("\n\\let\\tempheight\\relax");
			sb.append("\n\\newlength{\\tempheight}");
			sb.append("\n\\setlength{\\tempheight}{\\textheight}");
			sb.append("\n\\begin{landscape}");
			sb.append("\n   \\setlength{\\textheight}{\\tempheight}");
		}
		// The longtable goes into its own file so LTXtable can read it back below; rule
		// separations are zeroed and, when enumspacing is defined, list margins are tightened.
		sb.append("\n\\begin{filecontents}" + uniqueName);
		sb.append("\n\\setlength{\\aboverulesep}{0pt}");
		sb.append("\n\\setlength{\\belowrulesep}{0pt}");
		sb.append("\n\\ifx\\enumspacing\\undefined\n\\else\n \\setlist[itemize]{leftmargin=*}\\setlist[enumerate]{leftmargin=*}\n\\fi");
		sb.append("\n\\begin{longtable}{");
		//column definitions taken from the first header row or else from the first data row
		LatexRow latexRow = null;
		// The column specification comes from the first header row, or else from the first body
		// row; with neither, an error sentence is returned.
		if (headerRows != null && !headerRows.isEmpty()) {
			latexRow = headerRows.get(0);
		} else {
			if (latexRows.isEmpty()) {
				return "No rows in table ";
			}
			latexRow = latexRows.get(0);
		}
		String widthSettings = getsColumnWidthSettings(latexRow.getLatexCells(), columnsWithLongTexts, cellWidthMaps);
		LOGGER.debug("Width settings " + widthSettings);
		sb.append(widthSettings);
		sb.append("}");
		if (caption != null) {
			sb.append("\n\\caption{" + caption + "}\\\\");
		}
		sb.append("\n\\toprule\n");
		//add the header rows which do not belong to the table body but are part 
		//of the table header
		if (numberOfHeaderRows > 0) {
			for (LatexRow headerLatexRow : headerRows) {
				addLatexRow(sb, headerLatexRow, true, false, cellWidthMaps);
			}
		}
		// Everything before endfirsthead is shown on the first page only.
		sb.append("\n\\endfirsthead\n");
		// A repeated head is built only when no cell anywhere has a rowspan; it shows the caption
		// with the localized continuation text, then the header rows again.
		if (!tableHasRowSpan) {
			if (numberOfHeaderRows > 0) {
				if (caption != null) {
					sb.append("\n\\caption{" + caption + " " +
							LocalizeUtil.getLocalizedTextFromApplicationResources("admin.actions.exportLatex.table.continue", locale)
							+ " }\\\\");
					sb.append("\n\\hline");
				}
				for (LatexRow headerLatexRow : headerRows) {
					addLatexRow(sb, headerLatexRow, true, false, cellWidthMaps);
				}
			}			
			sb.append("\n\\endhead\n");
		}
		// The foot puts a rule at the end of each page; the last foot is empty, so the final page
		// ends with the bottom rule written after the last body row.
		sb.append("\n\\hline");
		sb.append("\n\\endfoot");
		sb.append("\n\\endlastfoot\n");
		//add table body (not including rows with table header)
		addLatexTable(sb, latexRows, cellWidthMaps);
		sb.append("\n\\end{longtable}");
		sb.append("\n\\end{filecontents}");
		if (landscapeNeeded) {
			sb.append("\n{\\small");
		}
				
		// LTXtable reads the written file back at 0.9 linewidth; in landscape it is set in small
		// type inside a group.
		sb.append("\n\\LTXtable{0.9\\linewidth}" + uniqueName);
		if (landscapeNeeded) {
			sb.append("\n}\n\\end{landscape}");
		}
		return sb.toString();
	}
	
	/**
	 * Turns the table's width ratio to the portrait text width into a scaling factor using the
	 * configured landscape ratio L: above L the result is L divided by the ratio, between 1 and L
	 * it is the ratio divided by L, otherwise the ratio itself. With L = 1.4, ratios 2.0, 1.2 and
	 * 0.8 give about 0.714, 0.857 and 0.8.
	 */
	public static double getDecreaseRatioInLineWidth(double tableRatioToPortraitWidth) {
		double decreaseRatio;
		double landscapeRatio = GeneralSettings.getExportLaTeXLandscapeRatio();
		if (tableRatioToPortraitWidth > landscapeRatio) {
			//the table is so wide that it is too wide even for landscape
			decreaseRatio = landscapeRatio / tableRatioToPortraitWidth;
			LOGGER.debug("Table too wide for landscape. Decrease ratio is " + decreaseRatio);
		} else {
			//landscape
			boolean landscapeNeeded = tableRatioToPortraitWidth > 1.0;
			if (landscapeNeeded) {
				//the table is too wide for portraint but does fit in landscape
				decreaseRatio = tableRatioToPortraitWidth / landscapeRatio;
				LOGGER.debug("Table too wide for portrait but fits in landscape. Decrease ratio is " + decreaseRatio);
			} else {//does fit portrait
				decreaseRatio = tableRatioToPortraitWidth;
			}
		}
		return decreaseRatio;
	}

	
	/**
	 * Check the overlapping of spans of the header part
	 * @param headerRows
	 * @param numberOfHeaderRows
	 * @return
	 */
	private Integer headerRowspanOverlapsInColumn(List<LatexRow> headerRows, int numberOfHeaderRows) {
		// Per column, holds the span of the last real cell seen; a later real cell in that column
		// adds its own span to it, and a total above the header row count returns that column. The
		// real cell of a rowspan sits in the last row of its span, so virtual cells in earlier
		// header rows are passed over. Returns null when nothing reaches the body.
		Map<Integer, Integer> rowspanInColumMap = new HashMap<Integer, Integer>();
		for (LatexRow row : headerRows) { //headerRows are the rows that make up the table header:
			//they do not span beyond the header rows but are allowed to have colspan and rowspan
			if (row != null) {
				for (Map.Entry<Integer, LatexCell> cellEntry : row.getLatexCells().entrySet()) {
					Integer colID = cellEntry.getKey();
					LatexCell tableCell = cellEntry.getValue();
					if (tableCell != null) {
						if (!tableCell.isVirtualCell()) {
							int rowSpan = 1;
							if (tableCell.getMultirow() != null) {
								rowSpan = tableCell.getMultirow();
							}
							Integer rowspanInColum = rowspanInColumMap.get(colID);
							if (rowspanInColum == null) {
								rowspanInColum = rowSpan;
							} else {
								rowspanInColum = rowspanInColum + rowSpan;
							}
							if (rowspanInColum > numberOfHeaderRows) {
								//overlaps in table body
								return colID;
							} else {
								//does not overlap yet into the table body
								rowspanInColumMap.put(colID, rowSpan);
							}
						} else if (row == headerRows.get(numberOfHeaderRows - 1)) {
							//a placeholder in the last header row: the spanning cell lies in the table body
							return colID;
						}
					}
				}
			}
		}
		return null;
		
	}

	/**
	 * Calculate the number of real columns
	 * @param headerRow
	 * @return
	 */
	private static int getRealNumberOfColumns(TableRow headerRow) {
		// A null colspan counts as one column; the sum over one row's cells is the grid width.
		int noOfColumns = 0;
		for (TableCell tableCell : headerRow.values()) {
			Integer colspan = tableCell.getColspan();
			if (colspan == null) {
				noOfColumns++;
			} else {
				noOfColumns += colspan;
			}
		}
		return noOfColumns;
	}

	/**
	 * Get the columns that have long texts and images
	 * @param latexRows
	 * @param noOfColumns
	 * @return
	 */
	private static Set<Integer> getColumnsWithLongTexts(List<LatexRow> latexRows, int noOfColumns) {
		// Collects the column indices of cells with long raw text or images; the extra columns of
		// a spanning cell are added whenever its raw text is not null.
		Set<Integer> columnsWithLongTexts = new HashSet<Integer>();
		for (LatexRow row : latexRows) {
			if (row == null) {
				continue;
			}
			for (Map.Entry<Integer, LatexCell> cellEntry : row.getLatexCells().entrySet()) {
				Integer colID = cellEntry.getKey();
				LatexCell tableCell = cellEntry.getValue();
				if (tableCell != null) {
					int colSpan = 1;
					if (tableCell.getMulticolumn() != null) {
						colSpan = tableCell.getMulticolumn();
					} 
					String rawText = tableCell.getRawText();
					if (rawText != null) {
						int contentLength = rawText.length();
						// Length is shared over the span, e.g. 25 characters over 2 columns gives
						// 12, which is above the limit of 10.
						if (colSpan > 1) {
							contentLength = contentLength / colSpan;
						}
						if (contentLength > XLIMIT) {
							columnsWithLongTexts.add(colID);
						}
						//the further columns of a combined cell are always considered
						if (colSpan > 1) {
							for (int i=1;i<colSpan;i++) {
								columnsWithLongTexts.add(colID+i);
							}
						}
					}
					if (tableCell.isContainsImage()) {
						//consider image columns as long text
						columnsWithLongTexts.add(colID);
						if (colSpan > 1) {
							for (int i=1;i<colSpan;i++) {
								columnsWithLongTexts.add(colID+i);
							}
						}
					}
				}
			}
			// Once every column is in the set no later row can add more, so the scan stops.
			if (columnsWithLongTexts.size()==noOfColumns) {
				break;
			}
		}
		return columnsWithLongTexts;
	}

	/**
	 * Get the columns type (width) definition string based on the number
	 * of columns of the table parts 
	 * @param latexCells
	 * @param columnsWithLongTexts
	 * 
	 * @param cellWidthMaps
	 * @return
	 */
	private String getsColumnWidthSettings(SortedMap<Integer, LatexCell> latexCells, Set<Integer> columnsWithLongTexts, Map<Integer, Double> cellWidthMaps) {
		// Writes one column type per grid column covered by the given cells, expanding a colspan
		// into one entry per column. A valid class string is copied as is for each of its columns;
		// otherwise each column gets a D type with its width when a width is known, or the C type,
		// and the last column is closed with a bar.
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<Integer, LatexCell>> iterator = latexCells.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<Integer, LatexCell> cellEntry = iterator.next();
			Integer colID = cellEntry.getKey();
			LatexCell tableCell = cellEntry.getValue();
			int colSpan = 1;
			if (tableCell.getMulticolumn() != null) {
				colSpan = tableCell.getMulticolumn();
			}
			String cls = tableCell.getClassString();
			if (colSpan > 1) {
				for (int i=0;i<colSpan;i++) {
					if (clsIsValid(cls)) {
						sb.append(cls);
					} else {
						Double explicitCellWidth = null;
						if (cellWidthMaps != null) {
							explicitCellWidth = cellWidthMaps.get(colID+i);
						}
						sb.append(getWidthExpression(columnsWithLongTexts, colID+i, explicitCellWidth));
						if (!iterator.hasNext() && i==colSpan-1) {
							sb.append("|");
						}
					}
				}
			} else {
				if (clsIsValid(cls)) {
					sb.append(cls);
				} else {
					Double explicitCellWidth = null;
					if (cellWidthMaps != null) {
						explicitCellWidth = cellWidthMaps.get(colID);
					}
					sb.append(getWidthExpression(columnsWithLongTexts, colID, explicitCellWidth));
					if (!iterator.hasNext()) {
						sb.append("|");
					}
				}
			}
		}
		return sb.toString();
	}

	private static String getWidthExpression(Set<Integer> columnsWithLongTexts, Integer colID, 
			Double fixedWidth) {
		// A known width becomes a D column with a left bar; without one the C type is used.
		if (fixedWidth!=null) {
			return "|" + getExplicitWidthExpression(fixedWidth);
		}
		return "|C";
	}

	/**
	 * Gets the explicit width for the width cell in the latex table definition
	 * @param fixedWidth
	 * @return
	 */
	private static String getExplicitWidthExpression(Double fixedWidth) {
		// Formats the fraction with four decimal digits under the English locale, so the decimal
		// separator is a dot whatever the table's locale.
		return "D{" + DoubleWithDecimalDigitsNumberFormatUtil.getInstance(4).formatGUI(fixedWidth, 
				Locale.ENGLISH) + "\\linewidth}";
	}

	private boolean clsIsValid(String cls) {
		// Null, empty or leading-whitespace input is rejected; in the last case splitting yields
		// an empty first token that cannot match.
		if (cls == null || cls.isEmpty()) {
			return false;
		}
		String[] classes = cls.split("\\s+");
		if (classes == null || classes.length == 0) {
			return false;
		}
		String firstClass = classes[0];
		// The first token must begin with !, |, l, c, p, X or r.
		if (firstClass != null && firstClass.matches("(!|\\||l|c|p|X|r).*")) {
			return true;
		}
		return false;
	}

	/**
	 * Go through the cells and set colspan and rowspan
	 * @param noOfColumns
	 * @return true if the table has rowspans and false otherwise 
	 * @throws WrongRowspanException 
	 * @throws WrongColspanException 
	 */
	private boolean preProcessHTMLTable(int noOfColumns) throws WrongRowspanException, WrongColspanException {
		// Places each cell on a grid of numberOfRows by noOfColumns, in which null means free and
		// FALSE means taken. A cell goes to the first free column at or after the current one, and
		// its span then marks every covered slot, including rows below, so later rows skip them.
		// Example: row 0 holds A with rowspan 2 and B, row 1 holds C; A takes (0,0) and (1,0), B
		// gets column 1, and C skips column 0 and gets column 1.
		boolean tableHasRowSpan = false;
		Boolean[][] htmlMatrix = new Boolean[numberOfRows][];
		for (int i=0;i<htmlMatrix.length;i++) {
			htmlMatrix[i] = new Boolean[noOfColumns];
		}
		int row = 0;
		for (TableRow tableRow : table.values()) {
			Boolean[] matrixRow = htmlMatrix[row];
			int col = 0;
			if (!tableRow.isEmpty()) {
				for (TableCell tableCell : tableRow.values()) {
					Integer colSpan = tableCell.getColspan();
					Integer rowSpan = tableCell.getRowspan();
					Boolean occupiedBySpan = getMatrixCellValue(matrixRow, col, row);
					// Stepping past the last column makes getMatrixCellValue throw
					// WrongColspanException, which is how a row with too many cells is reported.
					while (occupiedBySpan!=null && col<matrixRow.length) {
						col++;
						occupiedBySpan = getMatrixCellValue(matrixRow, col, row);
					}
					tableCell.setColID(col);
					tableCell.setRowID(row);
					boolean hasColSpan = colSpan != null && colSpan > 1;
					boolean hasRowSpan = rowSpan != null && rowSpan > 1;
					if (!hasColSpan && !hasRowSpan) {
						setMatrixCellValue(matrixRow, row, col);
						col++;
					} else {
						if (hasRowSpan) {
							tableHasRowSpan = true;
							//set values for rows below
							for (int i = 0; i < rowSpan; i++) {
								Boolean[] nextMatrixRow = getMatrixRow(htmlMatrix, row + i, col);
								if (nextMatrixRow!=null) {
									if (hasColSpan) {//combined rowspan and colspan
										for (int j = 0; j < colSpan; j++) {
											setMatrixCellValue(nextMatrixRow, row, col + j);
										}
									} else {
										setMatrixCellValue(nextMatrixRow, row, col);
									}
								}
							}
							if (!hasColSpan) {
								col++;
							} else {
								col += colSpan;
							}
						} else if (hasColSpan) { //only colspan
							for (int i = 0; i < colSpan; i++) {
								setMatrixCellValue(matrixRow, row, col);
								col++;
							}
						}
					}
				}
				// Only non-empty rows advance the index, so rowIDs count non-empty rows.
				row++;
			}
		}
		return tableHasRowSpan;
	}

	/**
	 * Marks a slot as taken; a column past the row's length becomes a WrongColspanException
	 * carrying the given row and column.
	 */
	private static void setMatrixCellValue(Boolean[] htmlMatrixRow, int row, int col) throws WrongColspanException {
		try {
			htmlMatrixRow[col] = Boolean.FALSE;
		} catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.warn("ArrayIndexOutOfBoundsException occured probably due to wrong colspan values in column  "
					+ col + ": " + e.getMessage());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
			throw new WrongColspanException("Wrong colspan", row, col);
		}
	}

	/**
	 * Returns the grid row, or turns an index past the grid into a WrongRowspanException with that
	 * row and column.
	 */
	private static Boolean[] getMatrixRow(Boolean[][] htmlMatrix, int row, int col) throws WrongRowspanException {
		try {
			return htmlMatrix[row];
		}catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.warn("ArrayIndexOutOfBoundsException occured probably due to wrong rowspan values in row " + row +
					": " + e.getMessage());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
			throw new WrongRowspanException("Wrong rowspan", row, col);
		}
	}

	/**
	 * Reads a slot: null for free, FALSE for taken; a column out of range raises
	 * WrongColspanException.
	 */
	private static Boolean getMatrixCellValue(Boolean[] matrixRow, int column, int row) throws WrongColspanException {
		try {
			return matrixRow[column];
		} catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.warn("ArrayIndexOutOfBoundsException occured probably due to wrong colspan values in row " + row +
					" column " + column + ": " + e.getMessage());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
			throw new WrongColspanException("Wrong colspan", row, column);
		}
	}

	/**
	 * Create the Latex rows
	 * @return
	 */
	private List<LatexRow> createLatexTable() {
		// First creates one LatexRow per non-empty input row, so list positions match rowIDs, then
		// fills in the cells. For a rowspan of n, the first n-1 rows get virtual cells with empty
		// text, the span's background color and colspan, and no partial rule; the real cell goes
		// into the last row of the span. This matches the negative multirow count in addLatexRow.
		// Example: a cell at row 2 with rowspan 3 leaves virtual cells in rows 2 and 3 and its
		// real cell in row 4.
		List<LatexRow> latexTable = new ArrayList<LatexRow>();
		for (TableRow tableRow : table.values()) {
			if (!tableRow.isEmpty()) {
				LatexRow latexRow = new LatexRow();
				latexRow.setLatexCells(new TreeMap<Integer, LatexCell>());
				latexTable.add(latexRow);
			}
		}
		for (TableRow tableRow : table.values()) {
			if (!tableRow.isEmpty()) {
				for (TableCell tableCell : tableRow.values()) {
					Integer rowID = tableCell.getRowID();
					Integer colID = tableCell.getColID();
					Integer rowSpan = tableCell.getRowspan();
					if (rowSpan == null) {
						rowSpan = 1;
					}
					Integer colSpan = tableCell.getColspan();
					if (rowSpan != null && rowSpan >1) {
						for (int i=0;i<rowSpan-1;i++) {
							LatexCell rowSpanLatexCell = new LatexCell(rowID + i, colID);
							rowSpanLatexCell.setVirtualCell(true);
							rowSpanLatexCell.setBackgroundColor(tableCell.getBackgroundColor());
							rowSpanLatexCell.setText("");
							if (i==0) {
								// Only the top virtual cell of the span receives the width.
								rowSpanLatexCell.setWidth(tableCell.getWidth());
								rowSpanLatexCell.setWidthUnit(tableCell.getWidthUnit());
							}
							// Carrying the colspan keeps the virtual cell as wide as the real one,
							// so the row still covers every column.
							rowSpanLatexCell.setMulticolumn(colSpan);
							LatexRow rowSpanLatexRow = latexTable.get(rowID + i);
							rowSpanLatexRow.getLatexCells().put(colID, rowSpanLatexCell);
							// Marks the row for addClines so its rule leaves out this column.
							rowSpanLatexRow.setHasClineSections(true);
							rowSpanLatexCell.setNoCline(true);
						}
					} 
					//create latex cell
					LatexCell latexCell = createLatexCell(tableCell);
					LatexRow lastSpanLatexRow = latexTable.get(rowID + rowSpan - 1);
					SortedMap<Integer, LatexCell> latexCells = lastSpanLatexRow.getLatexCells();
					latexCells.put(colID, latexCell);
				}
			}
		}
		return latexTable;
	}

	/**
	 * Create a latex cell from the table cell
	 * @param tableCell
	 * @return
	 */
	private static LatexCell createLatexCell(TableCell tableCell) {
		// Copies the cell's display data; a null rowspan becomes 0 for both the multirow value and
		// the row given to the constructor. Null text becomes empty, while raw content is copied
		// as is for the length check.
		Integer rowID = tableCell.getRowID();
		Integer colID = tableCell.getColID();
		Integer colSpan = tableCell.getColspan();
		Integer rowSpan = tableCell.getRowspan();
		if (rowSpan == null) {
			rowSpan = 0;
		} 
		LatexCell latexCell = new LatexCell(rowID + rowSpan, colID);
		
		latexCell.setMulticolumn(colSpan);
		latexCell.setMultirow(rowSpan);
		latexCell.setBackgroundColor(tableCell.getBackgroundColor());
		latexCell.setColor(tableCell.getColor());
		String text = tableCell.getText();
		if (text == null) {
			text = "";
		}
		latexCell.setRawText(tableCell.getRawContent());
		latexCell.setContainsImage(tableCell.isContainsImage());
		latexCell.setWidth(tableCell.getWidth());
		latexCell.setWidthUnit(tableCell.getWidthUnit());
		latexCell.setText(text);
		latexCell.setClassString(tableCell.getClassString());
		return latexCell;
	}

	/**
	 * Adds the Cline information from the virtual rowspan cells 
	 * to the rows containing them
	 * @param latexTable
	 */
	private static void addClines(List<LatexRow> latexTable) {
		// For each row holding virtual cells, walks the cells in column order and collects ranges
		// of one-based columns that get a partial rule, leaving out the columns under a rowspan. A
		// range starts as placeholder 1 to 1 and becomes real once a rule cell extends it; a hole
		// closes the current range and opens a placeholder past the skipped columns. Example:
		// columns 0 (rule), 1 (virtual) and 2 (rule) give ranges 1-1 and 3-3; virtual at 0 with
		// rules at 1 and 2 gives 2-3.
		for (LatexRow latexRow : latexTable) {
			if (latexRow.isHasClineSections()) {
				List<Cline> clineList = new ArrayList<Cline>();
				latexRow.setcLineList(clineList);
				SortedMap<Integer, LatexCell> cellsMap = latexRow.getLatexCells();
				if (cellsMap != null) {
					Cline cline = new Cline();
					cline.setStart(1);
					cline.setEnd(1);
					cline.setPlaceHolder(true);
					boolean first = true;
					boolean previousClineExists = false;
					boolean afterHole = false;
					Cline clineFromPreviousHole = null;
					Iterator<Map.Entry<Integer, LatexCell>> iterator = cellsMap.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<Integer, LatexCell> entry = iterator.next();
						LatexCell latexCell = entry.getValue();
						//is no cLine for this cell
						boolean lineHole = latexCell.isNoCline();
						//no cLine for this cell
						if (lineHole) {
							//there was an actual cline before a hole
							if (previousClineExists && iterator.hasNext()) {
								// A range is closed here only when more cells follow; a trailing
								// range is added after the loop.
								clineList.add(cline);
							}
							if (iterator.hasNext()) {
								int previousEnd;
								int extendActualClineBy;
								if (previousClineExists) {
									//cline before the hole
									previousEnd = cline.getEnd();
									//please note that cell ID starts with 0 thus a cLine starting in cell 1 starts in column 2
									//skip one column over the hole
									extendActualClineBy = 2;
								} else {
									//in the hole extendActualClineBy is 1
									previousEnd = 1;
									extendActualClineBy = 1;
								}
								if (clineFromPreviousHole == null) {
									//create a new placeholder for the first hole
									cline = new Cline();
									cline.setPlaceHolder(true);
								} else {
									//extend the hole
									cline = clineFromPreviousHole;
									previousEnd = clineFromPreviousHole.getEnd();
								}
								if (latexCell.getMulticolumn() != null && latexCell.getMulticolumn() > 1) {
									//skip over the multicolumn
									extendActualClineBy += latexCell.getMulticolumn() - 1;
								}
								int clineStartFrom = previousEnd + extendActualClineBy;
								cline.setStart(clineStartFrom);
								cline.setEnd(clineStartFrom);
								clineFromPreviousHole = cline;
								afterHole = true;
							}
							previousClineExists = false;
						} else { //has cLine
							clineFromPreviousHole = null;
							previousClineExists = true;
							int extendActualClineBy = 1;
							// The first cell, and the first cell after a hole, already lie inside
							// the range and add nothing; any other cell moves the end by one, plus
							// the extra columns of a multicolumn.
							if (first) {
								extendActualClineBy = 0;
							} else {
								if (afterHole) {
									extendActualClineBy = 0;
								}
							}
							afterHole = false;
							if (latexCell.getMulticolumn() != null && latexCell.getMulticolumn() > 1) {
								//skip over the multicolumn
								extendActualClineBy += latexCell.getMulticolumn() - 1;
							}
							cline.setEnd(cline.getEnd() + extendActualClineBy);
							cline.setPlaceHolder(false);
						}
						first = false;
					}
					// A range that only ever saw holes stays a placeholder and is dropped, e.g.
					// when a row ends with virtual cells.
					if (!cline.isPlaceHolder()) {
						clineList.add(cline);
					}
				}
			}
		}
	}

	/**
	 * Add the rows of the table, except the header rows which belong to the header part
	 * @param sb
	 * @param latexRows
	 * @param cellWidthMaps
	 */
	private static void addLatexTable(StringBuilder sb, List<LatexRow> latexRows,
			Map<Integer, Double> cellWidthMaps) {
		// Only the final row is flagged as last, which gives it the bottom rule instead of a mid
		// rule.
		Iterator<LatexRow> iterator = latexRows.iterator();
		while(iterator.hasNext()) {
			LatexRow latexRow = iterator.next();
			addLatexRow(sb, latexRow, false, !iterator.hasNext(), cellWidthMaps);
		}
	}
	/**
	 * Add a row. Headers can be multirows and multicolumn in Latex
	 * @param sb
	 * @param latexRow
	 * @param isHeader
	 * @param last
	 * @param cellWidthMaps
	 */
	private static void addLatexRow(StringBuilder sb, LatexRow latexRow, boolean isHeader, boolean last, Map<Integer, Double> cellWidthMaps) {
		// Writes one row as cells joined by &, ended by a double backslash, then either the row's
		// partial rules, a bottom rule for the last body row, or a light mid rule.
		SortedMap<Integer, LatexCell> latexCells = latexRow.getLatexCells();
		boolean first = true;
		Iterator<Map.Entry<Integer, LatexCell>> iterator = latexCells.entrySet().iterator();
		while(iterator.hasNext()) {
			Map.Entry<Integer, LatexCell> cellEntry = iterator.next();
			LatexCell latexCell = cellEntry.getValue();
			boolean hasColSpan = latexCell.getMulticolumn() != null && latexCell.getMulticolumn() > 1;
			int colSpan = 1;
			if (hasColSpan) {
				colSpan = latexCell.getMulticolumn();
			}
			boolean hasRowSpan = latexCell.getMultirow() != null && latexCell.getMultirow() > 1;
			String backgroundColor = latexCell.getBackgroundColor();
			// Header cells without their own background get a light gray fill.
			String cellColor = "";
			if (backgroundColor != null) {
				String latexColor = LatexColor.getColor(backgroundColor);
				cellColor = "\\cellcolor" + latexColor;
			} else {
				//TODO delete this to avoid the default background color 
				if (isHeader) {
					cellColor = "\\cellcolor[gray]{0.85}";
				}
			}
			String color = latexCell.getColor();
			String textColor = "";
			if (color != null) {
				color = LatexColor.getColor(color);
				textColor = "\\textcolor" + color;
			}
			// Without a column spec class, a span whose columns all have widths becomes one D column of their
			// sum, e.g. 0.2 and 0.3 give D{0.5\linewidth}. If no column has a width, an X column
			// widened to colSpan hsize plus colSpan tabcolsep is used. A partial set of widths
			// gives a plain X.
			if (hasColSpan) {
				boolean hasExplicitWidth = false;
				boolean onlyExplicitWidth = true;
				double sumWidth = 0;
				for (int i=0;i<colSpan;i++) {
					int colInSpan = latexCell.getColID() + i;
					Double colWidth = cellWidthMaps.get(colInSpan);
					if (colWidth!=null) {
						hasExplicitWidth = true;
						sumWidth += colWidth;
					} else {
						onlyExplicitWidth = false;
					}
				}
				String cls = latexCell.getClassString();
				// The (?s) flag lets class strings containing line breaks match. A leading bar is
				// written only for the first cell, since every specification carries its own right
				// border, as multicolumn requires.
				if (cls==null || !cls.matches("(?s)(!|\\||l|c|p|X|r).*")) {
					if (hasExplicitWidth && onlyExplicitWidth) {
						if (first) {
							cls = "|";
						} else {
							cls = "";
						}
						cls = cls + getExplicitWidthExpression(sumWidth) + "|";
					} else {
						if (!hasExplicitWidth) {
							cls = ">{\\setlength{\\hsize}{" + colSpan + "\\hsize}\\addtolength{\\hsize}{" + colSpan + "\\tabcolsep}}";
						} else {
							cls = "";
						}
						if (first) {
							cls = "|" + cls + "X|";
						} else {
							cls = cls + "X|";
						}
					}
				}
				sb.append("\\multicolumn{" + latexCell.getMulticolumn() + "}{"+ cls+"}{");
			}
			// The color commands come before multirow so they fill this row's cell; the negative
			// count extends the content upward over the rows holding the virtual cells, and =
			// takes the column's width.
			if (hasRowSpan) {
				sb.append(cellColor);
				sb.append(textColor);
				sb.append("\\multirow{-" + latexCell.getMultirow() + "}{=}{");
			}
			if (!hasRowSpan) {
				sb.append(cellColor);
				sb.append(textColor);
			}
			String cellContent = latexCell.getText();
			if (cellContent != null) {
				sb.append(cellContent.trim());
			}
			if (hasColSpan) {
				sb.append("}");
			}
			if (hasRowSpan) {
				sb.append("}");
			}
			if (iterator.hasNext()) {
				sb.append(" & ");
			}
			first = false;
		}
		List<Cline> cLineList = latexRow.getcLineList();
		sb.append("\\\\ ");
		// A row with partial rules gets one cmidrule per range and neither a bottom nor a mid
		// rule, even when it is the last.
		if (cLineList != null && !cLineList.isEmpty()) {
			for (Cline cLine : cLineList) {
				sb.append("\\cmidrule{" + cLine.getStart() + "-" + cLine.getEnd() + "}");
			}
			sb.append("\n");
		} else {
			if (last) {
				sb.append("\n\\bottomrule\n");
			} else {
				sb.append("\\midrule[\\lightrulewidth] \n");
			}
		}
	}

}
