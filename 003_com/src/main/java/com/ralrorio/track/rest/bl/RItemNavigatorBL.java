/*
 * Builds the column layout of an item list view for a query and encodes it as JSON.
 * loadListViewConfig creates a query context for the person and picks a view descriptor among
 * those offered in the full perspective. It then loads the matching list view configuration.
 * Finally it resolves the column field ids to field names, so that RItemNavigatorJSON can label
 * the layout.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.base.BaseTFieldBean;
import com.pribevan.track.itemNavigator.ItemListViewConfigBL;
import com.pribevan.track.itemNavigator.ItemListViewConfigTO;
import com.pribevan.track.itemNavigator.QueryContext;
import com.pribevan.track.itemNavigator.QueryContextUtil;
import com.pribevan.track.itemNavigator.layout.LayoutFieldTO;
import com.pribevan.track.itemNavigator.viewPlugin.ViewDescriptorBL;
import com.pribevan.track.perspective.Perspective;
import com.pribevan.track.plugin.IssueListViewDescriptor;
import com.ralrorio.track.rest.json.RItemNavigatorJSON;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RItemNavigatorBL {

	private static final Logger LOGGER = LogManager.getLogger(RItemNavigatorBL.class);

	private static final RItemNavigatorBL instance = new RItemNavigatorBL();

	private RItemNavigatorBL() {

	}

	public static RItemNavigatorBL getInstance() {
		return instance;
	}

	/**
	 * Load the list view configuration
	 * 
	 * @param queryType
	 * @param queryID
	 * @param viewID
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public String loadListViewConfig(Integer queryType, Integer queryID, String viewID, TPersonBean personBean,
			Locale locale) {
		// The same action id and perspective type go into the descriptor lookup, the query context
		// and the config load, so all three refer to one setting.
		Integer appActionID = 3;
		Integer perspectiveType = Perspective.FULL.getType();
		if (viewID == null) {
			// With no view given, the flat grid view plugin is used.
			viewID = "com.ralrorio.itemNavigator.FlatGridViewPlugin"; // default: flat view
		}
		LOGGER.debug("Loading list view config, viewID: " + viewID);
		List<IssueListViewDescriptor> descriptors = ViewDescriptorBL.getViewDescriptors(personBean, perspectiveType,
				false);
		QueryContext queryContext = QueryContextUtil.createQueryContext(null, queryType, queryID, null,
				personBean.getObjectID(), locale, appActionID);

		// The descriptor and the config use the query type and id as the query context holds them,
		// not the raw parameters.
		IssueListViewDescriptor selectedViewDescriptor = ViewDescriptorBL.getDescriptor(personBean, descriptors, false,
				queryContext.getQueryType(), queryContext.getQueryID(), viewID, perspectiveType, appActionID);
		ItemListViewConfigTO itemListViewConfigTO = ItemListViewConfigBL.getItemListViewConfig(queryContext.getId(),
				queryContext.getQueryType(), queryContext.getQueryID(), null, personBean, locale, false, false,
				selectedViewDescriptor, null, null, false, perspectiveType, appActionID);
		Map<Integer, String> fieldIDToName = getFieldIDToName(itemListViewConfigTO);
		return RItemNavigatorJSON.getInstance().encodeLayout(itemListViewConfigTO, fieldIDToName);
	}

	/**
	 * Collects the distinct column field ids of the layout, loads those fields and maps each id to
	 * its name. With no layout or no column list, the id set stays empty. If two loaded beans
	 * share an id, say 5, the merge function keeps the first name, so toMap does not fail on the
	 * duplicate key.
	 */
	private static Map<Integer, String> getFieldIDToName(ItemListViewConfigTO itemListViewConfigTO) {
		Set<Integer> fieldIDs = new HashSet<Integer>();
		if (itemListViewConfigTO.getLayoutTO()!=null && itemListViewConfigTO.getLayoutTO().getColumnFields()!=null) {
			fieldIDs = itemListViewConfigTO.getLayoutTO().getColumnFields().stream()
					.map(LayoutFieldTO::getFieldID)
					.collect(Collectors.toSet());
		}
		List<TFieldBean> fields = FieldBL.loadByFieldIDs(fieldIDs);

		return fields.stream()
				.collect(Collectors.toMap(BaseTFieldBean::getObjectID, BaseTFieldBean::getName, (b1, b2) -> b1));
	}
	
}
