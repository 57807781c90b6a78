package com.pribevan.track.macro.issue;

import com.pribevan.track.macro.MacroBaseImpl;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroDef;

/**
 * The inline item macro: [{issue {"workitemid":"2"}/}] shows the item through the inline item
 * template.
 */
public class MacroIssue extends MacroBaseImpl {

	public static final String TAG_NAME = "issue";
	public static final String PARAM_WORKITEM_ID = "workitemid";

	/**
	 * The inline item of the macro; null when it names none.
	 */
	public static Integer getItemID(MacroDef macroDef) {
		return new MacroIssue().getMainEntityID(macroDef.getJsonParameters());
	}

	@Override
	public String format(MacroDef macroDef, MacroContext macroContext) {
		Integer itemID = getItemID(macroDef);
		if (itemID == null) {
			return "";
		}
		return new MacroIssueBL().createInlineItemHTML(true, macroContext, itemID);
	}

	@Override
	public String getRequiredParamName() {
		return PARAM_WORKITEM_ID;
	}

	@Override
	protected String getTagName() {
		return TAG_NAME;
	}
}
