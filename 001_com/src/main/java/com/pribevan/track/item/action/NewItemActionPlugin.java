/*
 * Builds a context for a brand-new item from the workspace and item type, taken from the arguments
 * or else from the request parameters, then places the item under the given parent.
 */
package com.pribevan.track.item.action;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;

import java.util.Locale;
import java.util.Map;

/**
 * A new item of the workspace and item type, with the workspace's defaults, under the parent if
 * one is given.
 */
public class NewItemActionPlugin implements IPluginItemAction {

	@Override
	public WorkItemContext next(Locale locale, TPersonBean personBean, Integer workItemID, Integer parentID,
			Map<String, Object> params, Integer projectID, Integer issueTypeID) throws PluginItemActionException {
		if (projectID == null) {
			projectID = ItemActionUtil.getIntegerParam(params, "projectID");
		}
		if (issueTypeID == null) {
			issueTypeID = ItemActionUtil.getIntegerParam(params, "issueTypeID");
		}
		// Both values must resolve, so a parameter such as ["abc"] counts as missing and stops the
		// action here.
		if (projectID == null || issueTypeID == null) {
			throw new PluginItemActionException("A new item needs a workspace and an item type");
		}
		WorkItemContext workItemContext = FieldsManagerRT.getWorkItemContextForNew(projectID, issueTypeID, personBean, locale);
		// parentID is set as given, so a null value leaves the new item without a parent.
		workItemContext.getWorkItemBean().setSuperiorworkitem(parentID);
		return workItemContext;
	}
}
