/*
 * Builds the comments tab of an item for the client. It fills an ItemDetailTabTO with the grid
 * layout's key, a fixed client class name, and the JSON that CommentJSON.encodeTabData makes from
 * the store fields, the columns and the item's comments.
 */
package com.pribevan.track.item.itemDetailTab.comment;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.IGridLayout;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.item.itemDetailTab.ItemDetailContext;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabTO;
import com.pribevan.track.plugin.ItemDetailTabDescriptor;

import java.util.List;
import java.util.Locale;

/**
 * The comments tab of an item.
 */
public class CommentTab {

	/**
	 * Each call creates a new CommentTabLayout.
	 */
	public IGridLayout getGridLayout() {
		return new CommentTabLayout();
	}

	/**
	 * The tab with its grid (store fields, columns) and the comments
	 */
	public ItemDetailTabTO createItemDetailTab(TWorkItemBean workItemBean, TPersonBean personBean, Locale locale, List<StoreModelField> storeFields,
			GridLayoutUI gridLayoutUI, ItemDetailTabDescriptor itemDetailTabDescriptor, ItemDetailContext itemDetailContext) {
		ItemDetailTabTO commentTab = new ItemDetailTabTO();
		commentTab.setGridKey(getGridLayout().getLayoutID());
		commentTab.setExtClassName("com.ralrorio.item.comment.CommentListView");
		// The comments are loaded by the item's object ID and project ID for the person and
		// locale, and are then embedded into the tab data.
		commentTab.setJsonData(CommentJSON.encodeTabData(storeFields, gridLayoutUI,
				CommentTabBL.getCommentsList(workItemBean.getObjectID(), workItemBean.getProjectID(), personBean, locale)));
		return commentTab;
	}
}
