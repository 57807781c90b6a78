/*
 * Converts a table collected row by row from HTML-like input into a LaTeX longtable string that is
 * wrapped in filecontents and rendered with \LTXtable. Callers fill the sorted row map through
 * addRow/addHeader using TableRow, TableHeader and TableCell objects created by the factory
 * methods. getLaTeX then runs a fixed pipeline: count leading header rows, take the column count
 * from the first row, place every cell on an occupancy grid (preProcessHTMLTable), build
 * LatexRow/LatexCell objects with virtual cells under rowspans (createLatexTable), compute partial
 * rules (addClines), and emit the column spec and the rows. Span errors, header rowspans that
 * reach into the data, and a table with no rows come back as plain message strings instead of
 * LaTeX.
 */
package com.ralrorio.track.util.html;

import com.pribevan.track.GeneralSettings;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.numberFormatter.DoubleWithDecimalDigitsNumberFormatUtil;
import com.ralrorio.track.util.html.HtmlSizeUtil.HtmlUnit;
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
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** class used to represent the table data
 *  from HTML table or other data handled in the application.
 */
public class LaTeXTable {
	
    private static final Logger LOGGER = LogManager.getLogger(LaTeXTable.class);

    
    /**
     * Upper bound for the width ratio against the reference text width, and the line width ratio
     * used once a table is wider than the text. Example: a ratio of 2.0 is capped to 1.5.
     */
    private static double MAX_TABLE_RATIO_LANDSCAPE = 1.5D;
    
    /**
     * Characters per covered column above which a column counts as holding long text and gets a
     * stretching X column instead of l.
     */
    private static int XLIMIT = 10;
    
    /**
     * Largest getNumberOfColumns among added rows. getLaTeX takes its column count from
     * getRealNumberOfColumns instead, which counts colspans.
     */
    private int numberOfColumns = 0;
    /**
     * Both the number of rows added and the next key in the row map, so keys run 0..numberOfRows-1
     * in insertion order.
     */
    private int numberOfRows = 0;
    private int tableNo = 0;
    
    private Locale locale;
    
    TableHeader header = null;
    String caption = null;
    String label = null;
    List<String> classes = new ArrayList<String>();
    
    private Integer width;
    
    private HtmlUnit widthUnit;
    
    public LaTeXTable(Locale locale, int tableNo) {
    	this.locale = locale;
    	this.tableNo = tableNo;
	}

	/**
	 * Rows keyed by insertion index. values() therefore iterates in the order rows were added, and
	 * getLaTeX relies on header rows coming first.
	 */
	private SortedMap<Integer, TableRow> table = new TreeMap<Integer, TableRow>();

    /**
     * A null row still takes a key and is counted, but getLaTeX calls methods on every stored row.
     */
    public void addRow(TableRow _row) {
        table.put(numberOfRows, _row);
        if (_row != null) {
        	if (_row.getNumberOfColumns() > numberOfColumns) {
        		numberOfColumns = _row.getNumberOfColumns();
        	}
        }
        numberOfRows++;
    }
    
    /**
     * Stored exactly like addRow. getLaTeX treats the row as a header only if setHeader(true) was
     * called on it, since TableHeader does not set that flag itself.
     */
    public void addHeader(TableHeader _header) {
        table.put(numberOfRows, _header);
        if (_header != null) {
        	if (_header.getNumberOfColumns() > numberOfColumns) {
        		numberOfColumns = _header.getNumberOfColumns();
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
     * TableCell, TableRow and TableHeader are inner classes, so callers outside need these
     * factories to create instances bound to this table.
     */
    public TableCell getNewCell() {
    	return new TableCell();
    }
    
    public TableRow getNewRow() {
    	return new TableRow();
    }
    
    public TableHeader getNewHeader() {
    	return new TableHeader();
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
	
	public Integer getWidth() 
	{
			return width;
	}
	
	public void setWidth(Integer width) {
		this.width = width;
	}
	
	
	public HtmlUnit getWidthUnit() 
	{
		return widthUnit;
	}
	
	public void setWidthUnit(HtmlUnit widthUnit) {
		this.widthUnit = widthUnit;
	}



	/**
	 * Returns LaTeX source on success, or a human-readable message string when spans are
	 * inconsistent, the header overlaps the data, or no row is left. Expects a row at key 0.
	 */
	public String getLaTeX(Integer tableWidth, HtmlUnit tableWidthUnit) 
	
	{
		long currentTime = System.currentTimeMillis();
		// The file name written by filecontents and read back by \LTXtable. The table number and
		// current time keep several tables in one job apart. Example: table 3 gives
		// {\jobname-tab3<millis>.tex}.
		String uniqueName = "{\\jobname-tab" + tableNo + currentTime + ".tex}";
		TableRow headerRow = table.get(0);
		int numberOfHeaderRows = 0;
		// Counts only consecutive header rows from the top. Example: header, header, data, header
		// gives 2, and the last header is rendered as data.
		if (headerRow.isHeader()) {
			Iterator<TableRow> rowIterator = table.values().iterator();
			while (rowIterator.hasNext()) {
				TableRow row = rowIterator.next();
				if (row.isHeader()) {
					numberOfHeaderRows++;
				} else {
					break;
				}

			}
		}

		// Sums the first row's colspans, with null counting as 1. Example: colspans null, 2, null
		// give 4 columns. Any later row needing more columns fails in preProcessHTMLTable with a
		// colspan error.
		int noOfColumns = getRealNumberOfColumns(headerRow);

		try {
			// Must run before createLatexTable, because it assigns the rowID/colID values that
			// createLatexTable uses as row list indices and map keys.
			preProcessHTMLTable(noOfColumns);
		} catch(WrongRowspanException wre) {
			// The column is shown 1-based, while the row is the internal index of the non-empty
			// row that rowspan tried to reach.
			return "Wrong rowspan in column " + (wre.getCol()+1) + ": row " + wre.getRow() + " does not exist";
		} catch(WrongColspanException wce) {
			return "Wrong colspan at row " + wce.getRow() + ": col " + (wce.getCol()+1) + " does not exist";
		}
		
		List<LatexRow> latexRows = createLatexTable();
		
		addClines(latexRows);
		
		boolean landscapeNeeded = false;
		Set<Integer> columnsWithLongTexts = getColumnsWithLongTexts(latexRows, noOfColumns);
		// Reference text width that pixel and point widths are divided by.
		Integer referenceTableWidth = GeneralSettings.getExportLaTeXTextWidth();
		
		double lineWidthRatio = 1.0;
		double tableRatio = 1.0;
		int actualTableWidth;
		
		// Without a width the table gets the reference width and ratio 1.0. With a unit other than
		// the three handled here, the ratio stays 1.0 and the raw number is used as the width.
		if (tableWidth == null) {
			actualTableWidth = referenceTableWidth.intValue();
		} else {
			actualTableWidth = tableWidth.intValue();
			// Example: 80 percent gives ratio 0.8, so the table stays portrait.
			if (HtmlUnit.PERCENT.equals(tableWidthUnit))  {
				tableRatio = actualTableWidth / 100D;
			} else if (HtmlUnit.PIXEL.equals(tableWidthUnit)) {
				// Example: reference 600 and a width of 1200 pixels give ratio 2.0. The table
				// becomes landscape, the ratio is capped to 1.5, and the width is recomputed as
				// 900.
				tableRatio = actualTableWidth / referenceTableWidth.doubleValue();
			} else if (HtmlUnit.POINT.equals(tableWidthUnit)) {
				actualTableWidth = new Double(actualTableWidth * HtmlSizeUtil.POINT_TO_PIXEL).intValue();
				tableRatio = actualTableWidth / referenceTableWidth.doubleValue();
			}
			landscapeNeeded = tableRatio > 1;
			if (landscapeNeeded) {
				lineWidthRatio = MAX_TABLE_RATIO_LANDSCAPE;
			}
			if (tableRatio > MAX_TABLE_RATIO_LANDSCAPE) {
				tableRatio = MAX_TABLE_RATIO_LANDSCAPE;
				actualTableWidth = new Double(referenceTableWidth.intValue() * tableRatio).intValue();
			}
		}
		
		// Maps column index to a multiplier of \linewidth. A missing key means no explicit width,
		// and the later steps then fall back to X or l columns.
		Map<Integer, Double> cellWidthMaps = LatexTableColumnWidth.getCellWidths(latexRows, actualTableWidth, tableRatio, lineWidthRatio);

		List<LatexRow> headerRows = null;
		if (numberOfHeaderRows > 0) {
			headerRows = new ArrayList<LatexRow>();
			for(int i = 0; i < numberOfHeaderRows; i++) {
				// Header rows are taken off the front, so latexRows keeps only data rows for the
				// body. This matches the counting above, which also starts at the top.
				headerRows.add(latexRows.remove(0));
			}
			// A header cell whose rowspan runs past the last header row would spill into the first
			// data row, which longtable heads cannot hold.
			Integer overlappingColumn = headerRowspanOverlapsInColumn(headerRows, numberOfHeaderRows);
			if (overlappingColumn != null) {
				return "The table header in column " + (overlappingColumn+1) + " overlaps through rowspan to the table data part. This is not allowed in Latex";
			}
		}
		final StringBuilder sb = new StringBuilder();

		if (landscapeNeeded) {
			// Undefining \tempheight first lets \newlength succeed when several landscape tables
			// are emitted in one document. \textheight is saved before landscape and restored
			// inside it.
			sb.append("\n\\let\\tempheight\\relax");
			sb.append("\n\\newlength{\\tempheight}");
			sb.append("\n\\setlength{\\tempheight}{\\textheight}");
			sb.append("\n\\begin{landscape}");
			sb.append("\n   \\setlength{\\textheight}{\\tempheight}");
		}
		// there must be at least one row in the table
		sb.append("\n\\begin{filecontents}" + uniqueName);
		// Removes the booktabs padding around rules, so colored cells and struts meet the rules
		// directly.
		sb.append("\n\\setlength{\\aboverulesep}{0pt}");
		sb.append("\n\\setlength{\\belowrulesep}{0pt}");
		// List margin settings are applied only when \enumspacing is defined.
		sb.append("\n\\ifx\\enumspacing\\undefined\n\\else\n \\setlist[itemize]{leftmargin=*}\\setlist[enumerate]{leftmargin=*}\n\\fi");
		
		sb.append("\n\\begin{longtable}{");
		LatexRow latexRow = null;
		// The column spec is derived from a single row: the first header row if there is one,
		// otherwise the first data row.
		if (headerRows != null && !headerRows.isEmpty()) {
			latexRow = headerRows.get(0);
		} else {
			if (latexRows.isEmpty()) {
				return "No rows in table ";
			}
			latexRow = latexRows.get(0);
		}
		// Example: three plain cells with only column 1 holding long text and no explicit widths
		// give "|l|X|l|".
		String widthSettings = getsColumnWidthSettings(latexRow.getLatexCells(), columnsWithLongTexts, cellWidthMaps);
		LOGGER.debug("Width settings " + widthSettings);
		sb.append(widthSettings);
		sb.append("}");
		if (caption != null) {
			// The caption text is inserted as is, so any LaTeX-special characters in it take
			// effect.
			sb.append("\n\\caption{" + caption + "}\\\\");
		}
		sb.append("\n\\toprule\n");
		if (numberOfHeaderRows > 0) {
			for (LatexRow headerLatexRow : headerRows) {
				addLatexRow(sb, headerLatexRow, true, false, cellWidthMaps);
			}
		}
		sb.append("\n\\endfirsthead\n");
		// The continuation head repeats the header rows on later pages, with the caption followed
		// by a localized continuation marker.
		if (numberOfHeaderRows > 0) {
			// head if continued
			if (caption != null) {
				sb.append("\n\\caption{" + caption + " " + LocalizeUtil.getLocalizedTextFromApplicationResources("admin.actions.exportLatex.table.continue", locale)  + " }\\\\");
				sb.append("\n\\hline");
			}
			for (LatexRow headerLatexRow : headerRows) {
				addLatexRow(sb, headerLatexRow, true, false, cellWidthMaps);
			}
		}
		// \endfoot and \endlastfoot come right after \endhead with nothing between them, so both
		// the page-break foot and the final foot are empty.
		sb.append("\n\\endhead\n");
		// continue on next page
		sb.append("\n\\endfoot");
		// last foot of a last page
		sb.append("\n\\endlastfoot\n");
		// Data part of the long table
		addLatexTable(sb, latexRows, cellWidthMaps);
		sb.append("\n\\end{longtable}");
		sb.append("\n\\end{filecontents}");
		if (landscapeNeeded) {
			sb.append("\n{\\small");
		}
		// \LTXtable (ltxtable package) reads the file written above, so the X columns in the spec
		// stretch to fill 0.9\linewidth. Landscape tables are set in \small.
		sb.append("\n\\LTXtable{0.9\\linewidth}" + uniqueName);
		if (landscapeNeeded) {
			sb.append("\n}\n\\end{landscape}");
		}
		return sb.toString();
	}

	/**
	 * Make sure header does not overlap over the data part of the table through rowspan
	 *
	 * @param headerRows headers
	 * @param numberOfHeaderRows number of headers
	 * @return the column id in which there is a conflict or null if none
	 */
	private Integer headerRowspanOverlapsInColumn(List<LatexRow> headerRows, int numberOfHeaderRows) {
		// Per column index, sums the rowspans of real header cells, with virtual placeholders
		// skipped. Example: 2 header rows and a cell in column 1 with multirow 3 gives 3 > 2, so 1
		// is returned and the message names column 2. A multicolumn cell is counted only at its
		// starting column.
		Map<Integer, Integer> rowspanInColumMap = new HashMap<Integer, Integer>();
		for (LatexRow row : headerRows) {
			if (row != null) {
				Iterator<Entry<Integer, LatexCell>> cellIterator = row.getLatexCells().entrySet().iterator();
				while (cellIterator.hasNext()) {
					Map.Entry<Integer, LatexCell> cellEntry = cellIterator.next();
					Integer colID = cellEntry.getKey();
					LatexCell tableCell = cellEntry.getValue();
					if (tableCell != null && !tableCell.isVirtualCell()) {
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
							return colID;
						} else {
							rowspanInColumMap.put(colID, rowspanInColum);
						}
					}
				}

			}
		}
		return null;
	}

	/**
	 * Counts columns covered by the given row, using each cell's colspan.
	 */
	private static int getRealNumberOfColumns(TableRow headerRow) {
		int noOfColumns = 0;
		Iterator<TableCell> cellIterator = headerRow.values().iterator();
		while (cellIterator.hasNext()) {
			TableCell tableCell = cellIterator.next();
			Integer colspan = tableCell.getColspan();
			if (colspan == null) {
				noOfColumns += 1;
			} else {
				noOfColumns += colspan.intValue(); 
			}
		}
		return noOfColumns;
	}

	/**
	 * Marks columns that need wrapping. A cell's raw text length is divided by its colspan and
	 * compared with XLIMIT. Example: 30 characters over colspan 2 gives 15 > 10, so the start
	 * column is marked. The other covered columns are marked whenever raw text exists, whatever
	 * its length. Image cells mark every covered column.
	 */
	private static Set<Integer> getColumnsWithLongTexts(List<LatexRow> latexRows, int noOfColumns) {
		Set<Integer> columnsWithLongTexts = new HashSet<Integer>();
		for (LatexRow row : latexRows) {
			if (row == null) {
				continue;
			}
			Iterator<Entry<Integer, LatexCell>> cellIterator = row.getLatexCells().entrySet().iterator();
			while (cellIterator.hasNext()) {
				Map.Entry<Integer, LatexCell> cellEntry = cellIterator.next();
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
						if (colSpan > 1) {
							contentLength = contentLength / colSpan;
						}
						if (contentLength > XLIMIT) {
							columnsWithLongTexts.add(colID);
						}
						if (colSpan > 1) {
							for (int i = 1; i < colSpan; i++) {
								columnsWithLongTexts.add(colID + i);
							}
						}
					}
					if (tableCell.isContainsImage()) {
						columnsWithLongTexts.add(colID);
						if (colSpan > 1) {
							for (int i = 1; i < colSpan; i++) {
								columnsWithLongTexts.add(colID + i);
							}
						}
					}
				}
			}
			// Stops early once every column is marked, since further rows cannot add more.
			if (columnsWithLongTexts.size() == noOfColumns) {
				break;
			}
		}
		return columnsWithLongTexts;
	}

	/**
	 * Emits one column spec per covered column of the given row. A cell whose class string looks
	 * like a LaTeX spec is copied verbatim once for each covered column. Otherwise
	 * getWidthExpression picks the spec, and a closing "|" follows only the very last column.
	 */
	private String getsColumnWidthSettings(SortedMap<Integer, LatexCell> latexCells, Set<Integer> columnsWithLongTexts,
			Map<Integer, Double> cellWidthMaps) {
		StringBuilder sb = new StringBuilder();
		Iterator<Entry<Integer, LatexCell>> iterator = latexCells.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, LatexCell> cellEntry = iterator.next();
			Integer colID = cellEntry.getKey();
			LatexCell tableCell = cellEntry.getValue();
			int colSpan = 1;
			if (tableCell.getMulticolumn() != null) {
				colSpan = tableCell.getMulticolumn();
			}
			String cls = tableCell.getClassString();
			if (colSpan > 1) {
				for (int i = 0; i < colSpan; i++) {
					if(clsIsValid(cls)) {
						sb.append(cls);
					} else {
						Double explicitCellWidth = null;
						if (cellWidthMaps != null) {
							explicitCellWidth = cellWidthMaps.get(colID + i);
						}
						sb.append(getWidthExpression(columnsWithLongTexts, colID + i, explicitCellWidth));
						if (!iterator.hasNext() && i == colSpan - 1) {
							sb.append("|");
						}
					}
				}
			} else {
				if(clsIsValid(cls)) {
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
	
	/**
	 * Priority order: an explicit width gives p{...}, then a long-text column gives X, and
	 * anything else gives l. Each piece starts with a vertical rule.
	 */
	private static String getWidthExpression(Set<Integer> columnsWithLongTexts, Integer colID, Double fixedWidth) {
		if (fixedWidth!=null) {
			return "|" + getExplicitWidthExpression(fixedWidth);
		}
		if (columnsWithLongTexts.contains(colID)) {
			return "|X";
		} else {
			return "|l";
		}
	}

	private static String getExplicitWidthExpression(Double fixedWidth) {
		// Formatted with Locale.ENGLISH so the number does not pick up the separator of the user's
		// locale.
		return "p{"+DoubleWithDecimalDigitsNumberFormatUtil.getInstance(4).formatGUI(fixedWidth, Locale.ENGLISH)+"\\linewidth}";
	}
	
	/**
	 * Only the first character of the first whitespace-separated token is checked. "center" or
	 * "left" therefore count as specs, while a class string with leading whitespace yields an
	 * empty first token and is rejected.
	 */
	private boolean clsIsValid(String cls) {
		if (cls == null || cls.isEmpty()) {
			return false;
		}
		String[] classes = cls.split("\\s+");
		if (classes == null || classes.length == 0) {
			return false;
		}
		String firstClass = classes[0];
		if (firstClass != null && firstClass.matches("(!|\\||l|c|p|X|r).*")) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a grid of numberOfRows x noOfColumns, where null means free and FALSE means taken by
	 * a cell or its spans. Cells are placed left to right, skipping slots taken by rowspans from
	 * rows above. Example: if row 0 has a rowspan-2 cell in column 0, the first cell of row 1 gets
	 * colID 1.
	 */
	private void preProcessHTMLTable(int noOfColumns)
			throws WrongRowspanException, WrongColspanException {
		Boolean[][] htmlMatrix = new Boolean[numberOfRows][];
		for (int i = 0; i < htmlMatrix.length; i++) {
			htmlMatrix[i] = new Boolean[noOfColumns];
		}
		Iterator<TableRow> rowIterator = table.values().iterator();
		// Advances only for non-empty rows, so rowID matches the index in the list built by
		// createLatexTable, which also skips empty rows.
		int row = 0;
		while (rowIterator.hasNext()) {
			TableRow tableRow = rowIterator.next();
			Boolean[] matrixRow = htmlMatrix[row];
			int col = 0;
			if (!tableRow.isEmpty()) {
				Iterator<TableCell> cellIterator = tableRow.values().iterator();
				while (cellIterator.hasNext()) {
					TableCell tableCell = cellIterator.next();
					Integer colSpan = tableCell.getColspan();
					Integer rowSpan = tableCell.getRowspan();
					// Note the argument order (row, column, row index) here, versus (row, row
					// index, column) in setMatrixCellValue. Stepping onto column noOfColumns
					// raises WrongColspanException.
					Boolean occupiedBySpan = getMatrixCellValue(matrixRow, col, row);
					while (occupiedBySpan != null && col < matrixRow.length) {
						col++;
						occupiedBySpan = getMatrixCellValue(matrixRow, col, row);
					}
					//not occupied
					tableCell.setColID(col);
					// From here on the cell owns grid slot (row, col).
					tableCell.setRowID(row);
					boolean hasColSpan = colSpan != null && colSpan > 1;
					boolean hasRowSpan = rowSpan != null && rowSpan > 1;
					if (!hasColSpan && !hasRowSpan) {
						setMatrixCellValue(matrixRow, row, col);
						col++;
						continue;
					}
					if (hasRowSpan) {
						for (int i = 0; i < rowSpan; i++) {
							//mark the cells covered by the row span as occupied
							Boolean[] nextMatrixRow = getMatrixRow(htmlMatrix, row + i, col);
							if (nextMatrixRow == null) {
								continue;
							}
							if (hasColSpan) {
								for (int j = 0; j < colSpan; j++) {
									setMatrixCellValue(nextMatrixRow, row, col + j);
								}
								continue;
							}
							setMatrixCellValue(nextMatrixRow, row, col);
						}
						if (!hasColSpan) {
							col++;
							continue;
						}
						// For a cell spanning both ways, the whole rectangle is marked before
						// skipping its width.
						col += colSpan.intValue();
						continue;
					}
					if (hasColSpan) {
						for (int i = 0; i < colSpan; i++) {
							setMatrixCellValue(matrixRow, row, col);
							col++;
						}
						continue;
					}
				}
				row++;
				continue;
			}
		}
	}

	/**
	 * Turns an out-of-range column into WrongColspanException, carrying the row and column for the
	 * message in getLaTeX.
	 */
	private static void setMatrixCellValue(Boolean[] matrixRow, int row, int col) throws WrongColspanException {
		try {
			matrixRow[col] = Boolean.FALSE;
		} catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.warn("ArrayIndexOutOfBoundsException occured probably due to wrong colspan values in column  " + col + ": " +e.getMessage());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
			throw new WrongColspanException("Wrong colspan", row, col);
			
		}
	}
	
	/**
	 * Turns a rowspan that reaches past the grid into WrongRowspanException.
	 */
	private static Boolean[] getMatrixRow(Boolean[][] matrix, int row, int col) throws WrongRowspanException {
		try {
			return matrix[row];
		} catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.warn("ArrayIndexOutOfBoundsException occured probably due to wrong rowspan values in row " + row + ": " +e.getMessage());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
			throw new WrongRowspanException("Wrong rowspan", row,  col);
		}
	}
	
	/**
	 * Same conversion as setMatrixCellValue, for reads.
	 */
	private static Boolean getMatrixCellValue(Boolean[] matrixRow, int column, int row) throws WrongColspanException {
		try {
			return matrixRow[column];
		} catch (ArrayIndexOutOfBoundsException e) {
			LOGGER.warn("ArrayIndexOutOfBoundsException occured probably due to wrong colspan values in row " + row + " column " + column + ": " +e.getMessage());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(ExceptionUtils.getStackTrace(e));
			}
			throw new WrongColspanException("Wrong colspan", row,  column);
			
		}
	}

	/**
	 * Works in two passes. The first creates an empty LatexRow for every non-empty row. The second
	 * fills the cells, so a rowspan can already place virtual cells into rows it has not reached
	 * yet. Cells are keyed by colID, the position assigned in preProcessHTMLTable.
	 */
	private List<LatexRow> createLatexTable() {
		List<LatexRow> latexTable = new ArrayList<LatexRow>();
		Iterator<TableRow> rowIterator = table.values().iterator();
		//only non empty rows
		while (rowIterator.hasNext()) {
			TableRow tableRow = rowIterator.next();
			if (!tableRow.isEmpty()) {
				LatexRow latexRow = new LatexRow();
				SortedMap<Integer, LatexCell> latexCells = new TreeMap<Integer, LatexCell>();
				latexRow.setLatexCells(latexCells);
				latexTable.add(latexRow);
			}
		}

		rowIterator = table.values().iterator();
		int row = 0;
		while (rowIterator.hasNext()) {
			TableRow tableRow = rowIterator.next();
			if (!tableRow.isEmpty()) {
				LatexRow latexRow = latexTable.get(row);
				SortedMap<Integer, LatexCell> latexCells = latexRow.getLatexCells();
				Iterator<TableCell> cellIterator = tableRow.values().iterator();
				boolean isRuleCell = true;
				while (cellIterator.hasNext()) {
					TableCell tableCell = cellIterator.next();
					Integer rowID = tableCell.getRowID();
					Integer colID = tableCell.getColID();
					LatexCell latexCell = new LatexCell(rowID, colID);
					Integer colSpan = tableCell.getColspan();
					Integer rowSpan = tableCell.getRowspan();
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
					// The map is keyed by grid column, so positions covered by earlier rowspans
					// leave room for the virtual cells added from above.
					latexCells.put(colID, latexCell);
					
					if (rowSpan == null || rowSpan <= 1) {
						//put the placeholder rules for the following spanned rows if first cell
						if (isRuleCell) {
							// Only the first single-row cell of each row carries the height strut,
							// which is enough to set the height of the whole row.
							latexCell.setRuleCell(isRuleCell);
							isRuleCell = false;
						}
					} else {
						//this is a multi-row for subsequent lines
						latexRow.setHasClineSections(true);
						// The origin of a multirow has no rule under it, because the text
						// continues below.
						latexCell.setNoCline(true);
						for (int i = 1; i < rowSpan; i++) {
							// preProcessHTMLTable has already rejected spans past the last row, so
							// rowID + i is a valid list index.
							LatexCell rowSpanLatexCell = new LatexCell(rowID + i, colID);
							rowSpanLatexCell.setVirtualCell(true);
							rowSpanLatexCell.setText("");
							rowSpanLatexCell.setMulticolumn(colSpan);
							LatexRow rowSpanLatexRow = latexTable.get(rowID + i);
							rowSpanLatexRow.getLatexCells().put(colID, rowSpanLatexCell);
							if (i < rowSpan - 1) {
								//no cline below all but the last row of the multirow
								rowSpanLatexRow.setHasClineSections(true);
								// Example: rowspan 3 at row 2: rows 3 and 4 get virtual cells,
								// rows 2 and 3 skip the rule in that column, and row 4 closes the
								// block with a normal rule.
								rowSpanLatexCell.setNoCline(true);
							}
						}
					}
				}
               row++;
			}
		}
		return latexTable;
	}

	/**
	 * For rows containing noCline cells, builds 1-based column ranges for \cmidrule that leave the
	 * holes out. Example: cells normal, hole, normal give ranges 1-1 and 3-3. Hole, normal, normal
	 * give 2-3. If every cell is a hole, the list stays empty and addLatexRow falls back to
	 * \midrule.
	 */
	private static void addClines(List<LatexRow> latexTable) {
		Iterator<LatexRow> latexTableIterator = latexTable.iterator();
		while (latexTableIterator.hasNext()) {
			LatexRow latexRow = latexTableIterator.next();
			if (latexRow.isHasClineSections()) {
				List<Cline> clineList = new ArrayList<Cline>();
				latexRow.setcLineList(clineList);
				SortedMap<Integer, LatexCell> cellsMap = latexRow.getLatexCells();
				if (cellsMap!=null) {
					Cline cline = new Cline();
					cline.setStart(new Integer(1));
					cline.setEnd(new Integer(1));
					cline.setPlaceHolder(true);
					boolean first = true;
					boolean previousClineExists = false;
					boolean afterHole = false;
					Cline clineFromPreviousHole = null;
					Iterator<Entry<Integer, LatexCell>> cellIterator = cellsMap.entrySet().iterator();
					while (cellIterator.hasNext()) {
						Map.Entry<Integer, LatexCell> entry = cellIterator.next();
						LatexCell latexCell = entry.getValue();
						boolean lineHole = latexCell.isNoCline();
						if (lineHole) {
							if (previousClineExists) {
								//close actual cline
								if (cellIterator.hasNext()) {
									//not last hole
									clineList.add(cline);
								}
							}
							// A hole that is not the last cell starts a new pending range just
							// after it. Consecutive holes reuse that pending range and push its
							// start one further on, and a multicolumn hole skips its extra width.
							if (cellIterator.hasNext()) {
								int previousEnd = 0;
								int extendActualClineBy = 0;
								if (previousClineExists) {
									previousEnd = cline.getEnd();
									extendActualClineBy = 2;
								} else {
									previousEnd = 1;
									extendActualClineBy = 1;
								}
								if (clineFromPreviousHole == null) {
									cline = new Cline();
									cline.setPlaceHolder(true);
								} else {
									cline = clineFromPreviousHole;
									previousEnd = clineFromPreviousHole.getEnd();
								}
								if (latexCell.getMulticolumn() != null && latexCell.getMulticolumn() > 1) {
									extendActualClineBy += latexCell.getMulticolumn() - 1;
								}
								int clineStartFrom = previousEnd + extendActualClineBy;
								cline.setStart(new Integer(clineStartFrom));
								cline.setEnd(new Integer(clineStartFrom));
								clineFromPreviousHole = cline;
								afterHole = true;
							}
							previousClineExists = false;
						} else {
							//not hole
							clineFromPreviousHole = null;
							// The first cell, or the first cell after a hole, sets the range
							// start. Each following cell, and each extra column of a multicolumn,
							// extends the end.
							previousClineExists = true;
							int extendActualClineBy = 1;
							if (first || afterHole) {
								extendActualClineBy = 0;
								afterHole = false;
							}
							if (latexCell.getMulticolumn() != null && latexCell.getMulticolumn().intValue() > 1) {
								extendActualClineBy += latexCell.getMulticolumn().intValue() - 1;
							}
							cline.setEnd(new Integer(cline.getEnd() + extendActualClineBy));
							cline.setPlaceHolder(false);
						}
						first = false;
					}
					// A range still marked as placeholder never met a real cell, for example after
					// a trailing hole.
					if (!cline.isPlaceHolder()) {
						clineList.add(cline);
					}
				}
			}
		}
	}
	
	
	private static void addLatexTable(StringBuilder sb, List<LatexRow> latexRows, Map<Integer, Double> cellWidthMaps) {
		Iterator<LatexRow> iterator = latexRows.iterator();
		while (iterator.hasNext()) {
			LatexRow latexRow = iterator.next();
			// Only the final data row closes the table with \bottomrule.
			addLatexRow(sb, latexRow, false, !iterator.hasNext(), cellWidthMaps);
		}
	}

	/**
	 * Writes one row as cells joined by " & ", followed by "\\" and either a full rule or the
	 * row's partial \cmidrule ranges. Header cells without their own background get a light gray.
	 */
	private static void addLatexRow(StringBuilder sb, LatexRow latexRow, boolean isHeader, boolean last, Map<Integer, Double> cellWidthMaps) {
		SortedMap<Integer, LatexCell> latexCells = latexRow.getLatexCells();
		boolean first = true;
		Iterator<Entry<Integer, LatexCell>> iterator = latexCells.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, LatexCell> cellEntry = iterator.next();
			LatexCell latexCell = cellEntry.getValue();
			boolean hasColSpan = latexCell.getMulticolumn() != null && latexCell.getMulticolumn() > 1;
			int colSpan = 1;
			if (hasColSpan) {
				colSpan = latexCell.getMulticolumn();
			}
			boolean hasRowSpan = latexCell.getMultirow() != null && latexCell.getMultirow() > 1;
			String backgroundColor = latexCell.getBackgroundColor();
			String cellColor = "";
			if (backgroundColor != null) {
				String latexColor = LatexColor.getColor(backgroundColor);
				cellColor = "\\cellcolor" + latexColor;
			} else {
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
			
			// If the class string is no spec, the multicolumn spec is built from widths. When all
			// covered columns have explicit widths it becomes one p column with their sum, e.g.
			// 0.2 and 0.3 give 0.5\linewidth. When none have widths, an X column is widened by the
			// tabularx hsize adjustment to span colSpan columns. A mix gives a plain X.
			if (hasColSpan) {
				boolean hasExplicitWidth = false;
				boolean onlyExplicitWidth = true;
				double sumWidth = 0;
				for (int i = 0; i < colSpan; i++) {
					int colInSpan = latexCell.getColID() + i;
					Double colWidth = cellWidthMaps.get(colInSpan);
					if (colWidth != null) {
						hasExplicitWidth = true;
						sumWidth += colWidth.doubleValue();
					} else {
						onlyExplicitWidth = false;
					}
				}
				
				String cls = latexCell.getClassString();
				// Unlike clsIsValid, this tests the whole string (dot matching newlines), not just
				// its first token.
				if (cls == null || !cls.matches("(?s)(!|\\||l|c|p|X|r).*")) {
					if (hasExplicitWidth && onlyExplicitWidth) {
						// explicit width for p
						if (first) {
							// Only the first cell draws a left rule, since each cell draws the
							// rule on its right.
							cls = "|";
						} else {
							cls = "";
						}
						cls = cls + getExplicitWidthExpression(Double.valueOf(sumWidth)) + "|";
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
				sb.append("\\multicolumn{" + latexCell.getMulticolumn() + "}{" + cls
						+ "}{");
			}
			if (hasRowSpan) {
				// For a multirow, colors are emitted before \multirow so they apply to the cell
				// rather than inside the raised text.
				sb.append(cellColor);
				sb.append(textColor);
				sb.append("\\multirow{" + latexCell.getMultirow() + "}{*}{");
			}
			if (latexCell.isRuleCell()) {
				// An invisible strut, 8mm tall with 2.5mm below the baseline, that sets a minimum
				// row height.
				sb.append("\\rule[-2.5mm]{0mm}{8mm}");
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
		// A row without partial rules gets a full rule: \bottomrule for the last data row and
		// \midrule otherwise, including header rows.
		if (cLineList == null || cLineList.isEmpty()) {
			if (last) {
				sb.append("\n\\bottomrule\n");
			} else {
				sb.append("\\midrule\n");
			}
			return;
		} else {
			Iterator<Cline> lineIterator = cLineList.iterator();
			while (lineIterator.hasNext()) {
				Cline cLine = lineIterator.next();
				sb.append("\\cmidrule{" + cLine.getStart() + "-" + cLine.getEnd() + "}");
			}
		}
		sb.append("\n");
	}
	
	/**
	 * row class
	 */
	class TableRow extends TreeMap<Integer, TableCell> {
		/**
		 * Cells keyed by insertion position 0..n-1 through addCell. noOfColumns counts cells
		 * added, not colspans. An empty row is skipped by the grid placement and by
		 * createLatexTable.
		 */
		private static final long serialVersionUID = 1L;
		int noOfColumns = 0;
		boolean header = false;
        
		public boolean isHeader() {
			return header;
		}
		public void setHeader(boolean header) {
			this.header = header;
		}
		public void addCell(TableCell _cell) {
            this.put(noOfColumns, _cell);
            noOfColumns++;
        }
        public int getNumberOfColumns() {
            return noOfColumns;
        }
        public TableCell getCell(int index) {
            return get(index);
        }
    }

	/**
	 * Same data as TableRow. getLaTeX reads only the header flag, which must be set separately.
	 */
	public class TableHeader extends TableRow {
		private static final long serialVersionUID = 1L;
		
		public TableHeader() {
			super();
		}
	}

	/**
	 * cell class
	 */
	public class TableCell {
		/**
		 * The LaTeX text written into the cell. rawContent is kept separately for length
		 * measurement in getColumnsWithLongTexts.
		 */
		private String text = "";
		private String rawContent = "";
		private boolean containsImage;
		/**
		 * When this looks like a LaTeX column spec (see clsIsValid), it replaces the computed
		 * column or multicolumn spec.
		 */
		private String classString = "";
		private Integer rowspan;
		private Integer colspan;
		// zero based
		private int rowID;
		private int colID;
		private String backgroundColor;
		private String color;
		
		private Integer width;
		private HtmlUnit widthUnit;

		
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
		
		public Integer getWidth() 
		{
				return width;
		}
		
		public void setWidth(Integer width) {
			this.width = width;
		}
		
		
		public HtmlUnit getWidthUnit() 
		{
			return widthUnit;
		}
		
		public void setWidthUnit(HtmlUnit widthUnit) {
			this.widthUnit = widthUnit;
		}
		
		public boolean isContainsImage() {
			return containsImage;
		}
		public void setContainsImage(boolean containsImage) {
			this.containsImage = containsImage;
		}
	}

}
