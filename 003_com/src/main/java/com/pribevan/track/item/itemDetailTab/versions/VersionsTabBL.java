/*
 * Builds the JSON for an item's versions tab and for the version dropdown of the wiki view.
 * loadVersions loads the item, turns each stored version into a VersionRow through
 * createVersionRowByViewType, then either encodes the flat list or groups the rows by calendar
 * day, newest first, with the head row placed first under today. The HTML view code makes
 * updateVersionRowForHtmlView add localized text and elided names to each row. loadTabContext uses
 * the versions tab plugin and its grid layout to build the tab's descriptor JSON. All methods are
 * static and keep no state between calls.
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
	 * To sort the date group in descending order
	 *
	 */
	public static class DateComparator implements Comparator<Date> {
 
	    @Override
	    public int compare(Date date1, Date date2) {
	        // Arguments are swapped, which reverses natural order, so a later date sorts first:
	        // the second of a month comes before the first.
	        return date2.compareTo(date1);
	    }
	}
	
	/**
	 * The numeric codes are compared against the Integer viewType request parameter, not against
	 * the enum itself.
	 */
	public enum ViewType {
		
		GRID(1), 
		HTML(2);
	
		private int type;
		
		ViewType (int type) {
			this.type = type;
		}
		
		public int getType() {
	        return this.type;
	    }
		
	}

	private static final Logger LOGGER = LogManager.getLogger(VersionsTabBL.class);

	/**
	 * Load all the versions of an item
	 * @param workItemID
	 * @param viewType
	 * @param locale
	 * @return
	 */
	static String loadVersions(Integer workItemID, Integer viewType, Locale locale) {
		List<VersionRow> versionRows = getVersionRows(workItemID, viewType, locale);
		// Null or 1 gives the grid encoding; any other value, including one that is neither 1 nor
		// 2, takes the grouped HTML path.
		if (viewType == null || viewType.equals(ViewType.GRID.getType())) {
			return VersionsJSON.encodeVersionRows(versionRows);
		} else {
			Map<Date, List<VersionRow>> lastEditToVersionRows = prepareDataForHtmlView(versionRows, locale);
			return VersionsJSON.encodeForHtmlView(lastEditToVersionRows, locale);
		}
	}

	/**
	 * Prepares the data grouped by date & creates a virtual head node with today's date 
	 * (if not already present) with the head version as the first row 
	 * corresponding to the calendar view
	 * @param versionRows
	 * @param locale
	 * @return
	 */
	private static Map<Date, List<VersionRow>> prepareDataForHtmlView(List<VersionRow> versionRows, Locale locale) {
		VersionRow headRow = null;
		// The descending comparator makes the map iterate from the newest day to the oldest.
		Map<Date, List<VersionRow>> lastEditToVersionRows = new TreeMap<>(new DateComparator());
		if (versionRows != null && !versionRows.isEmpty()) {
			for (VersionRow row : versionRows) {
				if (!row.isHead()) {
					Date lastEdit = row.getLastEdit();
					// Rows whose lastEdit gives the same getZeroTimeDate value share one key, so
					// edits at 10:15 and 16:40 on one day fall into one group.
					Date lastEditCopy = DateTimeUtils.getZeroTimeDate(lastEdit);
					// The list for a day is created on that day's first row, and rows keep their
					// input order within the day.
					lastEditToVersionRows.computeIfAbsent(lastEditCopy, value -> new ArrayList<>()).add(row);
				} else {
					// The head row is kept out of the day groups and added separately below, under
					// today.
					headRow = row;
				}
			}
		}
		
		// A key for today is added even if no version was edited today, so the head row always has
		// a group.
		Date today = DateTimeUtils.getZeroTimeDate(new Date());
		List<VersionRow> todayRows = lastEditToVersionRows.get(today);
		
		if (todayRows == null) {
			todayRows = new ArrayList<>();
			lastEditToVersionRows.put(today, todayRows);
		}
		
		// The head goes to index 0 of today's list, ahead of that day's versions; if no row is
		// marked head, a null element is inserted.
		todayRows.add(0, headRow);				
		return lastEditToVersionRows;
	}

	/**
	 * Get the version rows from all the versions of an item
	 * @param workItemID
	 * @param viewType
	 * @param locale
	 * @return
	 */
	private static List<VersionRow> getVersionRows(Integer workItemID, Integer viewType, Locale locale) {
		List<VersionRow> versionRows = new ArrayList<VersionRow> ();
		
		TWorkItemBean actualItem = null;
		// A load failure is only logged, so the method returns an empty list rather than throwing;
		// a null item has the same result.
		try {
			actualItem = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			LOGGER.warn("Loading the versions failed with " + e.getMessage());
		}
		if (actualItem != null) {
			// Versions are fetched only after the item itself has loaded; a null result also
			// leaves the list empty.
			List<TWorkItemBean> versionItems = ItemVersionBL.getItemVersions(workItemID);
			if (versionItems != null) {
				for (TWorkItemBean workItemBean : versionItems) {
					VersionRow versionRow = createVersionRowByViewType(workItemBean, viewType, locale);
					versionRows.add(versionRow);
				}
			}
		}
		return versionRows;
	}

	/**
	 * Creates a version row for the given version & populate accordingly based on the view type
	 * @param workItemBean
	 * @param viewType
	 * @param locale
	 * @return
	 */
	private static VersionRow createVersionRowByViewType(TWorkItemBean workItemBean, Integer viewType, Locale locale) {
		Integer itemID = workItemBean.getObjectID();
		Integer versionNo = workItemBean.getVersionNo();
		Date lastEdit = workItemBean.getLastEdit();
		Date createdAt = workItemBean.getCreated();
		String createdByLabel = null;
		Integer createdByID = null;
		// The originator of each version is reported as its creator, and is resolved to a person
		// below.
		Integer createdBy = workItemBean.getOriginatorID();
		String versionName = workItemBean.getVersionName();
		boolean isHead = workItemBean.isHead();

		VersionRow versionRow = new VersionRow();
		versionRow.setItemID(itemID);
		versionRow.setHead(workItemBean.isHead());
		versionRow.setLastEdit(lastEdit);
		
		// For the grid view, the label is computed with both optional arguments null.
		String formattedVersionName = ItemVersionBL.getItemVersionLabel(workItemBean, workItemBean.isHead(), null, null, locale);
		versionRow.setFormattedVersionName(formattedVersionName);
		
		TPersonBean changedBy = null;
		if (createdBy != null) {
			changedBy = LookupContainer.getPersonBean(createdBy);
			if (changedBy!=null) {
				// The label stays null when the originator is missing or is not found by
				// LookupContainer.
				createdByLabel = changedBy.getFirstName() + " " + changedBy.getLastName();
				createdByID = changedBy.getObjectID();
			}
		}
		
		// The head row reports HEAD_VERSION_NO in place of its stored version number.
		if (isHead) {
			versionRow.setVersionNo(ItemVersionBL.HEAD_VERSION_NO);
		} else {
			versionRow.setVersionNo(versionNo);
		}
		versionRow.setCreatedAt(createdAt);
		versionRow.setCreatedBy(createdByLabel);
		versionRow.setCreatedByID(createdByID);
		versionRow.setVersionName(versionName);
		
		// Only the HTML code (2) adds the extra display fields; grid rows keep just the fields set
		// above.
		if (viewType != null && viewType.equals(ViewType.HTML.getType())) {
			updateVersionRowForHtmlView(versionRow, isHead, lastEdit, versionNo, versionName, changedBy, locale);
		}
		return versionRow;

	}

	/**
	 * Updating version row with the additional properties for the new UI
	 * @param versionRow
	 * @param isHead
	 * @param lastEdit
	 * @param versionNo
	 * @param versionName
	 * @param changedBy
	 * @param locale
	 */
	private static void updateVersionRowForHtmlView(VersionRow versionRow, boolean isHead, Date lastEdit, Integer versionNo, String versionName, TPersonBean changedBy, Locale locale) {
		// Relative "ago" text for the last edit, formatted for the locale.
		String ago = DateTimeUtils.getInstance().formatDateAgo(lastEdit, locale);
		String changedByLbl = "";
		if (changedBy != null) {
			changedByLbl = changedBy.getFirstName() + " " + changedBy.getLastName();
		}
		
		String tooltip = LocalizeUtil.getLocalizedTextFromApplicationResources("versioning.lbl.switchVersion", locale);
		
		String versionDetails;
		// The head message gets three parameters; other versions get four, with versionNo added
		// second.
		if (isHead) {
			versionRow.setVersionNo(ItemVersionBL.HEAD_VERSION_NO);
			String key = "versioning.browseVersions.versionRow.versionDetailsHead";
			versionDetails = LocalizeUtil.getParametrizedString(key, new Object[] {tooltip, changedByLbl, ago}, locale);
		} else {
			versionRow.setVersionNo(versionNo);
			String key = "versioning.browseVersions.versionRow.versionDetails";
			versionDetails = LocalizeUtil.getParametrizedString(key, new Object[] {tooltip, versionNo, changedByLbl, ago}, locale);
		}
		versionRow.setVersionDetails(versionDetails);	
		
		// versionName is overwritten with the elided text for display, and the untouched name is
		// kept in versionNameFull.
		String elidedVersionname = ItemVersionBL.elideVersionNameByChars(versionName, null);
		versionRow.setVersionNameElided(elidedVersionname);
		versionRow.setVersionNameFull(versionName);
		versionRow.setVersionName(elidedVersionname);
		// Unlike the grid path, an unknown person gives an empty string here instead of null.
		versionRow.setCreatedBy(changedByLbl);
	}

	/**
	 * Get the version tab data for loading the grid
	 * @param workItemID
	 * @param personBean
	 * @param locale
	 * @return
	 */
	static String loadTabContext(Integer workItemID, TPersonBean personBean, Locale locale) {
		// The JSON is built by hand; if the item cannot be loaded, only a false success flag is
		// written.
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		TWorkItemBean workItemBean = null;
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException ex) {
			LOGGER.error(ex);
		}
		if (workItemBean!=null) {
			// The context is built for the EDIT action, using the item's own project and item
			// type.
			WorkItemContext ctx = ItemBL.getWorkItemContext(Integer.valueOf(SystemAction.EDIT.getActionID()), workItemID,
					workItemBean.getProjectID(), workItemBean.getListTypeID(), 
					null, false, personBean, locale);
			ItemDetailContext itemDetailContext = ItemDetailBL.getItemDetailContext(ctx, false, true);
			// The versions tab plugin is found by the VersionsTab class name and instantiated, and
			// its grid layout ID then keys both the user's layout and the store fields.
			ItemDetailTabDescriptor itemDetailTabDescriptor = ItemDetailTabDescriptorUtil.getItemDetailTabDescriptorByID(VersionsTab.class.getName());
			IItemDetailTab itemDetailTab = (IItemDetailTab)PluginManager.instanciatePluginClass(itemDetailTabDescriptor.getTheClassName());
			String gridKey = itemDetailTab.getGridLayout().getLayoutID();
			GridLayoutUI gridLayoutUI = GridLayoutBL.loadLayout(gridKey, personBean, locale, itemDetailContext);
			
			IGridLayout gridLayout = GridLayoutFactory.getInstance().getGridLayout(gridKey);
			List<StoreModelField> storeFields = gridLayout.getStoreFields();
			ItemDetailTabTO detailTabFromPlugin = itemDetailTab.createItemDetailTab(workItemBean, personBean, 
					locale, storeFields, gridLayoutUI, itemDetailTabDescriptor, itemDetailContext);
			// The plugin's encoded tab is nested as the tabData member of the data object.
			String tabData = ItemDetailBL.encodeTab(detailTabFromPlugin);
			JSONUtility.appendBooleanValue(sb, "success", true);
			sb.append("\"data\": {");
			JSONUtility.appendJSONValue(sb, "tabData", tabData, true);
			sb.append("}");
		} else {
			JSONUtility.appendBooleanValue(sb, "success", false);
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Gets the versions as json for a workItem: used in the Wiki view
	 * @param workItemID
	 * @param locale
	 * @return
	 */
	public static String getItemVersionsJson(Integer workItemID, Locale locale) {
		List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
		// Every version is converted into an ID and label pair for the wiki dropdown before it is
		// encoded.
		List<IntegerStringBean> itemVersionsConverted = ItemVersionHierarchyBL.convertItemVersionsToIntStringBean(itemVersions, locale);
		return JSONUtility.encodeJSONIntegerStringBeanList(itemVersionsConverted);
	}

}
