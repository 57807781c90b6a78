/*
 * Builds the display bean for an item-reminder notification, and converts its content to and from
 * JSON. createHtmlNotificationBean passes the stored history entries through unchanged, adds
 * title, author, times and a fixed calendar icon, and returns null when there are no entries. The
 * JSON methods hand the history values to base-class helpers.
 */
package com.pribevan.track.generalNotification.contentConverter.impl;

import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.ItemReminderContentBean;
import com.pribevan.track.generalNotification.contentConverter.IContentConverter;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;
import com.pribevan.track.item.history.HistoryEntry;
import com.pribevan.track.util.DateTimeUtils;

import java.util.List;
import java.util.Locale;

import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ItemReminderContentConverter extends BaseContentConverter implements IContentConverter {
	private static final Logger LOGGER = LogManager.getLogger(ItemReminderContentConverter.class);

	@Override
	public HtmlNotificationBean createHtmlNotificationBean(TGeneralNotificationBean generalNotificationBean,
			BaseNotificationContentBean generalNotificationContentBean, TWorkItemBean workItemBean, String projectLabel,
			String itemID, Integer personID, Locale locale) {
		LOGGER.debug("Creating HTML Item reminder notification from DB bean.");
		// An unknown author gives a null bean, which becomes an empty name below.
		TPersonBean changedByPerson = LookupContainer.getPersonBean(generalNotificationContentBean.getChangedBy());
		HtmlNotificationBean htmlNotificationBean = new HtmlNotificationBean();
		List<HistoryEntry> history = generalNotificationContentBean.getHistoryEntries();
		// A null or empty history list makes the method return null.
		if (history != null && !history.isEmpty()) {
			LOGGER.debug("Size of history entries: " + history.size());
			htmlNotificationBean.setHistoryEntries(history);
			// Unlike the issue converter, workItemBean is used without a null check, so callers
			// must pass an item whenever history is present.
			htmlNotificationBean.setTitle(workItemBean.getSynopsis());
			htmlNotificationBean.setWorkItemID(workItemBean.getObjectID());
			htmlNotificationBean.setPersonID(generalNotificationContentBean.getChangedBy());
			htmlNotificationBean.setChangedByName(changedByPerson != null ? changedByPerson.getName() : "");
			htmlNotificationBean.setLastEdit(generalNotificationBean.getCreated());
			htmlNotificationBean.setIconName("calendar.png");
			htmlNotificationBean.setDateFormatted(DateTimeUtils.getInstance().formatDateAgo(generalNotificationBean.getCreated(), locale));
			htmlNotificationBean.setProject(projectLabel);
			htmlNotificationBean.setRead(BooleanFields.fromStringToBoolean(generalNotificationBean.getMessageRead()));
			// itemID is passed through as it is, including null.
			htmlNotificationBean.setItemID(itemID);
			return htmlNotificationBean;
		}
		LOGGER.debug("Failed to generate Item reminder HTML notification! The history entries are null or empty."); 
		return null;
	}

	@Override
	public String serializeIntoJson(BaseNotificationContentBean baseContentbean) {
		JSONObject obj = new JSONObject();
		// All content is written by the base helper serialzeHisotryValues; nothing else is added
		// to the object.
		serialzeHisotryValues(obj, baseContentbean);
		return obj.toString();
	}

	@Override
	public BaseNotificationContentBean deserializeFromJson(String jsonStr) {
		JSONObject json = JSONObject.fromObject(jsonStr);
		ItemReminderContentBean bean = new ItemReminderContentBean();
		// The base helper deserializeHisotryValues fills the new reminder bean from the parsed
		// JSON.
		deserializeHisotryValues(json, bean);
		return bean;
	}
}
