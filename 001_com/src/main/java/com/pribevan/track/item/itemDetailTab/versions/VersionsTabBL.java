/*
 * Builds the data for an item's versions tab: each stored version of a work item becomes a
 * VersionRow, which is encoded either as a flat grid list or as html-view groups keyed by day.
 * loadVersions drives the path getVersionRows, then createVersionRowByViewType and, for the html
 * view type, updateVersionRowForHtmlView; for the html view, prepareDataForHtmlView then groups
 * the rows newest day first. loadTabContext separately assembles the tab's JSON setup from the
 * item's edit context, the tab plugin and the user's saved grid layout. getItemVersionsJson lists
 * the versions as integer/string pairs. All methods are static and share no state apart from the
 * logger.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.gridLayout.GridLayoutBL;
import com.pribevan.track.gridLayout.GridLayoutFactory;
import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.itemDetailTab.IItemDetailTab;
import com.pribevan.track.item.itemDetailTab.ItemDetailBL;
import com.pribevan.track.item.itemDetailTab.ItemDetailContext;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabDescriptorUtil;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabTO;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.plugin.ItemDetailTabDescriptor;
import com.pribevan.track.plugin.PluginManager;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.IntegerStringBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VersionsTabBL {
	/**
	 * Orders dates newest first by swapping the arguments of Date.compareTo; both dates must be
	 * non-null.
	 */
	public static class DateComparator implements Comparator<Date> {
		@Override
		public int compare(Date date1, Date date2) {
			return date2.compareTo(date1);         	
		}
	}	
			
	/**
	 * Numeric view-type codes as they arrive in the viewType parameters: GRID is 1, HTML is 2.
	 */
	public enum ViewType {
		GRID(1),HTML(2);
		private int type;
		private ViewType(int type) {
			this.type = type;
		}		
		public int getType() {
			return type;
		}
	}	

	private static final Logger LOGGER = LogManager.getLogger(VersionsTabBL.class);

	/**
	 * Loads the item versions data for both grid and html view
	 * @param workItemID
	 * @param viewType
	 * @param locale
	 * @return
	 */
	static String loadVersions(Integer workItemID, Integer viewType, Locale locale) {
		// The view type is passed down so that html-only attributes are filled in only when they
		// are needed.
		List<VersionRow> versionRows = getVersionRows(workItemID, viewType, locale);
		// Null or 1 selects the flat grid JSON; every other value is encoded for the html view.
		if (viewType==null||viewType.equals(ViewType.GRID.getType())) {
			return VersionsJSON.encodeVersionRows(versionRows);
		}
		
		Map<Date, List<VersionRow>> lastEditToVersionRows = prepareDataForHtmlView(versionRows, locale);
		return VersionsJSON.encodeForHtmlView(lastEditToVersionRows, locale);
	}
	
	/**
	 * Builds the map having as key the commit date (without time) of the non-head versions ordered descending and
	 * as value the version rows belonging to that date.
	 * The head version is added as the first row of today's entry.
	 * @param versionRows
	 * @param locale
	 * @return
	 */
	private static Map<Date, List<VersionRow>> prepareDataForHtmlView(List<VersionRow> versionRows, Locale locale) {
		VersionRow headRow = null;
		// The reversed comparator makes iteration yield day keys newest first, e.g. today, then
		// yesterday, then three days ago.
		Map<Date, List<VersionRow>> lastEditToVersionRows = new TreeMap<Date, List<VersionRow>>(new DateComparator());		
		if (versionRows != null && !versionRows.isEmpty()) {
			for (VersionRow row : versionRows) {
				if (!row.isHead()) {
					Date committedAt = row.getCommittedAt();
					// Truncating to zero time gives all versions committed on the same day one
					// shared key; computeIfAbsent creates the day's list on first use, and rows
					// keep their input order within a day.
					Date lastEditCopy = DateTimeUtils.getZeroTimeDate(committedAt);					
					lastEditToVersionRows.computeIfAbsent(lastEditCopy, value -> new ArrayList<>()).add(row);
				} else {
					// If several rows are head, the last one seen is kept.
					headRow = row;
				}
			}
		}		
		// Today's entry is created even when no version was committed today, so the map always
		// holds at least this key, and the head row is put at index 0, ahead of versions committed
		// today.
		Date today = DateTimeUtils.getZeroTimeDate(new Date());
		List<VersionRow> todayRows = lastEditToVersionRows.get(today);
		if (todayRows == null) {
			todayRows = new ArrayList<VersionRow>();
			lastEditToVersionRows.put(today, todayRows);
		}
		todayRows.add(0, headRow);
		return lastEditToVersionRows;
	}
	
	/**
	 * Gets the version rows for the grid (flat version list) and for the recent tab (html view)
	 * @param workItemID
	 * @param viewType
	 * @param locale
	 * @return
	 */
	private static List<VersionRow> getVersionRows(Integer workItemID, Integer viewType, Locale locale) {
		// An empty list, not null, is returned when the item cannot be loaded or has no versions.
		List<VersionRow> versionRows = new ArrayList<VersionRow>();
		TWorkItemBean actualItem = null;
		try {
			// The item is loaded only to confirm it exists; a load failure is logged at warn level
			// and yields no rows.
			actualItem = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			//actualItem remains null
			LOGGER.warn("Loading the versions failed with " + e.getMessage());
		}
		if (actualItem != null) {
			List<TWorkItemBean> versionItems = ItemVersionBL.getItemVersions(workItemID);
			if (versionItems != null) {
				// Row order follows the order returned by getItemVersions.
				for (TWorkItemBean workItemBean : versionItems) {
					VersionRow versionRow = createVersionRowByViewType(workItemBean, viewType, locale);
					versionRows.add(versionRow);
				}
			}			
		}
		return versionRows;
	}	

	/**
	 * Creates a version row; it also populates the additional attributes for html view if necessary
	 * @param workItemBean
	 * @param viewType
	 * @param locale
	 * @return
	 */
	private static VersionRow createVersionRowByViewType(TWorkItemBean workItemBean, Integer viewType, Locale locale) {
		Integer itemID = workItemBean.getObjectID();
		Integer versionNo = workItemBean.getVersionNo();
		// Both the commit time and the creation time come from the version bean's created
		// timestamp, while changedAt comes from its last edit.
		Date committedAt = workItemBean.getCreated();
		Date changedAt = workItemBean.getLastEdit();
		Date createdAt = workItemBean.getCreated();
		String createdByLabel = null;
		Integer createdByID = null;
		Integer createdBy = workItemBean.getOriginatorID();
		Integer changedBy = workItemBean.getChangedByID();
		String versionName = workItemBean.getVersionName();
		boolean isHead = workItemBean.isHead();
		VersionRow versionRow = new VersionRow();
		versionRow.setItemID(itemID);
		versionRow.setHead(workItemBean.isHead());
		versionRow.setCommittedAt(committedAt);
		//common build option for version label
		String formattedVersionName = ItemVersionBL.getItemVersionLabel(workItemBean, workItemBean.isHead(), null, null, locale);	
		versionRow.setFormattedVersionName(formattedVersionName);
		TPersonBean createdByPerson = null;
		// Names are resolved through LookupContainer; a null ID or an unknown person leaves both
		// the label and createdByID null, since createdByID is read from the found bean rather
		// than from originatorID.
		if (createdBy != null) {
			createdByPerson = LookupContainer.getPersonBean(createdBy);
			if (createdByPerson != null) {
				createdByLabel = createdByPerson.getPureFullName();
				createdByID = createdByPerson.getObjectID();
			}
		}
		String changedByLabel = null;
		TPersonBean changedByPerson = null;
		if (changedBy != null) {
			changedByPerson = LookupContainer.getPersonBean(changedBy);
			if (changedByPerson != null) {
				changedByLabel = changedByPerson.getPureFullName();
			}
		}
		// The head row carries HEAD_VERSION_NO instead of its stored version number.
		if (isHead) {
			versionRow.setVersionNo(ItemVersionBL.HEAD_VERSION_NO);			
		} else {
			versionRow.setVersionNo(versionNo);
		}
		versionRow.setCreatedAt(createdAt);
		versionRow.setCreatedBy(createdByLabel);
		versionRow.setCreatedByID(createdByID);
		
		versionRow.setChangedAt(changedAt);
		versionRow.setChangedBy(changedByLabel);
		versionRow.setVersionName(versionName);
		// Html attributes are added only for view type 2, so grid rows carry no tooltip text or
		// localized details.
		if (viewType!=null&&viewType.equals(ViewType.HTML.getType())) {
			updateVersionRowForHtmlView(versionRow, isHead, changedAt, committedAt, versionNo, 
					versionName, createdByPerson, changedByPerson, locale);			
		}
		return versionRow;
	}

		
	/**
	 * Fills the html-only fields: an elapsed-time text, a localized details line, and elided and
	 * full version names.
	 */
	private static void updateVersionRowForHtmlView(VersionRow versionRow, boolean isHead, 
								Date changedAt, Date committedAt, Integer versionNo, String versionName, TPersonBean createdBy, TPersonBean changedBy, Locale locale) {
		//the head shows its last change, the other versions their commit date
		Date date = null;		
		if (isHead) {
			date = changedAt;
		} else {
			date = committedAt;
		}		
		String ago = DateTimeUtils.getInstance().formatDateAgo(date, locale);
		// Empty strings are used instead of null, so the message parameters never hold null, and
		// they overwrite the possibly null person labels the caller set.
		String createdByLbl = "";
		if (createdBy != null) {
			createdByLbl = createdBy.getPureFullName();
		}
		String changedByLbl = "";
		if (changedBy != null) {
			changedByLbl = changedBy.getPureFullName();
		}		
		String tooltip = LocalizeUtil.getLocalizedTextFromApplicationResources("versioning.lbl.switchVersion", locale);
		String versionDetails;
		// The head uses its template with tooltip, changer and elapsed time; other versions use
		// theirs with tooltip, version number, creator and elapsed time, in that parameter order.
		if (isHead) {
			versionRow.setVersionNo(ItemVersionBL.HEAD_VERSION_NO);
			String key = "versioning.browseVersions.versionRow.versionDetailsHead";
			versionDetails = LocalizeUtil.getParametrizedString(key, new Object[] {tooltip, changedByLbl, ago}, locale); 
		} else {
			versionRow.setVersionNo(versionNo);
			String key = "versioning.browseVersions.versionRow.versionDetails";
			versionDetails = LocalizeUtil.getParametrizedString(key, new Object[] {tooltip, versionNo, createdByLbl, ago}, locale);
		}
		versionRow.setVersionDetails(versionDetails);		
		// versionName is replaced by the elided text, so the full name survives only in
		// versionNameFull.
		String elidedVersionname = ItemVersionBL.elideVersionNameByChars(versionName, null);
		versionRow.setVersionNameElided(elidedVersionname);
		versionRow.setVersionNameFull(versionName);
		versionRow.setVersionName(elidedVersionname);		
		versionRow.setCreatedBy(createdByLbl);
		versionRow.setChangedBy(changedByLbl);
	}

	/**
	 * Loads the context required for rendering a tab
	 * @param workItemID
	 * @param personBean
	 * @param locale
	 * @return
	 */
	static String loadTabContext(Integer workItemID, TPersonBean personBean, Locale locale) {
		// The reply is a JSON object with success true and data.tabData holding the encoded tab,
		// or with only success false when the item cannot be loaded.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		TWorkItemBean workItemBean = null;
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException ex) {
			LOGGER.error(ex);
		}
		if (workItemBean != null) {
			// The context is built as for an edit action, using the item's project and list type,
			// and it feeds both the layout load and the tab plugin.
			WorkItemContext ctx = ItemBL.getWorkItemContext(
					Integer.valueOf(SystemAction.EDIT.getActionID()), workItemID,
					workItemBean.getProjectID(), workItemBean.getListTypeID(), null, false, personBean, locale);
			ItemDetailContext itemDetailContext = ItemDetailBL.getItemDetailContext(ctx, false, true);

			// The tab plugin is found by the VersionsTab class name and instantiated; its grid
			// layout ID keys both the user's saved layout and the factory layout that supplies the
			// store fields.
			ItemDetailTabDescriptor itemDetailTabDescriptor = ItemDetailTabDescriptorUtil
					.getItemDetailTabDescriptorByID(VersionsTab.class.getName());
			IItemDetailTab itemDetailTab = (IItemDetailTab) PluginManager.instanciatePluginClass(
					itemDetailTabDescriptor.getTheClassName());
				
			String gridKey = itemDetailTab.getGridLayout().getLayoutID();
			//load the current layout for this user
			GridLayoutUI gridLayoutUI = GridLayoutBL.loadLayout(gridKey, personBean, locale, itemDetailContext);
			IGridLayout gridLayout = GridLayoutFactory.getInstance().getGridLayout(gridKey);
			//fetch the fields in the store
			List<StoreModelField> storeFields = gridLayout.getStoreFields();
			
			ItemDetailTabTO detailTabFromPlugin = itemDetailTab.createItemDetailTab(workItemBean, personBean, locale, storeFields,
					gridLayoutUI, itemDetailTabDescriptor, itemDetailContext);
								
			String tabData = ItemDetailBL.encodeTab(detailTabFromPlugin);
			JSONUtility.appendBooleanValue(sb, "success", true);
			sb.append("\"data\": {");
			JSONUtility.appendJSONValue(sb, "tabData", tabData, true);
			sb.append("}");
		} else {
			JSONUtility.appendBooleanValue(sb, "success", false, true);
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Unlike loadVersions, this does not load the item first; the versions are converted to
	 * integer/string pairs and encoded as a JSON list.
	 */
	public static String getItemVersionsJson(Integer workItemID, Locale locale) {
		List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
		List<IntegerStringBean> itemVersionsConverted = ItemVersionHierarchyBL.convertItemVersionsToIntStringBean(itemVersions, locale);
		return JSONUtility.encodeJSONIntegerStringBeanList(itemVersionsConverted);
	}
}
