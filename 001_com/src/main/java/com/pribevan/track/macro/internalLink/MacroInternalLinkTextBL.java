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
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility class for generating the text for an internal link
 *
 */
public class MacroInternalLinkTextBL {
	
	private static final Logger LOGGER = LogManager.getLogger(MacroInternalLinkTextBL.class);
	
	/**
	 * Generates the text for an internal link
	 * @param workItemID
	 * @param linkTextTemplate
	 * @param fieldID
	 * @param personID
	 * @param locale
	 * @return
	 */
	public static String getLinkText(Integer workItemID, String linkTextTemplate, Integer fieldID, Integer personID, Locale locale) {
		TWorkItemBean workItemBean = null;
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
			ShowableWorkItem showableWorkItem = ReportBeanLoader.getReportBean(workItemBean, personID, locale);
			Map<Integer, String> showValuesMap = showableWorkItem.getShowValuesMap();
			MacroContext macroContext = new MacroContext(personID, locale, false);
			String expandedLinkText = getLinkText(workItemBean, showValuesMap,  linkTextTemplate,  fieldID, macroContext);
			return encodeUpdateInternalLink(expandedLinkText);
		} catch (ItemLoaderException e) {
			LOGGER.info("Loading the item " + workItemID + " failed with " + e.getMessage());
		}
		return "";
	}
	
	/**
	 * Get the text of the internal link given either by a link text template or a field ID used
	 * for generating the link text. If they are missing the synopsis will be taken
	 * @param workItemBean
	 * @param showValuesMap
	 * @param linkTextTemplate
	 * @param fieldID
	 * @param macroContext
	 * @return
	 */
	public static String getLinkText(TWorkItemBean workItemBean, Map<Integer, String> showValuesMap, String linkTextTemplate, Integer fieldID, MacroContext macroContext) {
		if (workItemBean==null) {
			return "";
		}

		if (linkTextTemplate==null || linkTextTemplate.trim().isEmpty()) {
			//take field value as link text
			if (fieldID==null || fieldID.intValue()==-1000) {
				return workItemBean.getSynopsis();
			}
		    String result = MacroFieldBL.getShowValue(workItemBean, fieldID, macroContext.getPersonID(), macroContext.getLocale());
		    if (result==null || result.isEmpty()) {
		    	result = workItemBean.getSynopsis();
		    	LOGGER.debug("The field value for: "+fieldID+" is empty, the system uses the synopsis");
		    }
		    return result;
		} else {
			//set link text as label 
			if (linkTextTemplate.contains("${") && linkTextTemplate.contains("}")) {
				//template 
				Map<String, Object> linkTextContextMap = MacroItemContextBL.addFieldValues(workItemBean, 
						showValuesMap, macroContext);
				if (!linkTextContextMap.isEmpty()) {
					Template template = getLinkTextTemplate(linkTextTemplate);
					StringWriter labelWriter = new StringWriter();
					
					try {
						if (template == null) {
							return "";
						}
						template.process(linkTextContextMap, labelWriter);
						return labelWriter.toString();
					} catch (Exception e) {
						LOGGER.debug("Processing template " +
								labelWriter.toString() +
								" for item " + workItemBean.getSynopsis() + " (" + workItemBean.getObjectID() + ") failed with " + e.getMessage());
						return "";
					}
				} else {
					return "";
				}
			} else {
				//static text
				return linkTextTemplate;
			}
		}
	}
	
	/**
	 * Create the link text template from the given text
	 * @param linkText
	 * @return
	 */
	private static Template getLinkTextTemplate(String linkText) {
		Template tooltipTemplate = null;
		try {
			if (linkText != null) {
				Configuration cfg = FreemarkerUtil.getInstance().getConfiguration();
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
	 * Encode the link text as JSON for updating the internal link
	 * @param fieldValue the link text
	 * @return
	 */
	public static String encodeUpdateInternalLink(String fieldValue) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");		
		JSONUtility.appendStringValue(sb, "fieldValue", fieldValue, true);
		sb.append("}");
		return sb.toString();
	}
}
