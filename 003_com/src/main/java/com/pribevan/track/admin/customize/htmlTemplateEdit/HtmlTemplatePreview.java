/*
 * Renders an HTML template against a stored work item and returns the result, plus any template
 * errors, as a JSON response. preview loads the item, and renderForPreviewByType then picks either
 * inline-item or inline-field rendering from the template type. Each renderer builds its template
 * parameters and processes the body, appending problems to the same StringBuilder that later goes
 * into the response. For field templates the request's preview map supplies the field id, label
 * flag, view mode and context, and defaults are used when a value is absent.
 */
package com.pribevan.track.admin.customize.htmlTemplateEdit;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.field.MacroFieldBL;
import com.pribevan.track.macro.issue.MacroIssueBL;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for previewing Html template
 *
 */
public class HtmlTemplatePreview {
	/**
	 * Keys read from the preview parameter map; getName returns the exact key string.
	 */
	private enum PreviewExtraParams {
		CONTEXT("context"),
		SHOW_LABEL("showLabel"),
		FIELD_ID("fieldID"),
		VIEW_MODE("viewMode");

		private String name;

		/**
		 * Getter for the name
		 * @return
		 */
		public String getName() {
			return name;
		}

		private PreviewExtraParams(String name) {
			this.name = name;
		}
	}

	/**
	 * The logger is obtained for HtmlTemplateEditBL, so these messages are logged under that
	 * class's name.
	 */
	private static final Logger LOGGER = LogManager.getLogger(HtmlTemplateEditBL.class);

	/**
	 * Html template preview
	 * @param workItemID
	 * @param htmlBody
	 * @param templateType
	 * @param previewParams
	 * @param personID
	 * @param locale
	 * @return
	 */
	public static String preview(Integer workItemID, String htmlBody, Integer templateType, Map<String, String> previewParams, Integer personID, Locale locale) {
		LOGGER.debug("Previewing the html template for templateType: " + templateType);
		TWorkItemBean workItemBean = null;
		String renderedTpl = null;
		StringBuilder errors = new StringBuilder();
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
			// If no item is found or templateType is null, renderedTpl stays null and the response
			// is encoded with no text and an empty error buffer.
			if (workItemBean != null && templateType != null) {
				renderedTpl = renderForPreviewByType(workItemBean, htmlBody, templateType, previewParams, errors, personID, locale);
			}
		} catch (ItemLoaderException e) {
			LOGGER.debug("Failed to load the target work item!");
			// The loader failure is logged and not rethrown, so the caller still gets an encoded
			// response with a null template.
			LOGGER.error(e);
		}
		return HtmlTemplatesJSON.encodePreviewResponse(renderedTpl, errors, locale);
	}

	/**
	 * Render for preview by template type
	 * @param workItemBean
	 * @param htmlBody
	 * @param templateType
	 * @param previewParams
	 * @param errors
	 * @param personID
	 * @param locale
	 * @return
	 */
	private static String renderForPreviewByType(TWorkItemBean workItemBean, String htmlBody, Integer templateType, Map<String, String> previewParams, StringBuilder errors, Integer personID, Locale locale) {
		String renderedTpl = null;
		// Only INLINE_ITEM and INLINE_FIELD produce output; any other resolved type reaches
		// default and returns null.
		switch (HtmlTemplateTypesEnum.valueOf(templateType)) {
			case INLINE_ITEM:
				LOGGER.debug("Rendering inline item template preview!");
				renderedTpl = renderInlineItemForPreview(workItemBean, htmlBody, errors, personID, locale);
				break;
			case INLINE_FIELD:
				LOGGER.debug("Rendering inline field template preview!");
				renderedTpl = renderInlineFieldForPreview(workItemBean, htmlBody, errors, previewParams, personID, locale);
				break;
			default:
				LOGGER.debug("Failed to detect the template type!");
				break;
		}
		return renderedTpl;
	}

	/**
	 * Render for InlineItemTemplate
	 * @param workItemBean
	 * @param htmlBody
	 * @param errors
	 * @param personID
	 * @param locale
	 * @return
	 */
	private static String renderInlineItemForPreview(TWorkItemBean workItemBean, String htmlBody, StringBuilder errors,  Integer personID, Locale locale) {
		boolean includeWrapper = true;
		MacroIssueBL  macroIssueBL = new MacroIssueBL();
		Set<Integer> inlineItemIDs = new HashSet<>();
		// The set holds only the previewed item's id, so the macro context is actualized for that
		// single item.
		inlineItemIDs.add(workItemBean.getObjectID());
		MacroContext macroContext = new MacroContext(personID, locale, false);
		macroIssueBL.actualizeMacroContext(macroContext, inlineItemIDs, false);
		Map<String, Object> params = macroIssueBL.createTemplateParams(macroContext, workItemBean.getObjectID(), includeWrapper);
		// The body is wrapped before processing, so the processed text is the enveloped form
		// rather than htmlBody alone.
		String fullBody = macroIssueBL.envelopeTemplate(htmlBody, true, false);
		return macroIssueBL.processTemplate(fullBody, params, HtmlTemplateTypesEnum.INLINE_ITEM, errors);
	}

	/**
	 * Render for InlineFieldTemplate
	 * @param workItemBean
	 * @param htmlBody
	 * @param errors
	 * @param previewParams
	 * @param personID
	 * @param locale
	 * @return
	 */
	private static String renderInlineFieldForPreview(TWorkItemBean workItemBean, String htmlBody, StringBuilder errors, Map<String, String> previewParams, Integer personID, Locale locale) {
		MacroFieldBL macroFieldBL = new MacroFieldBL();
		Integer fieldID = getFieldIDForPreview(previewParams);
		// Both flags default to true when the key is missing; any present value other than a
		// case-insensitive "true" gives false.
		boolean viewMode = getBooleanPreviewParam(PreviewExtraParams.VIEW_MODE.getName(), previewParams, true);
		boolean showLabel = getBooleanPreviewParam(PreviewExtraParams.SHOW_LABEL.getName(), previewParams, true);
		Object attributeValue = workItemBean.getAttribute(fieldID, null);
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		// The display value comes from the field type's runtime, applied to the raw attribute
		// value read from the item.
		String showValue = fieldTypeRT.getShowValue(fieldID, null, attributeValue, workItemBean.getObjectID(), workItemBean, null, personID, locale);
		String fieldLabel = MacroFieldBL.getFieldLabel(workItemBean, fieldID, showLabel, locale);
		// The label, which depends on showLabel, and the display value are combined into the
		// single value passed to the template.
		String value = MacroFieldBL.getValue(fieldLabel, showValue);
		// An empty or missing context falls back to "topic".
		String context = getStringPreviewParam(PreviewExtraParams.CONTEXT.getName(), previewParams, "topic");
		Map<String, Object> params = macroFieldBL.createTemplateParams(workItemBean, fieldID, context, showLabel, value, viewMode);
		return macroFieldBL.processTemplate(htmlBody, params, HtmlTemplateTypesEnum.INLINE_FIELD, errors);
	}

	/**
	 * Getting boolean parameter for preview
	 * @param name
	 * @param previewParams
	 * @param defaultValue
	 * @return
	 */
	private static boolean getBooleanPreviewParam(String name, Map<String, String> previewParams, boolean defaultValue) {
		// A null map or a missing key returns the default. A present key is compared
		// case-insensitively, so "TRUE" gives true and "yes" gives false.
		if (previewParams != null && previewParams.containsKey(name)) {
			String valueStr = previewParams.get(name);
			if (valueStr.equalsIgnoreCase("true")) {
				return true;
			}
			return false;
		}
		return defaultValue;
	}

	/**
	 * Getting string parameter for preview
	 * @param name
	 * @param previewParams
	 * @param defaultValue
	 * @return
	 */
	private static String getStringPreviewParam(String name, Map<String, String> previewParams, String defaultValue) {
		// An empty string counts as absent, so the default is returned for it as well.
		if (previewParams != null && previewParams.containsKey(name) && !previewParams.get(name).isEmpty()) {
			return previewParams.get(name);
		}
		return defaultValue;
	}
	/**
	 * Get field id to use for rendering the preview
	 * @param previewParams
	 * @return
	 */
	private static Integer getFieldIDForPreview(Map<String, String> previewParams) {
		// Field 6 is the fallback when the fieldID key is missing, empty or not an integer. For
		// example "abc" throws NumberFormatException, which is logged, and 6 is returned.
		Integer fieldID = 6;
		if (previewParams.containsKey(PreviewExtraParams.FIELD_ID.getName())) {
			String fieldIDStr = previewParams.get(PreviewExtraParams.FIELD_ID.getName());
			if (fieldIDStr != null && !fieldIDStr.isEmpty()) {
				LOGGER.debug("Field id to use: " + fieldIDStr);
				try {
					return Integer.parseInt(fieldIDStr);
				} catch (NumberFormatException nex) {
					LOGGER.error(nex);
				}
			}
		}
		LOGGER.debug("Using default field: " + fieldID);
		return fieldID;
	}
}
