/*
 * Turns an expense change notification into HTML for display, and into JSON and back. The HTML
 * comes from the budget converter with only its icon swapped, so expense changes render like
 * budget changes. The JSON holds the change detail, the render type, who made the change and the
 * history values that the base class writes. deserializeFromJson reads the same keys back into an
 * ExpenseChangeContentBean.
 */
package com.pribevan.track.generalNotification.contentConverter.impl;

import com.pribevan.track.beans.TGeneralNotificationBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean;
import com.pribevan.track.generalNotification.beans.BaseNotificationContentBean.JsonField;
import com.pribevan.track.generalNotification.beans.ExpenseChangeContentBean;
import com.pribevan.track.generalNotification.contentConverter.IContentConverter;
import com.pribevan.track.generalNotification.renderer.HtmlNotificationBean;

import java.util.Locale;

import net.sf.json.JSONObject;

/**
 * The content of an expense change: shown as a budget change is, with the expense icon.
 */
public class ExpenseContentConverter extends BaseContentConverter implements IContentConverter {

	@Override
	public HtmlNotificationBean createHtmlNotificationBean(TGeneralNotificationBean generalNotificationBean, BaseNotificationContentBean generalNotificationContentBean,
			TWorkItemBean workItemBean, String projectLabel, String itemID, Integer personID, Locale locale) {
		HtmlNotificationBean htmlNotificationBean = new BudgetContentConverter().createHtmlNotificationBean(generalNotificationBean,
				generalNotificationContentBean, workItemBean, projectLabel, itemID, personID, locale);
		if (htmlNotificationBean != null) {
			// The icon is the only part that differs from a budget change; a null result from the
			// budget converter is returned unchanged.
			htmlNotificationBean.setIconName("expense.gif");
		}
		return htmlNotificationBean;
	}

	@Override
	public String serializeIntoJson(BaseNotificationContentBean baseContentbean) {
		// The caller must pass an ExpenseChangeContentBean; any other content bean fails here with
		// a ClassCastException.
		ExpenseChangeContentBean expenseChangeContentBean = (ExpenseChangeContentBean) baseContentbean;
		JSONObject obj = new JSONObject();
		putIfValueNotNull(obj, JsonField.CHANGE_DETAIL.getName(), expenseChangeContentBean.getChangeDetail());
		putIfValueNotNull(obj, JsonField.RENDER_TYPE.getName(), expenseChangeContentBean.getRenderType());
		putIfValueNotNull(obj, JsonField.CHANGED_BY.getName(), expenseChangeContentBean.getChangedBy());
		serialzeHisotryValues(obj, expenseChangeContentBean);
		return obj.toString();
	}

	@Override
	public BaseNotificationContentBean deserializeFromJson(String jsonStr) {
		JSONObject json = JSONObject.fromObject(jsonStr);
		ExpenseChangeContentBean bean = new ExpenseChangeContentBean();
		// optString and optInt return "" and 0 for a missing key, so a detail, render type or
		// changer absent from the JSON comes back as "" or 0, not null.
		bean.setChangeDetail(json.optString(JsonField.CHANGE_DETAIL.getName()));
		bean.setRenderType(json.optInt(JsonField.RENDER_TYPE.getName()));
		bean.setChangedBy(json.optInt(JsonField.CHANGED_BY.getName()));
		deserializeHisotryValues(json, bean);
		return bean;
	}
}
