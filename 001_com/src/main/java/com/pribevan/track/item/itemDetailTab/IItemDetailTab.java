package com.pribevan.track.item.itemDetailTab;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.plugin.ItemDetailTabDescriptor;

import java.util.List;
import java.util.Locale;

/**
 * A tab of the item detail view.
 */
public interface IItemDetailTab {

	IGridLayout getGridLayout();

	/**
	 * Whether the tab is shown for the item.
	 */
	boolean showTab(TWorkItemBean workItemBean, Integer personID, ItemDetailContext itemDetailContext);

	ItemDetailTabTO createItemDetailTab(TWorkItemBean workItemBean, TPersonBean personBean, Locale locale, List<StoreModelField> storeFields,
			GridLayoutUI gridLayoutUI, ItemDetailTabDescriptor itemDetailTabDescriptor, ItemDetailContext itemDetailContext);

	/**
	 * Whether the tab is shown while a new item is created.
	 */
	boolean isPresentOnNewItem();
}
