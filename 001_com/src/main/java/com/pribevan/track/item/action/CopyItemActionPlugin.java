/*
 * Prepares a copy of an existing item. It loads the source item's context for the copy action,
 * swaps in a duplicated bean stripped of its identity and assigned to the acting person, and
 * returns that context so the copy can be edited.
 */
package com.pribevan.track.item.action;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.screen.SystemAction;

import java.util.Locale;
import java.util.Map;

/**
 * A new item with the values of an existing one, created by the person.
 */
public class CopyItemActionPlugin implements IPluginItemAction {

	@Override
	public WorkItemContext next(Locale locale, TPersonBean personBean, Integer workItemID, Integer parentID,
			Map<String, Object> params, Integer projectID, Integer issueTypeID) throws PluginItemActionException {
		WorkItemContext original = FieldsManagerRT.loadWorkItem(personBean, workItemID, locale, SystemAction.COPY.getActionID());
		if (original == null) {
			throw new PluginItemActionException("The item " + workItemID + " does not exist");
		}
		TWorkItemBean copy = ItemBL.copy(original.getWorkItemBean());
		// Clearing the object ID, number and UUID and marking the bean new leaves the copy with
		// none of the source item's identifiers.
		copy.setObjectID(null);
		copy.setNew(true);
		copy.setOriginatorID(personBean.getObjectID());
		copy.setIDNumber(null);
		copy.setUuid(null);
		original.setWorkItemBean(copy);
		original.setWorkItemBeanOriginal(null);
		return original;
	}
}
