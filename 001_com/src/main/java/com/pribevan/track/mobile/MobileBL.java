package com.pribevan.track.mobile;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.json.JSONUtility;

import java.util.Locale;
import java.util.Map;

/**
 * The answers for the mobile application: a session of it is marked by its session attribute.
 */
public class MobileBL {

	/**
	 * The session attribute set when the mobile application signed in
	 */
	public static final String MOBILE_APPLICATION = "mobileApplication";

	private MobileBL() {
	}

	public static boolean isMobileApp(Map<String, Object> session) {
		return session != null && Boolean.TRUE.equals(session.get(MOBILE_APPLICATION));
	}

	/**
	 * The item as the mobile application shows it: {id, itemNo, title, description}; null if it
	 * does not exist.
	 */
	public static String getWorkItemDetail(Integer workItemID, Map<String, Object> session, TPersonBean personBean, Locale locale) {
		TWorkItemBean workItemBean;
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			return null;
		}
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendIntegerValue(sb, "id", workItemBean.getObjectID());
		JSONUtility.appendStringValue(sb, "itemNo", ItemBL.getItemNo(workItemBean));
		JSONUtility.appendStringValue(sb, "title", workItemBean.getSynopsis());
		JSONUtility.appendStringValue(sb, "description", workItemBean.getDescription(), true);
		return sb.append("}").toString();
	}
}
