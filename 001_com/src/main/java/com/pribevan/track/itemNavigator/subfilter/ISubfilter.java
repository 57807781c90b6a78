package com.pribevan.track.itemNavigator.subfilter;

import com.pribevan.track.admin.customize.category.filter.tree.design.FieldExpressionInTreeTO;
import com.pribevan.track.admin.customize.category.filter.tree.design.FieldExpressionSimpleTO;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.report.execute.ReportBean;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A section of the item navigator's sidebar that narrows the item list to one of its nodes
 * (nodeObjectID).
 */
public interface ISubfilter {

	/**
	 * The field the subfilter narrows by (a system field ID, or a negative ID of a pseudo field).
	 */
	Integer getFieldID();

	/**
	 * The ID of the node of the object in the sidebar tree.
	 */
	String getNodeID(Integer objectID);

	/**
	 * Narrows the filter's selections (and, when filterExpressionTO is given, its expressions) to
	 * the node; answers the original selections that were changed, by field, or null.
	 */
	Map<Integer, Integer[]> updateFilterUpperTO(FilterUpperTO filterUpperTO, Integer subfilterObjectID, Locale locale,
			List<FieldExpressionSimpleTO> addedFieldExpressionSimpleList, List<FieldExpressionInTreeTO> filterExpressionTO,
			Map<Integer, Boolean> originalBooleanConfigs) throws NoDataException;

	/**
	 * The report beans of the node.
	 */
	List<ReportBean> filter(List<ReportBean> reportBeans, Integer nodeObjectID, Locale locale);

	/**
	 * The items of the node.
	 */
	List<TWorkItemBean> filterByWorkItemBean(List<TWorkItemBean> workItemBeans, Integer nodeObjectID, Locale locale);
}
