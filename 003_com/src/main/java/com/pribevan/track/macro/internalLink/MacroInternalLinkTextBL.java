/*
 * Builds the display text of an internal link to an item. The text is taken from a FreeMarker
 * template filled with the item's field values, or the literal link text, or a chosen field's show
 * value, or the item's synopsis, in that order of precedence. The ID-based entry point loads the
 * item and its show values, expands the text and wraps it in JSON. Failures produce an empty
 * string instead of an exception.
 */
package com.pribevan.track.macro.internalLink;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.freemarker.FreemarkerUtil;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroItemContextBL;
import com.pribevan.track.macro.field.MacroFieldBL;
import com.pribevan.track.report.execute.ShowableWorkItem;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.log4j.Logger;

/**
 * Business logic for generating the text for the internal link
 */
public class MacroInternalLinkTextBL {
	private static final Logger LOGGER = Logger.getLogger(MacroInternalLinkTextBL.class);

	/**
	 * External interface for getting the link text
	 */
	public static String getLinkText(Integer workItemID, String linkTextTemplate, Integer fieldID, Integer personID, Locale locale) {
		TWorkItemBean workItemBean = null;
		try {
			// Only ItemLoaderException is caught here; in that case the plain empty string is
			// returned without the JSON wrapping.
			workItemBean = ItemBL.loadWorkItem(workItemID);
			ShowableWorkItem showableWorkItem = ReportBeanLoader.getReportBean(workItemBean, personID, locale);
			Map<Integer, String> showValuesMap = showableWorkItem.getShowValuesMap();
			MacroContext macroContext = new MacroContext(personID, locale, false);
			String expandedLinkText = getLinkText(workItemBean, showValuesMap, linkTextTemplate, fieldID, macroContext);
			return encodeUpdateInternalLink(expandedLinkText);
		} catch (ItemLoaderException e) {
			LOGGER.info("Loading the item " + workItemID + " failed with " + e.getMessage());
		}
		return "";
	}

	/**
	 * Generate and expand the text
	 */
	public static String getLinkText(TWorkItemBean workItemBean, Map<Integer, String> showValuesMap,
									 String linkTextTemplate, Integer fieldID, MacroContext macroContext) {
		if (workItemBean != null) {
			// A null or whitespace-only template counts as absent.
			if (linkTextTemplate == null || linkTextTemplate.trim().isEmpty()) {
				// A fieldID of -1000 is handled the same way as a null one, so the synopsis is
				// used.
				if (fieldID != null && fieldID.intValue() != -1000) {
					// use the field value of the item if no linkText exists but a fieldID is given
					String result = MacroFieldBL.getShowValue(workItemBean, fieldID, macroContext.getPersonID(), macroContext.getLocale());
					if (result == null || result.isEmpty()) {
						// use synopsis if the field value is empty
						result = workItemBean.getSynopsis();
						LOGGER.debug("The field value for: " + fieldID + " is empty, the system uses the synopsis");
					}
					return result;
				} else {
					// use synopsis if neither linkText nor a valid fieldId exists
					return workItemBean.getSynopsis();
				}
			} else {
				// The text is expanded only if it contains both "${" and "}" anywhere. For
				// example, "Item ${x}" is processed, while "Item {x}" is returned unchanged.
				if (linkTextTemplate.contains("${") && linkTextTemplate.contains("}")) {
					Map<String, Object> linkTextContextMap = MacroItemContextBL.addFieldValues(workItemBean, showValuesMap, macroContext);
					// An empty context map, a failed template build or a processing exception all
					// fall through to the final empty string.
					if (!linkTextContextMap.isEmpty()) {
						//get a text conform processor from the textTemplate
						Template template = getLinkTextTemplate(linkTextTemplate);
						StringWriter labelWriter = new StringWriter();
						try {
							if (template == null) {
								//the template could not be created
								return "";
							}
							template.process(linkTextContextMap, labelWriter);
							return labelWriter.toString();
						} catch (Exception e) {
							// labelWriter holds any output written before the failure, not the
							// template source.
							LOGGER.debug("Processing " + "template: " + labelWriter.toString() + " failed with " + e.getMessage());
						}
					}
				} else {
					return linkTextTemplate;
				}
			}
		}
		return "";
	}

	/**
	 * Creates a freemarker template from the link text
	 */
	private static Template getLinkTextTemplate(String linkText) {
		Template tooltipTemplate = null;
		try {
			if (linkText != null) {
				Configuration cfg = FreemarkerUtil.getInstance().getConfiguration();
				// FreeMarker reports syntax errors as ParseException, which extends IOException.
				// So a bad template is caught below, and null is returned, which the caller turns
				// into "".
				tooltipTemplate = new Template("linkText", new StringReader(linkText), cfg);
			}
		} catch (IOException e) {
			LOGGER.info("Loading the link text template " + linkText + " failed with " + e.getMessage());
			LOGGER.info("You may try the ${.vars[\"<variable name>\"]} syntax");
			LOGGER.debug(ExceptionUtils.getStackTrace(e));
		}
		return tooltipTemplate;
	}


	/**
	 * Wraps the text as the single fieldValue property of a JSON object, for example
	 * {"fieldValue":…}. Any escaping is left to JSONUtility.appendStringValue.
	 */
	public static String encodeUpdateInternalLink(String fieldValue) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendStringValue(sb, "fieldValue", fieldValue, true);
		sb.append("}");
		return sb.toString();
	}
}
