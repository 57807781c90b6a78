package com.pribevan.track.itemNavigator;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.itemNavigator.layout.LayoutFieldTO;
import com.pribevan.track.itemNavigator.layout.LayoutTO;
import com.pribevan.track.plugin.IssueListViewDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The configuration of the item list in the item navigator.
 */
public class ItemListViewConfigBL {

	/**
	 * The columns of the item list with their widths: item number, title, item type, status,
	 * responsible.
	 */
	private static final int[][] DEFAULT_COLUMNS = { { SystemFields.ISSUENO, 80 }, { SystemFields.SYNOPSIS, 300 },
			{ SystemFields.ISSUETYPE, 100 }, { SystemFields.STATE, 100 }, { SystemFields.RESPONSIBLE, 150 } };

	private ItemListViewConfigBL() {
	}

	/**
	 * The view and the columns of the item list, with the labels in the locale. No layout is
	 * stored by person or query, so every query and perspective has the default columns; the
	 * other arguments (of the item navigator's other callers) change nothing.
	 */
	public static ItemListViewConfigTO getItemListViewConfig(Integer queryContextID, Integer queryType, Integer queryID,
			String filterExpression, TPersonBean personBean, Locale locale, boolean forPrint, boolean useProjectSpecificID,
			IssueListViewDescriptor viewDescriptor, Integer projectID, Integer entityFlag, boolean fromSession,
			Integer perspectiveType, Integer appActionID) {
		List<Integer> fieldIDs = new ArrayList<>();
		Arrays.stream(DEFAULT_COLUMNS).forEach(column -> fieldIDs.add(column[0]));
		Map<Integer, String> labels = FieldRuntimeBL.getLocalizedDefaultFieldLabels(fieldIDs, locale);
		List<LayoutFieldTO> columns = new ArrayList<>();
		for (int[] column : DEFAULT_COLUMNS) {
			columns.add(new LayoutFieldTO(column[0], labels.get(column[0]), column[1]));
		}
		LayoutTO layoutTO = new LayoutTO();
		layoutTO.setColumnFields(columns);
		ItemListViewConfigTO itemListViewConfigTO = new ItemListViewConfigTO();
		itemListViewConfigTO.setViewDescriptor(viewDescriptor);
		itemListViewConfigTO.setLayoutTO(layoutTO);
		return itemListViewConfigTO;
	}
}
