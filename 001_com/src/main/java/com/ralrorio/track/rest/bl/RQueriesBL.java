/*
 * Produces the JSON response strings for the REST calls that deal with saved and ad-hoc queries.
 * It covers listing the query tree visible to a person, running a saved query by ID, running an
 * unsaved filter, and loading a filter's configuration with its select lists. Both execution paths
 * follow the same pipeline: a facade returns ReportBeans, RBeanConverter turns them into
 * RWorkItemBean objects using the state-to-CSS map, and RItemsJSON encodes the result. A
 * TooManyItemsToLoadException is logged and becomes a JSON error instead of propagating. The class
 * is a stateless singleton reached through getInstance.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.customize.category.CategoryPickerBL;
import com.pribevan.track.admin.customize.category.filter.QNode;
import com.pribevan.track.admin.customize.category.filter.execute.FilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.TreeFilterExecuterFacade;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.TooManyItemsToLoadException;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterSelectsListsLoader;
import com.pribevan.track.admin.customize.category.filter.tree.design.FilterUpperTO;
import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.util.TreeNode;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.beans.RWorkItemBean;
import com.ralrorio.track.rest.beans.converter.RBeanConverter;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestJsonField;
import com.ralrorio.track.rest.json.RItemsJSON;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RQueriesBL {
	
	private static final Logger LOGGER = LogManager.getLogger(RQueriesBL.class);
	
	/**
	 * Created eagerly when the class loads; the class keeps no per-call state, so this one
	 * instance can serve all callers.
	 */
	private static final RQueriesBL instance = new RQueriesBL();
	
	private RQueriesBL() {}
	
	public static RQueriesBL getInstance() {
		return instance;
	}
	
	/**
	 * Builds the object by hand, with the success flag set to true and "queries" holding the
	 * serialized tree nodes of the person's query tree.
	 */
	public String getQueries(TPersonBean personBean) throws JsonProcessingException{
		List<TreeNode> queries = CategoryPickerBL.getQueryrNodesEager(personBean.getObjectID(), personBean.getLocale());
		// The writer's filter, registered under the TREE_NODE name, drops the fields listed in
		// IGNORED_FIELDS_FROM_TREE_NODE from every serialized TreeNode.
		ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(RCommonHelper.getInstance().getFilterForExcludingFields(RestJsonField.TREE_NODE.getName(), RCommonHelper.IGNORED_FIELDS_FROM_TREE_NODE));
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, RestJsonField.SUCCESS.getName(), true);
		JSONUtility.appendJSONValue(sb, "queries", writer.writeValueAsString(queries),true);
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * A null queryID returns a serialized RSuccessBean with success false rather than a JSON error
	 * string, so callers get two different failure shapes from this method.
	 */
	public String executeQuery(TPersonBean personBean, Integer queryID, boolean hierarchical, Locale locale) throws JsonProcessingException{
		if (queryID == null) {
			ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(null);
			return writer.writeValueAsString(new RSuccessBean(null, false, "Please specify the query ID"));
		}
		
		try {
			// Items are loaded in the person's own locale, while the locale parameter is used only
			// in the conversion step below.
			ReportBeans reportBeans = FilterExecuterFacade.getSavedFilterReportBeans(queryID, personBean.getLocale(), personBean, true, new LinkedList(), null, null, null);
			// The converter receives the state-to-CSS map so that each work item can carry the
			// style of its state.
			Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
			List<RWorkItemBean> result = RBeanConverter.getInstance().toRWorkItemBeans(reportBeans, hierarchical,  null, null, stateIDToCss, locale);
			
			return RItemsJSON.getInstance().encodeItems(RCommonHelper.getInstance().convertToJson(result)); 
		} catch (TooManyItemsToLoadException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return JSONUtility.encodeJSONError("Too many items to load");
		}
	}
	
	/**
	 * Runs the filter in filterUpperTO without saving it. A null filter returns the empty object
	 * "{}" rather than an error, and this method declares no checked exception.
	 */
	public String executeCustomQuery(FilterUpperTO filterUpperTO, TPersonBean personBean, boolean hierarchical, Locale locale) {
		if (filterUpperTO != null) {
			QNode qNode = new QNode();
			qNode.setType(0);
			
			
			try {
				ReportBeans reportBeans = TreeFilterExecuterFacade.getInstance().getInstantFilterReportBeans(filterUpperTO, qNode, null, personBean.getLocale(), personBean, new LinkedList(), null, null);
				Map<Integer, String> stateIDToCss = StatusBL.getStateIDToCss();
				List<RWorkItemBean> result = RBeanConverter.getInstance().toRWorkItemBeans(reportBeans, hierarchical, null, null, stateIDToCss, locale);
				return RItemsJSON.getInstance().encodeItems(RCommonHelper.getInstance().convertToJson(result)); 
			} catch (TooManyItemsToLoadException ex) {
				LOGGER.error(ExceptionUtils.getStackTrace(ex));
				return JSONUtility.encodeJSONError("Too many items to load");
			}
			
		}
		return "{}";
	}
	
	public String loadReportConfigBean(FilterUpperTO filterUpperTOParam, boolean firstLoad, TPersonBean personBean) throws JsonProcessingException{
		if (filterUpperTOParam != null) {
			FilterUpperTO reportConfigBeanResult = FilterSelectsListsLoader.loadFilterSelects(filterUpperTOParam, personBean, personBean.getLocale(), firstLoad, false,  null, null);
			// The person lists are replaced in place before serialization; the writer below must
			// see the converted REST person beans.
			converFilterUpperTO(reportConfigBeanResult);
			ObjectWriter writer = RCommonHelper.getInstance().getObjectWriter(RCommonHelper.getInstance().getFilterForExcludingFields(RestJsonField.TREE_NODE.getName(), RCommonHelper.IGNORED_FIELDS_FROM_TREE_NODE));
			StringBuilder sb = new StringBuilder();
			
			sb.append("{");
			JSONUtility.appendBooleanValue(sb, "success", true);
			JSONUtility.appendJSONValue(sb, "config", writer.writeValueAsString(reportConfigBeanResult), true);
			sb.append("}");
			return sb.toString();
		} 
		// Reached only when filterUpperTOParam is null.
		return JSONUtility.encodeJSONError("An unexpected error has occured");
	}
	/**
	 * Replaces each of the five person lists (managers, originators, changed-bys, responsibles,
	 * consultants/informants) with the result of RBeanConverter.toRPersonBean, which mutates the
	 * passed object.
	 */
	private void converFilterUpperTO(FilterUpperTO filterUpperTO) {
		
		filterUpperTO.setManagers(RBeanConverter.getInstance().toRPersonBean(filterUpperTO.getManagers()));
		filterUpperTO.setOriginators(RBeanConverter.getInstance().toRPersonBean(filterUpperTO.getOriginators()));
		filterUpperTO.setChangedBys(RBeanConverter.getInstance().toRPersonBean(filterUpperTO.getChangedBys()));
		filterUpperTO.setResponsibles(RBeanConverter.getInstance().toRPersonBean(filterUpperTO.getResponsibles()));
		filterUpperTO.setConsultantsInformants(RBeanConverter.getInstance().toRPersonBean(filterUpperTO.getConsultantsInformants()));
		
	}
	
}
