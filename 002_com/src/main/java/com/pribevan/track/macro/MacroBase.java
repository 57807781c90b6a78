package com.pribevan.track.macro;

import com.pribevan.track.admin.customize.htmlTemplate.HtmlTemplateBL;
import com.pribevan.track.admin.customize.htmlTemplate.HtmlTemplateDefBL;
import com.pribevan.track.admin.customize.htmlTemplateEdit.HtmlTemplateTypesEnum;
import com.pribevan.track.beans.THtmlTemplateDefBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.Version;

import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MacroBase {

	private static final Logger LOGGER = LogManager.getLogger(MacroBase.class);

	/**
	 * Process the template to substitute freemarker macros
	 *
	 * @param templateContentStr
	 * @param model
	 * @param templateType
	 * @return
	 */
	public String processTemplate(String templateContentStr, Map<String, Object> model, HtmlTemplateTypesEnum templateType) {
		return processTemplate(templateContentStr, model, templateType, null);
	}

	/**
	 * As above; the message of a failure goes to errors too, when given.
	 */
	public String processTemplate(String templateContentStr, Map<String, Object> model, HtmlTemplateTypesEnum templateType,
			StringBuilder errors) {
		// Any exception is logged and turned into "", so callers cannot tell a failed template
		// from one with empty output.
		try {
			// A new configuration is built on every call. Both the configuration and the object
			// wrapper that exposes the model use 2.3.23 compatibility.
			Version version = new Version("2.3.23");

			Configuration cfg = new Configuration(version);
			cfg.setObjectWrapper(new DefaultObjectWrapper(version));
			// The template type name is used as the template name, which is the name Freemarker
			// errors report.
			Template tpl = new Template(templateType.getName(), templateContentStr, cfg);

			Writer out = new StringWriter();
			tpl.process(model, out);
			if (LOGGER.isTraceEnabled()) {
				LOGGER.trace("Processing freemarker string template for " + templateType.getName() + out.toString());
			}
			return out.toString();
		} catch (Exception e) {
			// we do not let the exception cascade further
			// but we write it to logfile
			LOGGER.error("Failed to process the Freemarker template, template type: " + templateType.getName());
			LOGGER.error(e);
			if (errors != null) {
				errors.append(e.getMessage());
			}
			return "";
		}
	}

	/**
	 * For every inline item (in the macro context) get the templates
	 * for the appropriate templateType in the most specific context
	 * @param inlineItemBeans
	 * @param templateType
	 * @param locale
	 * @return a map of maps:
	 * 		the keys of the first map are projects
	 * 		the second map keys are issueTypes and the contents are templates
	 */
	protected Map<Integer, Map<Integer, String>> getTemplateTypesInContext(List<TWorkItemBean> inlineItemBeans,
			HtmlTemplateTypesEnum templateType, Locale locale) {
		// Result: project ID, then item type ID, to template body. Projects with no item types are
		// left out. Item types with no template found are left out too, so a project may map to an
		// empty map.
		Map<Integer, Map<Integer, String>> inlineItemTemplates = new HashMap<Integer, Map<Integer, String>>();
		Map<Integer, Set<Integer>> projectIssueTypeContexts = ItemBL.getProjectIssueTypeContexts(inlineItemBeans);
		for (Map.Entry<Integer, Set<Integer>> entry : projectIssueTypeContexts.entrySet()) {
			Integer projectID = entry.getKey();
			Map<Integer, String> templatesForProject = inlineItemTemplates.get(projectID);
			Set<Integer> itemTypeIDs = entry.getValue();
			if (itemTypeIDs == null || itemTypeIDs.isEmpty()) {
				continue;
			}
			if (templatesForProject == null) {
				templatesForProject = new HashMap<Integer, String>();
				inlineItemTemplates.put(projectID, templatesForProject);
			}
			for (Integer itemTypeID: itemTypeIDs) {
				String templateBody = getMostSpecificTemplate(templateType, projectID, itemTypeID, locale);
				if (templateBody != null) {
					templatesForProject.put(itemTypeID, templateBody);
				}
			}
		}
		return inlineItemTemplates;
	}

	/**
	 * Get the most specific template of a given type from configuration, in the context of the
	 * workItemBean parameters
	 * @param templateType
	 * @param projectID
	 * @param itemTypeID
	 * @param locale
	 * @return
	 */
	protected String getMostSpecificTemplate(HtmlTemplateTypesEnum templateType, Integer projectID, Integer itemTypeID, Locale locale) {
		// Null when no template definition is found for this type, project, item type and locale.
		THtmlTemplateDefBean def = loadHtmlDefByTemplateType(templateType, projectID, itemTypeID, locale);
		if (def != null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("'" + templateType.getName() + "' template for project '"
						+ LookupContainer.getNotLocalizedLabelBeanLabel(Integer.valueOf(1), projectID) + "' and itemType '"
						+ LookupContainer.getLocalizedLabelBeanLabel(Integer.valueOf(2), itemTypeID, locale) + "': "
						+ def.getTemplateBody());
			}
			return def.getTemplateBody();
		}
		return null;
	}

	/**
	 * Loads html template def by template type
	 * @param templateType
	 * @param projectID
	 * @param itemTypeID
	 * @param locale
	 * @return
	 */
	protected THtmlTemplateDefBean loadHtmlDefByTemplateType(HtmlTemplateTypesEnum templateType, Integer projectID, Integer itemTypeID, Locale locale) {
		// Without a template ID, no definition is loaded.
		Integer templateID = HtmlTemplateBL.findHtmlTemplateID(templateType.getId(), projectID, itemTypeID);
		if (templateID != null) {
			return HtmlTemplateDefBL.loadByTemplateIDAndLocale(templateID, locale);
		}
		return null;
	}
}
