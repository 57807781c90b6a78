/*
 * Turns explicit cell widths in a LaTeX table into per-column width fractions. getColumnWidthMaps
 * scans the leading rows and sorts widths into pixel and percent maps keyed by column ID,
 * converting points to pixels. getCellWidths sums both kinds, scales everything down evenly when
 * the total exceeds the table width, and divides by that width. Percent columns are also scaled by
 * tableRatio/lineWidthRatio, and pixel columns are not.
 */
package com.ralrorio.track.util.html;

import com.ralrorio.track.util.html.latex.table.LatexCell;
import com.ralrorio.track.util.html.latex.table.LatexRow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LatexTableColumnWidth {
	private static final Logger LOGGER = LogManager.getLogger(LatexTableColumnWidth.class);

	/**
	 * Gets the mappings between columnIDs and pixel/percent width
	 * @param latexRows
	 * @param pixelWidthColumns
	 * @param percentWidthColumns
	 */
	private static void getColumnWidthMaps(List<LatexRow> latexRows,
			Map<Integer, Integer> pixelWidthColumns,
			Map<Integer, Integer> percentWidthColumns) {
		// Rows are read in order up to and including the first row with no multi-column cell. If
		// every row has one, all rows are read. A later row's width replaces an earlier one for
		// the same column ID.
		RowSweep: 
			for (LatexRow latexRow : latexRows) {
				boolean rowContainsColspan = false;
				SortedMap<Integer, LatexCell> latexCells = latexRow.getLatexCells();
				for (Iterator<Map.Entry<Integer, LatexCell>> iterator = latexCells.entrySet().iterator(); iterator.hasNext();){
					Map.Entry<Integer, LatexCell> cellEntry = iterator.next();
					Integer colID = cellEntry.getKey();
					LatexCell tableCell = cellEntry.getValue();
					Integer colspan = tableCell.getMulticolumn();
					// A null or 1 multicolumn value means a single-column cell. Wider cells are
					// skipped, but the rest of the row is still read.
					if (colspan!=null && colspan.intValue()!=1) {
						//if one cell in the row has colspan other than 1 then ignore all colspan widths
						rowContainsColspan = true;
						continue;
					}
					Integer width = tableCell.getWidth();
					HtmlSizeUtil.HtmlUnit widthUnit = tableCell.getWidthUnit();
					if (width==null || widthUnit==null) {
						continue;
					}
					switch (widthUnit) {
					case PIXEL:
						pixelWidthColumns.put(colID, width);
						break;
					case POINT:
						// Points are converted with HtmlSizeUtil.POINT_TO_PIXEL and truncated
						// toward zero by intValue.
						pixelWidthColumns.put(colID, new Double(width*HtmlSizeUtil.POINT_TO_PIXEL).intValue());
						break;
					case PERCENT:
						percentWidthColumns.put(colID, width);
						break;
					}
				}
				if (!rowContainsColspan) {
					//stop at the first row without colspan
					break RowSweep;
				}
			}
	}

	/**
	 * Gets the column width ratios as percents of current table width
	 * @param latexRows
	 * @param actualTableWidth
	 * @param tableRatio
	 * @param lineWidthRatio
	 * @return the width ratios by column ID
	 */
	public static Map<Integer, Double> getCellWidths(List<LatexRow> latexRows, int actualTableWidth, double tableRatio,
			double lineWidthRatio) {
		Map<Integer, Double> colPercents = new HashMap<Integer, Double>();
		Map<Integer, Integer> pixelWidthColumns = new HashMap<Integer, Integer>();
		Map<Integer, Integer> percentWidthColumns = new HashMap<Integer, Integer>();
		getColumnWidthMaps(latexRows, pixelWidthColumns, percentWidthColumns);
		// When no cell gave both a width and a unit, callers get an empty map, not defaults.
		if (pixelWidthColumns.isEmpty() && percentWidthColumns.isEmpty()) {
			//no dimension specified in row
			return colPercents;
		}
		int totalColumnDirectPixels = getSumDirectPixelsInColumns(pixelWidthColumns);
		int totalColumnPercent = getSumPercentInColumns(percentWidthColumns);
		// Integer arithmetic truncates here: a width of 333 with a 33% total gives 10989/100 = 109
		// pixels.
		int totalColumnPercentPixels = actualTableWidth * totalColumnPercent/100;
		int totalColumnPixels = totalColumnPercentPixels + totalColumnDirectPixels;
		double overflowRatio = 1;
		// Example: with a table width of 500, column 1 at 200px and column 2 at 80% give 400 + 200
		// = 600 pixels, so overflowRatio = 500/600 ≈ 0.833.
		if (totalColumnPixels>0 && totalColumnPixels>actualTableWidth) {
			//the explicite width definitions in columns overflows the table width
			LOGGER.debug("Total number of column width "+totalColumnPixels+" overflows the table width "+actualTableWidth);
			overflowRatio = (double)actualTableWidth / (double)totalColumnPixels;
			LOGGER.debug("Overflow ratio will be set "+overflowRatio);
		}
		for (Map.Entry<Integer, Integer> pixelEntry : pixelWidthColumns.entrySet()) {
			Integer columnID = pixelEntry.getKey();
			Integer pixelValue = pixelEntry.getValue();
			// The result is a fraction, not a percent. Continuing the example, column 1 gets
			// 200/500*0.833 ≈ 0.333.
			double columnPercentValue = pixelValue.doubleValue()/actualTableWidth*overflowRatio;
			colPercents.put(columnID, columnPercentValue);
		}	
		for (Map.Entry<Integer, Integer> percentEntry : percentWidthColumns.entrySet()) {
			Integer columnID = percentEntry.getKey();
			Integer percentValue = percentEntry.getValue();
			// Continuing the example with both ratios at 1, column 2 gets 80/100*0.833 ≈ 0.667, so
			// the two columns together fill the table. Other ratios rescale only the percent
			// columns.
			double columnPercentValue = (double)percentValue.doubleValue()/100*overflowRatio*tableRatio/lineWidthRatio;
			colPercents.put(columnID, columnPercentValue);
		}	
		return colPercents;
	}

	/**
	 * Adds up all stored pixel widths, skipping any null value.
	 */
	private static int getSumDirectPixelsInColumns(Map<Integer, Integer> pixelWidthColumns) {
		int totalColumnDirectPixels = 0;
		for (Map.Entry<Integer, Integer> pixelEntry : pixelWidthColumns.entrySet()) {
			Integer pixelValue = pixelEntry.getValue();
			if (pixelValue!=null) {
				totalColumnDirectPixels = totalColumnDirectPixels + pixelValue.intValue();
			}
		}
		LOGGER.debug("Sum direct pixels in columns "+totalColumnDirectPixels);
		return totalColumnDirectPixels;
	}


	/**
	 * The percent sum may exceed 100; getCellWidths then scales all columns down through
	 * overflowRatio.
	 */
	private static int getSumPercentInColumns(Map<Integer, Integer> percentWidthColumns) {
		int totalColumnPercent = 0;
		for (Map.Entry<Integer, Integer> percentEntry : percentWidthColumns.entrySet()) {
			Integer percentValue = percentEntry.getValue();
			if (percentValue!=null) {
				totalColumnPercent = totalColumnPercent+percentValue.intValue();
			}
		}
		LOGGER.debug("Sum percents in columns "+totalColumnPercent);
		return totalColumnPercent;
	}
}
