package com.pribevan.track.macro.field;

import com.pribevan.track.macro.MacroBaseImpl;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.LabelValueBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sf.json.JSONObject;

/**
 * The field macro: [{field {"fieldID":17,"context":"topic","showLabel":true}/}] shows the value of
 * a field of the item (context "topic") or of its document ("document").
 */
public class MacroField extends MacroBaseImpl {

	public static final String TAG_NAME = "field";

	/**
	 * The parameters of the macro and of its template.
	 */
	public enum MacroFieldParam {
		FIELD_ID("fieldID"),
		CONTEXT("context"),
		SHOW_LABEL("showLabel"),
		VIEW_MODE("viewMode"),
		WORK_ITEM_BEAN("workItemBean"),
		WORKITEM_ID("workItemID"),
		FIELD_VALUE("fieldValue");

		private final String name;

		MacroFieldParam(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * Whose field the macro shows: the item's own (topic) or its document's.
	 */
	public enum MacroFieldContext {
		TOPIC("topic", "macro.field.context.topic"),
		DOCUMENT("document", "macro.field.context.document");

		private final String name;
		private final String labelKey;

		MacroFieldContext(String name, String labelKey) {
			this.name = name;
			this.labelKey = labelKey;
		}

		public String getName() {
			return name;
		}

		/**
		 * The contexts, labelled in the locale.
		 */
		public static List<LabelValueBean> getFieldContextList(Locale locale) {
			List<LabelValueBean> contexts = new ArrayList<>();
			for (MacroFieldContext context : values()) {
				contexts.add(new LabelValueBean(LocalizeUtil.getLocalizedTextFromApplicationResources(context.labelKey, locale), context.name));
			}
			return contexts;
		}
	}

	/**
	 * Whether the macro shows a field of the document.
	 */
	public boolean isDocumentContext(JSONObject jsonParameters) {
		return jsonParameters != null && MacroFieldContext.DOCUMENT.getName().equals(jsonParameters.optString(MacroFieldParam.CONTEXT.getName()));
	}

	@Override
	public String format(MacroDef macroDef, MacroContext macroContext) {
		return new MacroFieldBL().createInlineField(macroDef.getJsonParameters(), macroContext);
	}

	@Override
	public String getRequiredParamName() {
		return MacroFieldParam.FIELD_ID.getName();
	}

	/**
	 * A field macro refers to no item of its own.
	 */
	@Override
	public Integer getMainEntityID(JSONObject jsonParameters) {
		return null;
	}

	@Override
	protected String getTagName() {
		return TAG_NAME;
	}
}
