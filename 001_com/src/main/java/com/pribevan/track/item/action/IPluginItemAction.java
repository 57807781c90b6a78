package com.pribevan.track.item.action;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;

import java.util.Locale;
import java.util.Map;

/**
 * Prepares the item that an action (new, edit, copy, move) works on.
 */
public interface IPluginItemAction {

	/**
	 * The context of the item for the action. The workspace and item type come from projectID and
	 * issueTypeID, else from the parameters "projectID" and "issueTypeID" (String arrays).
	 */
	WorkItemContext next(Locale locale, TPersonBean personBean, Integer workItemID, Integer parentID,
			Map<String, Object> params, Integer projectID, Integer issueTypeID) throws PluginItemActionException;
}
