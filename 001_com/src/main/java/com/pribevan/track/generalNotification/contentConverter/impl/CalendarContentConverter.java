/*
 * Turns a calendar change notification into the bean that the HTML notification list renders, and
 * writes and reads its content as JSON. serializeIntoJson and deserializeFromJson mirror each
 * other over the same JsonField names: render type, changer, affected item IDs, and the history
 * values handled by the base converter. A calendar change is shown with the calendar icon and the
 * changer's name from LookupContainer.
 */
package com.pribevan.track.generalNotification.contentConverter.impl;

import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean.JsonField;
import com.pribevan.track.generalNotification.beans.CalendarChangeContentBean;
import com.pribevan.track.generalNotification.contentConverter.IContentConverter;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;
import com.pribevan.track.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The content of a calendar change: its history entries and the items whose dates it moves; it
 * belongs to no item.
 */
public class CalendarContentConverter extends BaseContentConverter implements IContentConverter {

	@Override
	public HtmlNotificationBean createHtmlNotificationBean(TGeneralNotificationBean generalNotificationBean, BaseNotificationContentBean generalNotificationContentBean,
			TWorkItemBean workItemBean, String projectLabel, String itemID, Integer personID, Locale locale) {
		// Without history entries there is nothing to show, so no bean is built and the caller
		// gets null.
		if (generalNotificationContentBean.getHistoryEntries() == null || generalNotificationContentBean.getHistoryEntries().isEmpty()) {
			return null;
		}
		TPersonBean changedByPerson = LookupContainer.getPersonBean(generalNotificationContentBean.getChangedBy());
		HtmlNotificationBean htmlNotificationBean = new HtmlNotificationBean();
		htmlNotificationBean.setHistoryEntries(generalNotificationContentBean.getHistoryEntries());
		htmlNotificationBean.setPersonID(generalNotificationContentBean.getChangedBy());
		// A changer that LookupContainer does not find shows as an empty name.
		htmlNotificationBean.setChangedByName(changedByPerson != null ? changedByPerson.getName() : "");
		htmlNotificationBean.setLastEdit(generalNotificationBean.getCreated());
		// The creation time feeds both the last edit and a relative date formatted for the locale.
		htmlNotificationBean.setDateFormatted(DateTimeUtils.getInstance().formatDateAgo(generalNotificationBean.getCreated(), locale));
		htmlNotificationBean.setIconName("calendar.png");
		htmlNotificationBean.setRenderType(generalNotificationContentBean.getRenderType());
		htmlNotificationBean.setRead(BooleanFields.fromStringToBoolean(generalNotificationBean.getMessageRead()));
		return htmlNotificationBean;
	}

	@Override
	public String serializeIntoJson(BaseNotificationContentBean baseContentbean) {
		// The cast requires the content to be a CalendarChangeContentBean; any other bean throws
		// ClassCastException.
		CalendarChangeContentBean calendarChangeContentBean = (CalendarChangeContentBean) baseContentbean;
		JSONObject obj = new JSONObject();
		putIfValueNotNull(obj, JsonField.RENDER_TYPE.getName(), calendarChangeContentBean.getRenderType());
		putIfValueNotNull(obj, JsonField.CHANGED_BY.getName(), calendarChangeContentBean.getChangedBy());
		// The affected item IDs are written as a JSON array only when set, and are read back
		// element by element as ints.
		if (calendarChangeContentBean.getAffectedItems() != null) {
			obj.put(JsonField.AFFECTED_ITEMS.getName(), JSONArray.fromObject(calendarChangeContentBean.getAffectedItems()));
		}
		serialzeHisotryValues(obj, calendarChangeContentBean);
		return obj.toString();
	}

	@Override
	public BaseNotificationContentBean deserializeFromJson(String jsonStr) {
		JSONObject json = JSONObject.fromObject(jsonStr);
		CalendarChangeContentBean bean = new CalendarChangeContentBean();
		// optInt gives 0 for a missing key, so a missing render type or changer comes back as 0,
		// not null.
		bean.setRenderType(json.optInt(JsonField.RENDER_TYPE.getName()));
		bean.setChangedBy(json.optInt(JsonField.CHANGED_BY.getName()));
		JSONArray affectedItems = json.optJSONArray(JsonField.AFFECTED_ITEMS.getName());
		if (affectedItems != null) {
			List<Integer> itemIDs = new ArrayList<>();
			for (int i = 0; i < affectedItems.size(); i++) {
				itemIDs.add(affectedItems.getInt(i));
			}
			bean.setAffectedItems(itemIDs);
		}
		deserializeHisotryValues(json, bean);
		return bean;
	}
}
