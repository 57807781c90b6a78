/*
 * Prepares an existing item for editing by loading its context for the edit action, passing the
 * workspace, item type and parent through unchanged.
 */
package com.pribevan.track.item.action;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.screen.SystemAction;

import java.util.Locale;
import java.util.Map;

/**
 * The existing item, to be changed.
 */
public class EditItemActionPlugin implements IPluginItemAction {

	@Override
	public WorkItemContext next(Locale locale, TPersonBean personBean, Integer workItemID, Integer parentID,
			Map<String, Object> params, Integer projectID, Integer issueTypeID) throws PluginItemActionException {
		WorkItemContext workItemContext = ItemBL.getWorkItemContext(SystemAction.EDIT.getActionID(), workItemID,
				projectID, issueTypeID, parentID, false, personBean, locale);
		// A null context means the item could not be loaded, and the action reports it as missing
		// rather than returning null.
		if (workItemContext == null) {
			throw new PluginItemActionException("The item " + workItemID + " does not exist");
		}
		return workItemContext;
	}
}
