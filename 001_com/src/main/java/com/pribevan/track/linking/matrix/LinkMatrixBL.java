package com.pribevan.track.linking.matrix;

import com.pribevan.track.admin.customize.category.filter.execute.FilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.fieldType.runtime.system.text.SystemProjectSpecificIssueNoRT;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.resources.LocalizeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The link matrix: the items of one saved filter as rows, those of another as columns, and in
 * each cell the link of the chosen type and direction from the row item (predecessor) to the
 * column item (successor).
 */
public class LinkMatrixBL {

	private static final Logger LOGGER = LogManager.getLogger(LinkMatrixBL.class);

	/**
	 * Which items of a filter the matrix shows: all (also when no flag is given), only those with
	 * a link in the matrix, or only those without.
	 */
	public interface LINKED_FLAG {
		int ALL = 1;
		int LINKED = 2;
		int NOT_LINKED = 4;
	}

	private LinkMatrixBL() {
	}

	/**
	 * The matrix as JSON: the column items (itemsColumns) and one row per row item (links) whose
	 * "f{column item}" holds the ID of the link to that column item. Row and column items are
	 * those of the saved filters that the person may read. A filter that is missing or may not be
	 * run, or a link type that is not "{link type}_{direction}", gives an error.
	 */
	public static String loadLinks(Integer rowFilterID, Integer rowLinkedFlag, Integer columnFilterID,
			Integer columnLinkedFlag, String linkTypeWithDirection, boolean readOnly, TPersonBean personBean,
			Locale locale) {
		Integer linkType = null;
		Integer linkDirection = null;
		if (linkTypeWithDirection != null && linkTypeWithDirection.matches("\\d+_\\d+")) {
			String[] parts = linkTypeWithDirection.split("_");
			linkType = Integer.valueOf(parts[0]);
			linkDirection = Integer.valueOf(parts[1]);
		}
		if (rowFilterID == null || columnFilterID == null || linkType == null) {
			return JSONUtility.encodeJSONError(LocalizeUtil.getLocalizedTextFromApplicationResources("linkMatrix.err.params", locale));
		}
		List<String> errors = new ArrayList<>();
		List<ReportBean> rows;
		List<ReportBean> columns;
		try {
			rows = FilterExecuterFacade.getSavedFilterReportBeans(rowFilterID, locale, personBean, false, errors, null, null, null)
					.getReportBeansFlat();
			columns = FilterExecuterFacade.getSavedFilterReportBeans(columnFilterID, locale, personBean, false, errors, null, null, null)
					.getReportBeansFlat();
		} catch (TooManyItemsToLoadException e) {
			LOGGER.info("Too many items for the link matrix: " + e.getMessage());
			return JSONUtility.encodeJSONError(LocalizeUtil.getLocalizedTextFromApplicationResources("linkMatrix.err.tooManyItems", locale));
		}
		if (!errors.isEmpty()) {
			return JSONUtility.encodeJSONError(errors.get(0));
		}
		Map<Integer, TWorkItemBean> columnItems = new LinkedHashMap<>();
		columns.forEach(reportBean -> columnItems.put(reportBean.getWorkItemBean().getObjectID(), reportBean.getWorkItemBean()));
		Map<Integer, TWorkItemBean> rowItems = new LinkedHashMap<>();
		rows.forEach(reportBean -> rowItems.put(reportBean.getWorkItemBean().getObjectID(), reportBean.getWorkItemBean()));
		// row item -> column item -> link
		Map<Integer, Map<Integer, Integer>> cells = new HashMap<>();
		for (TWorkItemLinkBean link : ItemLinkBL.getAllLinksByLinkTypesAndDirection(rowItems.keySet(), true,
				Collections.singletonList(linkType), linkDirection)) {
			if (columnItems.containsKey(link.getLinkSucc())) {
				cells.computeIfAbsent(link.getLinkPred(), row -> new HashMap<>()).put(link.getLinkSucc(), link.getObjectID());
			}
		}
		rowItems.keySet().removeIf(row -> !isShown(rowLinkedFlag, cells.containsKey(row)));
		columnItems.keySet().removeIf(column -> !isShown(columnLinkedFlag,
				cells.values().stream().anyMatch(rowCells -> rowCells.containsKey(column))));
		LOGGER.debug("Link matrix of " + rowItems.size() + " rows, " + columnItems.size() + " columns, link type " + linkTypeWithDirection);
		return encodeMatrix(rowItems, columnItems, cells, readOnly);
	}

	private static boolean isShown(Integer linkedFlag, boolean linked) {
		if (linkedFlag == null || linkedFlag == LINKED_FLAG.ALL) {
			return true;
		}
		return linkedFlag == LINKED_FLAG.LINKED ? linked : !linked;
	}

	private static String encodeMatrix(Map<Integer, TWorkItemBean> rowItems, Map<Integer, TWorkItemBean> columnItems,
			Map<Integer, Map<Integer, Integer>> cells, boolean readOnly) {
		boolean projectSpecificID = ApplicationBean.getInstance().isProjectSpecificID();
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendFieldName(sb, "data").append(":");
		sb.append("{");
		List<String> columnsJSON = new ArrayList<>();
		for (TWorkItemBean column : columnItems.values()) {
			StringBuilder columnJSON = new StringBuilder("{");
			Integer sortID = projectSpecificID ? column.getIDNumber() : column.getObjectID();
			JSONUtility.appendStringValue(columnJSON, "id", projectSpecificID
					? SystemProjectSpecificIssueNoRT.getShowValue(column.getIDNumber(), column) : String.valueOf(column.getObjectID()));
			JSONUtility.appendIntegerValue(columnJSON, "id_so", sortID);
			JSONUtility.appendStringValue(columnJSON, "title", column.getSynopsis());
			JSONUtility.appendIntegerValue(columnJSON, "objectID", column.getObjectID(), true);
			columnsJSON.add(columnJSON.append("}").toString());
		}
		JSONUtility.appendJSONValue(sb, "itemsColumns", "[" + String.join(",", columnsJSON) + "]");
		List<String> rowsJSON = new ArrayList<>();
		for (TWorkItemBean row : rowItems.values()) {
			StringBuilder rowJSON = new StringBuilder("{");
			Map<Integer, Integer> rowCells = cells.getOrDefault(row.getObjectID(), Collections.emptyMap());
			for (Integer column : columnItems.keySet()) {
				Integer linkID = rowCells.get(column);
				if (linkID != null) {
					JSONUtility.appendIntegerValue(rowJSON, "f" + column, linkID);
					// the text of the link: the links hold none
					JSONUtility.appendStringValue(rowJSON, "f_d" + column, "");
				}
			}
			JSONUtility.appendStringValue(rowJSON, "f", row.getSynopsis());
			JSONUtility.appendStringValue(rowJSON, "itemID", String.valueOf(row.getObjectID()));
			JSONUtility.appendIntegerValue(rowJSON, "workItemID", row.getObjectID(), true);
			rowsJSON.add(rowJSON.append("}").toString());
		}
		JSONUtility.appendJSONValue(sb, "links", "[" + String.join(",", rowsJSON) + "]");
		JSONUtility.appendBooleanValue(sb, "readOnly", readOnly, true);
		return sb.append("}}").toString();
	}
}
