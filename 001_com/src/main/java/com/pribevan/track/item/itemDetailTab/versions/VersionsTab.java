/*
 * Supplies the versions tab of the item detail view. showTab decides visibility, and
 * createItemDetailTab fills a transfer object with a grid layout key, the client view class name
 * and a JSON payload. The tab is shown only when the item's project, that project's type, and the
 * item type under that project type are all marked as versioned. Every other path returns false.
 * The tab is not offered on a new item.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.admin.customize.projectType.ProjectTypesBL;
import com.pribevan.track.admin.customize.versioningConfig.ItemTypeVersioningBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TProjectTypeBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.item.itemDetailTab.IItemDetailTab;
import com.pribevan.track.item.itemDetailTab.ItemDetailContext;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabBase;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabTO;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.plugin.ItemDetailTabDescriptor;

import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Item detail tab for item versioning (audit trail)
 *
 */
public class VersionsTab extends ItemDetailTabBase implements IItemDetailTab {	
	private static final Logger LOGGER = LogManager.getLogger(VersionsTab.class);	
	
	@Override
	public IGridLayout getGridLayout() {		
		return new VersionsTabLayout();
	}

	@Override
	public boolean showTab(TWorkItemBean workItemBean, Integer personID, ItemDetailContext itemDetailContext) {

		// get item project ID and type ID
		Integer projectID = workItemBean.getProjectID();
		Integer itemTypeID = workItemBean.getListTypeID();
		
		// get project
        TProjectBean projectBean = LookupContainer.getProjectBean(projectID);
        // A missing project bean hides the tab instead of failing.
        if (projectBean != null && projectBean.isVersioned()) { 
        	// versioning is enabled for the current item's project
        	LOGGER.debug("Versioning is enabled for project: " + projectID);
        	
        	// get project type
        	Integer projectTypeID = projectBean.getProjectType();
        	TProjectTypeBean projectType= ProjectTypesBL.loadByPrimaryKey(projectTypeID);
        	LOGGER.debug("Versioning is enabled for project type:" + projectTypeID); //TODO: overlap with next if statement
        	// The project type and item type switches are checked only after the project passes,
        	// so the item type setting alone cannot show the tab.
        	if (projectType.isVersioned()) {
        		// if versioning is enabled for the current item's project type, check if versioning is enabled for
        		// this item's type and therefore show the tab
        		boolean enabledForItemType = ItemTypeVersioningBL.isVersioned(projectTypeID, itemTypeID);
        		LOGGER.debug("Versioning for item type " + itemTypeID + ": " + enabledForItemType);
            	return enabledForItemType;
            }
        }
		
		return false;
	}
	
	@Override
	public ItemDetailTabTO createItemDetailTab(TWorkItemBean workItemBean, TPersonBean personBean, Locale locale, List<StoreModelField> storeFields,
			GridLayoutUI gridLayoutUI, ItemDetailTabDescriptor itemDetailTabDescriptor, ItemDetailContext itemDetailContext) {
		
		ItemDetailTabTO versionsTab = new ItemDetailTabTO();

		// set the grid layout
		String gridKey = getGridLayout().getLayoutID();
		versionsTab.setGridKey(gridKey);

		//extClassName
		String extClassName = "com.ralrorio.item.versions.browse.VersionsListView";
		versionsTab.setExtClassName(extClassName);
		
		/*
		 * Create the json data
		 */
		StringBuilder jsonData = new StringBuilder();
		// The payload is one object: layout and field data first, then typeflag when known, then
		// isHead, then versionsCount, whose append passes true as the closing member.
		jsonData.append("{");
		
		// store fields and layout 
		jsonData.append(encodeItemGridLayoutAndFields(storeFields, gridLayoutUI, locale));
		
		// set the versions count and item type
		int versionsCount = 1;
		// versionsCount stays 1 only when the lookup returns null. An empty list gives 0, and
		// three stored versions give 3.
		List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemBean.getObjectID());
		if (itemVersions != null) {
			versionsCount = itemVersions.size();
		}
		
		TListTypeBean listTypeBean = LookupContainer.getItemTypeBean(workItemBean.getListTypeID());
		// typeflag is omitted when the item type is not found in the lookup container.
		if (listTypeBean != null) {
			Integer typeflag = listTypeBean.getTypeflag();
			JSONUtility.appendIntegerValue(jsonData, "typeflag", typeflag);
		}
		JSONUtility.appendBooleanValue(jsonData, "isHead", workItemBean.isHead());
		JSONUtility.appendIntegerValue(jsonData, "versionsCount", versionsCount, true);
		
		jsonData.append("}");
		versionsTab.setJsonData(jsonData.toString());

		return versionsTab;		
	}

	@Override
	public boolean isPresentOnNewItem() {		
		return false;
	}

}
