package com.pribevan.track.admin.customize.htmlTemplateEdit;

import com.pribevan.track.json.JSONUtility;

import java.util.Locale;

/**
 * Encodes the answers of the HTML template editing.
 */
public class HtmlTemplatesJSON {

	private HtmlTemplatesJSON() {
	}

	/**
	 * The preview: success when the template rendered without errors, the rendered HTML and the
	 * errors of the rendering.
	 */
	static String encodePreviewResponse(String renderedTemplate, StringBuilder errors, Locale locale) {
		boolean success = renderedTemplate != null && (errors == null || errors.length() == 0);
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", success);
		JSONUtility.appendStringValue(sb, "preview", renderedTemplate);
		JSONUtility.appendStringValue(sb, "errors", errors == null ? null : errors.toString(), true);
		return sb.append("}").toString();
	}
}
