package com.pribevan.track.util.event;

import com.pribevan.track.admin.customize.htmlTemplate.HtmlTemplateDefBL;
import com.pribevan.track.beans.THtmlTemplateDefBean;
import com.pribevan.track.freemarker.FreemarkerUtil;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hold all the configurable html templates
 */
public class HtmlTemplatesContainer {
	private static final Logger LOGGER = LogManager.getLogger(HtmlTemplatesContainer.class);
	/**
	 * Cached template bodies: the first level is the templateID,
	 * the second level maps the locale to the template body
	 */
	protected static Map<Integer,Map<String, String>> templateTypeToLocaleToBodyTemplate = new HashMap<Integer, Map<String,String>>();


	protected static Configuration freemarkerConfig = FreemarkerUtil.getInstance().getConfiguration();

	private HtmlTemplatesContainer() {
	}

	/**
	 * Gets the part templates for a templateId and locale
	 * @param templateID
	 * @param locale
	 * @return the template body or null if not found
	 */
	public static synchronized String getHtmlPartTemplates(Integer templateID, Locale locale) {
		// The inner map is created on the first lookup of a templateID, even if no template is
		// found for it.
		Map<String, String> templateMap = templateTypeToLocaleToBodyTemplate.get(templateID);
		if (templateMap == null) {
			templateMap = new HashMap<String, String>();
			templateTypeToLocaleToBodyTemplate.put(templateID, templateMap);
		}
		// The cache key is Locale.toString(), so Locale.GERMANY is cached under "de_DE" and is
		// separate from "de".
		String templateBody = templateMap.get(locale.toString());
		if (templateBody == null) {
			THtmlTemplateDefBean htmlTemplateDefBean = HtmlTemplateDefBL.loadByTemplateIDAndLocale(templateID, locale);
			if (htmlTemplateDefBean != null) {
				templateBody = htmlTemplateDefBean.getTemplateBody();
				// A missing template or body is not cached, so later calls for the same ID and
				// locale query again.
				if (templateBody != null) {
					templateMap.put(locale.toString(), templateBody);
				}
			}
		}
		return templateBody;
	}

	/**
	 * Reset the templates for a templateID
	 * @param templateID
	 */
	public static synchronized void resetTemplate(Integer templateID) {
		//if any custom html configuration is done, make sure that
		//the map for the templateID has no values
		Map<String, String> templateMap = templateTypeToLocaleToBodyTemplate.get(templateID);
		if (templateMap!=null) {
			// Only this ID's entries are cleared; the empty inner map stays. The next get reloads
			// each locale from the database.
			templateMap.clear();
			LOGGER.debug("Resetting the html template " + templateID);
		}
	}


	/**
	 * Reset all the html templates
	 */
	public static synchronized void resetAllTemplates() {
		// This drops the cached bodies for every templateID and locale.
		templateTypeToLocaleToBodyTemplate.clear();
		LOGGER.debug("Resetting all html templates");
	}

	/**
	 * Get the freemarker template for body
	 * @param htmlTemplateDefBean
	 * @return
	 */
	public static Template getBodyTemplate(THtmlTemplateDefBean htmlTemplateDefBean) {
		String templateStr = htmlTemplateDefBean.getTemplateBody();
		Template bodyTemplate = null;
		try {
			if (templateStr!=null) {
				// The template is parsed on every call; only the bodies in the map are cached. A
				// null body, or a parse failure (logged as an error), returns null.
				bodyTemplate = new Template("body", new  StringReader(templateStr), freemarkerConfig);
			}
		} catch (IOException e) {
			LOGGER.error("Loading the template failed with " +  e.getMessage(), e);
		}
		return bodyTemplate;
	}

}
