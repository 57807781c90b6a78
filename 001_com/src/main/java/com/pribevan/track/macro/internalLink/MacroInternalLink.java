package com.pribevan.track.macro.internalLink;

import com.pribevan.track.macro.MacroBaseImpl;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.report.execute.ReportBean;

import java.util.Map;

import net.sf.json.JSONObject;

import org.jsoup.nodes.Entities;

/**
 * The internal link macro: [{internalLink {"workItemID":"5","type":"item"}/}] links to an item or
 * a wiki document of this program; its text is the item's title, a field's value ("fieldID") or
 * a text template ("linkText").
 */
public class MacroInternalLink extends MacroBaseImpl {

	public static final String TAG_NAME = "internalLink";

	/**
	 * The parameters of the macro.
	 */
	public enum MacroInternalLinkParam {
		WORKITEM_ID("workItemID"),
		TYPE("type"),
		HREF("href"),
		TARGET("target"),
		TAG_CONTENT("tagContent"),
		LINK_TEXT("linkText"),
		FIELD_ID("fieldID");

		private final String name;

		MacroInternalLinkParam(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * What the link goes to.
	 */
	public enum MacroInternalLinkType {
		ITEM("item"),
		DOCUMENT("document");

		private final String name;

		MacroInternalLinkType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	@Override
	public String format(MacroDef macroDef, MacroContext macroContext) {
		JSONObject params = macroDef.getJsonParameters();
		Integer itemID = getMainEntityID(params);
		Map<Integer, ReportBean> reportBeans = macroContext.getItemIDToInternalLinkReportBeanMap();
		ReportBean reportBean = itemID == null || reportBeans == null ? null : reportBeans.get(itemID);
		String tagContent = params == null ? "" : params.optString(MacroInternalLinkParam.TAG_CONTENT.getName(), "");
		if (reportBean == null) {
			// the item is gone or the person may not read it: the text without the link
			return Entities.escape(tagContent);
		}
		Integer fieldID = null;
		if (params.containsKey(MacroInternalLinkParam.FIELD_ID.getName())) {
			fieldID = params.optInt(MacroInternalLinkParam.FIELD_ID.getName(), -1000);
		}
		String linkText = MacroInternalLinkTextBL.getLinkText(reportBean.getWorkItemBean(), reportBean.getShowValuesMap(),
				params.optString(MacroInternalLinkParam.LINK_TEXT.getName(), null), fieldID, macroContext);
		String type = params.optString(MacroInternalLinkParam.TYPE.getName(), MacroInternalLinkType.ITEM.getName());
		String href = MacroInternalLinkType.DOCUMENT.getName().equals(type) ? "wiki.action?documentID=" + itemID
				: "printItem.action?key=" + itemID;
		return "<a class=\"internalLink\" data-itemid=\"" + itemID + "\" href=\"" + href + "\">" + Entities.escape(linkText == null ? "" : linkText)
				+ "</a>";
	}

	@Override
	public String getRequiredParamName() {
		return MacroInternalLinkParam.WORKITEM_ID.getName();
	}

	@Override
	protected String getTagName() {
		return TAG_NAME;
	}
}
