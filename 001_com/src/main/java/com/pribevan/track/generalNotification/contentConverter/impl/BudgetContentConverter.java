/*
 * Converts budget-change content between BudgetChangeContentBean and a JSON string, and builds the
 * HtmlNotificationBean shown for a stored notification. serializeIntoJson writes the change
 * detail, render type, changer and history entries through the base helpers; deserializeFromJson
 * reads the same keys back into a new bean. createHtmlNotificationBean combines the stored
 * notification row, its deserialized content, the work item and the labels the caller supplies.
 */
package com.pribevan.track.generalNotification.contentConverter.impl;

import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean.JsonField;
import com.pribevan.track.generalNotification.beans.BudgetChangeContentBean;
import com.pribevan.track.generalNotification.contentConverter.IContentConverter;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;
import com.pribevan.track.item.history.HistoryEntry;
import com.pribevan.track.util.DateTimeUtils;

import java.util.List;
import java.util.Locale;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BudgetContentConverter extends BaseContentConverter implements IContentConverter {

	private static final Logger LOGGER = LogManager.getLogger(BudgetContentConverter.class);

	/**
	 * Returns null, not an empty bean, when the content has no history entries, so callers must
	 * expect null. The person lookup runs before that check.
	 */
	@Override
	public HtmlNotificationBean createHtmlNotificationBean(TGeneralNotificationBean generalNotificationBean, BaseNotificationContentBean generalNotificationContentBean,
			TWorkItemBean workItemBeanParam, String projectLabel, String itemID, Integer personID, Locale locale) {
		TPersonBean changedByPerson = LookupContainer.getPersonBean(generalNotificationContentBean.getChangedBy());
		HtmlNotificationBean htmlNotificationBean = new HtmlNotificationBean();
		List<HistoryEntry> history = generalNotificationContentBean.getHistoryEntries();

		LOGGER.debug("Creating Budget change HTML notification from DB notification.");

		if(history == null || history.isEmpty())  {
			LOGGER.debug("The history entries are null or empty.");
			return null;
		}

		LOGGER.debug("NUmber of history entries: " + history.size());

		htmlNotificationBean.setHistoryEntries(history);
		htmlNotificationBean.setTitle(workItemBeanParam.getSynopsis());
		htmlNotificationBean.setWorkItemID(workItemBeanParam.getObjectID());
		htmlNotificationBean.setPersonID(generalNotificationContentBean.getChangedBy());
		// If the lookup finds no person, the changer name becomes an empty string rather than
		// null.
		htmlNotificationBean.setChangedByName(changedByPerson!=null?changedByPerson.getName():"");
		htmlNotificationBean.setLastEdit(generalNotificationBean.getCreated());
		htmlNotificationBean.setType(generalNotificationContentBean.getType());
		htmlNotificationBean.setIconName("plannedValue.gif");
		// The creation time is kept raw as the last edit and also formatted for the given locale
		// for display.
		htmlNotificationBean.setDateFormatted(DateTimeUtils.getInstance().
				formatDateAgo(generalNotificationBean.getCreated(), locale));
		htmlNotificationBean.setRenderType(generalNotificationContentBean.getRenderType());
		htmlNotificationBean.setProject(projectLabel);
		// The read flag is stored as a string on the notification row and converted to a boolean
		// here.
		htmlNotificationBean.setRead(BooleanFields.fromStringToBoolean(generalNotificationBean.getMessageRead()));
		htmlNotificationBean.setItemID(itemID);
		return htmlNotificationBean;

	}

	@Override
	public String serializeIntoJson(BaseNotificationContentBean baseContentbean) {
		JSONObject obj = new JSONObject();

		// The cast means any other bean type raises ClassCastException; null fields are left out
		// and history appears only when non-empty.
		BudgetChangeContentBean budgetChangeContentBean = (BudgetChangeContentBean)baseContentbean;

		putIfValueNotNull(obj, JsonField.CHANGE_DETAIL.getName(), budgetChangeContentBean.getChangeDetail());
		putIfValueNotNull(obj, JsonField.RENDER_TYPE.getName(), budgetChangeContentBean.getRenderType());
		putIfValueNotNull(obj, JsonField.CHANGED_BY.getName(), budgetChangeContentBean.getChangedBy());

		serialzeHisotryValues(obj, budgetChangeContentBean);

		return obj.toString();
	}

	@Override
	public BaseNotificationContentBean deserializeFromJson(String jsonStr) {
		JSONObject json = JSONObject.fromObject(jsonStr);

		BudgetChangeContentBean bean = new BudgetChangeContentBean();

		bean.setChangeDetail(json.optString(JsonField.CHANGE_DETAIL.getName()));
		// optInt gives 0 for a missing key, so a bean serialized with a null changedBy or
		// renderType comes back with 0 in that field, not null.
		bean.setRenderType(json.optInt(JsonField.RENDER_TYPE.getName()));
		bean.setChangedBy(json.optInt(JsonField.CHANGED_BY.getName()));

		// History is restored only when the key holds entries; otherwise the new bean's history
		// list stays null.
		deserializeHisotryValues(json, bean);

		return bean;
	}

}
