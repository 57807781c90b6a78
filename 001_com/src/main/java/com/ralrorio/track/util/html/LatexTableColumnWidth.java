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
    * Collect the column widths defined in pixels (or points) and in percents
    *
    * @param latexRows
    * @param pixelWidthColumns   filled with the pixel widths by column
    * @param percentWidthColumns filled with the percent widths by column
    */
   private static void getColumnWidthMaps(List<LatexRow> latexRows,
           Map<Integer, Integer> pixelWidthColumns, Map<Integer, Integer> percentWidthColumns) {
      // Rows are read in order until one has no spanning cell. That row is taken to fix every
      // column, while earlier rows only add the widths of their single-column cells. A later row
      // overwrites an earlier width for the same column. An empty list leaves both maps empty.
      for (LatexRow latexRow : latexRows) {
         boolean rowContainsColspan = false;
         SortedMap<Integer, LatexCell> latexCells = latexRow.getLatexCells();
         Iterator<Map.Entry<Integer, LatexCell>> iterator = latexCells.entrySet().iterator();
         while (iterator.hasNext()) {
            Map.Entry<Integer, LatexCell> cellEntry = iterator.next();
            Integer colID = cellEntry.getKey();
            LatexCell tableCell = cellEntry.getValue();
            Integer colspan = tableCell.getMulticolumn();
            // A null or 1 colspan counts as a single column.
            if (colspan != null && colspan != 1) {
               /* cells spanning several columns are skipped */
               rowContainsColspan = true;
            } else {
               Integer width = tableCell.getWidth();
               HtmlSizeUtil.HtmlUnit widthUnit = tableCell.getWidthUnit();
               if (width != null && widthUnit != null) {
                  switch (widthUnit) {
                     case PIXEL:
                        pixelWidthColumns.put(colID, width);
                        break;
                     case POINT:
                        // Points are converted with the factor and truncated toward zero by
                        // intValue.
                        pixelWidthColumns.put(colID, new Double(width * HtmlSizeUtil.POINT_TO_PIXEL).intValue());
                        break;
                     case PERCENT:
                        percentWidthColumns.put(colID, width);
                        break;
                     // Other units give the column no width.
                     default:
                  }
               }
            }
         }
         if (!rowContainsColspan) {
            /* stop after the first row without colspan */
            break;
         }
      }
   }

   /**
    * Get the ratios correspond to each column number according to the column width defined either in percent either in
    * pixels.
    * If the sum of the column widths overflows the table width the ratios are scaled down to fit the table width
    *
    * @param latexRows        the latex treated by this method
    * @param actualTableWidth get actual table width in pixel
    * @param decreaseRatio    double the ratio used to decrease the columns widths (usually smaller than 1.0 to
    *                         provide a frame for the table)
    * @return the width ratio by column number
    */
   public static Map<Integer, Double> getCellWidths(List<LatexRow> latexRows, int actualTableWidth, double decreaseRatio) {
      // Only columns with a pixel, point or percent width appear in the result, and the map is
      // empty when no column has one. actualTableWidth must be positive for pixel columns to get
      // finite ratios.
      Map<Integer, Double> colPercents = new HashMap<>();
      Map<Integer, Integer> pixelWidthColumns = new HashMap<>();
      Map<Integer, Integer> percentWidthColumns = new HashMap<>();
      getColumnWidthMaps(latexRows, pixelWidthColumns, percentWidthColumns);
      if (!pixelWidthColumns.isEmpty() || !percentWidthColumns.isEmpty()) {
         int totalColumnDirectPixels = getSumDirectPixelsInColumns(pixelWidthColumns);
         int totalColumnPercent = getSumPercentInColumns(percentWidthColumns);
         // Integer arithmetic truncates here: 50 % of 401 px counts as 200 px.
         int totalColumnPercentPixels = (actualTableWidth * totalColumnPercent) / 100;
         int totalColumnPixels = totalColumnPercentPixels + totalColumnDirectPixels;
         double sumColumnsOverflowRatio = 1;
         if (totalColumnPixels > 0) {
            // Widths are only scaled down, never up. Example: a table of 400 px, column 0 at 300
            // px and column 1 at 50 % (200 px) total 500 px, giving a ratio of 0.8. Column 0 gets
            // 0.75 * 0.8 = 0.6 and column 1 gets 0.5 * 0.8 = 0.4, and each is then multiplied by
            // decreaseRatio.
            if (totalColumnPixels > actualTableWidth) {
               LOGGER.debug("Total number of column width " + totalColumnPixels + " overflows the table width " + actualTableWidth);
               sumColumnsOverflowRatio = (double) (actualTableWidth) / totalColumnPixels;
               LOGGER.debug("Overflow ratio will be set " + sumColumnsOverflowRatio);
            }
         }
         for (Map.Entry<Integer, Integer> pixelEntry : pixelWidthColumns.entrySet()) {
            Integer columnID = pixelEntry.getKey();
            Integer pixelValue = pixelEntry.getValue();
            double columnPercentValue = (((double) pixelValue / actualTableWidth) * sumColumnsOverflowRatio) * decreaseRatio;
            colPercents.put(columnID, columnPercentValue);
         }
         for (Map.Entry<Integer, Integer> percentEntry : percentWidthColumns.entrySet()) {
            Integer columnID = percentEntry.getKey();
            Integer percentValue = percentEntry.getValue();
            double columnPercentValue = (((double) percentValue) / 100) * sumColumnsOverflowRatio * decreaseRatio;
            colPercents.put(columnID, columnPercentValue);
         }
      }
      return colPercents;
   }

   /**
    * Null widths are skipped, and the sum is kept as an int.
    */
   private static int getSumDirectPixelsInColumns(Map<Integer, Integer> pixelWidthColumns) {
      int totalColumnDirectPixels = 0;
      for (Map.Entry<Integer, Integer> pixelEntry : pixelWidthColumns.entrySet()) {
         Integer pixelValue = pixelEntry.getValue();
         if (pixelValue != null) {
            totalColumnDirectPixels += pixelValue;
         }
      }
      LOGGER.debug("Sum direct pixels in columns " + totalColumnDirectPixels);
      return totalColumnDirectPixels;
   }

   private static int getSumPercentInColumns(Map<Integer, Integer> percentWidthColumns) {
      int totalColumnPercent = 0;
      for (Map.Entry<Integer, Integer> percentEntry : percentWidthColumns.entrySet()) {
         Integer percentValue = percentEntry.getValue();
         if (percentValue != null) {
            totalColumnPercent += percentValue;
         }
      }
      LOGGER.debug("Sum percents in columns " + totalColumnPercent);
      return totalColumnPercent;
   }
}
