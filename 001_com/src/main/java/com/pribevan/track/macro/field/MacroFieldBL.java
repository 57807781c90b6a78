/*
 * Renders the "field" macro: it reads a field ID, a context and a show-label flag from the macro's
 * JSON parameters, picks the item (or its document root) whose value is shown, and formats "label:
 * value" for DOCX, LaTeX or an HTML inline-field template. Static helpers prepare the MacroContext
 * before rendering: getFieldMacroItems collects the item IDs whose field macros are not in
 * document context, and actualizeMacroContext fills the context's document section report bean map
 * from them. createInlineField then reads that map, falling back to the context's actual report
 * bean, item bean or document bean. Field labels and inline templates are cached in the
 * MacroContext per project and item type, so repeated macros rendered with one context reuse them.
 */
package com.pribevan.track.macro.field;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemIDListItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.RelatedEntities;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.admin.customize.htmlTemplateEdit.HtmlTemplateTypesEnum;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.macro.MacroBase;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.emailHandling.Html2Text;
import com.pribevan.track.wiki.WikiBaseBL;
import com.ralrorio.track.util.html.Html2LaTeX;
import com.ralrorio.track.util.html.ShyReplacer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MacroFieldBL extends MacroBase{

	private static final Logger LOGGER = LogManager.getLogger(MacroFieldBL.class);

	/**
	 * Builds the section map only from items the given ReportBeans already hold; IDs that
	 * reportBeans does not contain are skipped. When fieldMacroItems is null or empty the
	 * context's existing map is left as it is, but the document bean is set in every case.
	 */
	public static void actualizeMacroContext(MacroContext macroContext, ReportBeans reportBeans, TWorkItemBean documentItemBean, Set<Integer> fieldMacroItems) {
		if(fieldMacroItems!= null && !fieldMacroItems.isEmpty()) {
			Map<Integer, ReportBean> documentSectionReportBeansMap = new HashMap<>();
			for (Integer fieldMacroItemID : fieldMacroItems) {
				ReportBean reportBean = reportBeans.getItem(fieldMacroItemID);
				if(reportBean!=null) {
					documentSectionReportBeansMap.put(fieldMacroItemID, reportBean);
				}
			}
			macroContext.setDocumentSectionReportBeansMap(documentSectionReportBeansMap);
		}
		macroContext.setDocumentBean(documentItemBean);

	}


	/**
	 * Loads the items referenced by field macros and sets them as the
	 * document section report beans of the macro context
	 */
	public static void actualizeMacroContext(MacroContext macroContext, Set<Integer> fieldMacroItems) {
		// The map is replaced even when nothing loads, in which case the context's map becomes
		// null.
		macroContext.setDocumentSectionReportBeansMap(loadItemsReferencedByFieldMacros(macroContext, fieldMacroItems));
	}

	/**
	 * Loads items referenced in field macros
	 */
	private static Map<Integer, ReportBean> loadItemsReferencedByFieldMacros(MacroContext macroContext, Set<Integer> fieldMacroItems) {
		Integer personID = macroContext.getPersonID();
		Locale locale = macroContext.getLocale();
		// Loads the referenced items in one call from an int array built from the ID set, on
		// behalf of the context's person.
		List<TWorkItemBean> fieldMacrosInWorkItems =
				LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(
						GeneralUtils.createIntArrFromIntegerCollection(fieldMacroItems),
						personID,
						null,null,false,null,false);
		if(fieldMacrosInWorkItems!=null && !fieldMacrosInWorkItems.isEmpty()) {
			RelatedEntities relatedEntities = new RelatedEntities();
			relatedEntities.setExcludeDescriptionShowValue(true);
			List<ReportBean> internalLinksRB = ReportBeanLoader.populateReportBeans(fieldMacrosInWorkItems, relatedEntities, personID, locale);
			// Keys each report bean by its work item's object ID, which is what createInlineField
			// later looks up with the actual item ID; a later bean with an equal ID replaces an
			// earlier one.
			return internalLinksRB.stream()
					.collect(
							HashMap::new,
							(m, li) -> {
								ReportBean bean = m.put(li.getWorkItemBean().getObjectID(), li);
							},
							HashMap::putAll
					);
		}
		// Returns null rather than an empty map; createInlineField checks the map for null before
		// using it.
		return null;
	}

	/**
	 * An item's ID is added if at least one of its "field" macros is not in document context.
	 * Items with no macro map or no "field" list are skipped.
	 */
	public static Set<Integer> getFieldMacroItems(Map<Integer, Map<String, List<MacroDef>>> macros) {
		Set<Integer> itemIDs = new HashSet<>();
		for (Map.Entry<Integer, Map<String, List<MacroDef>>> entryForItem : macros.entrySet()) {
			Integer itemID=entryForItem.getKey();
			Map<String, List<MacroDef>> macrosForItem = entryForItem.getValue();
			if(macrosForItem!=null) {
				List<MacroDef> fieldMacrosForItem = macrosForItem.get("field");
				if(fieldMacrosForItem!=null) {
					for (MacroDef macroDef : fieldMacrosForItem) {
						// A fresh MacroField is created for each definition only to evaluate its
						// JSON parameters.
						boolean isDocumentContext = new MacroField().isDocumentContext(macroDef.getJsonParameters());
						if(!isDocumentContext) {
							// The set keeps an item once even when it has several qualifying
							// macros.
							itemIDs.add(itemID);
						}
					}
				}
			}
		}
		return itemIDs;
	}

	public String createInlineField(JSONObject jsonParameters, MacroContext macroContext){
		boolean viewMode = macroContext.isViewMode();
		Integer fieldid=null;
		String context=null;
		boolean showlabel=false;
		Locale locale = macroContext.getLocale();
		if(jsonParameters!=null){
			// Each parameter is read in its own try, so a missing or ill-typed one only leaves
			// that value at its default; for example a missing show-label key keeps showlabel
			// false while fieldid and context are still read.
			try {
				fieldid = jsonParameters.getInt(MacroField.MacroFieldParam.FIELD_ID.getName());
			} catch (Exception ex) {
				LOGGER.info("fieldid can't be casted to int");
			}
			try {
				context = jsonParameters.getString(MacroField.MacroFieldParam.CONTEXT.getName());
			} catch (Exception e) {
				LOGGER.info("Context can't be casted to Boolean");
			}
			Boolean showLabelObj = null;
			try {
				showLabelObj = jsonParameters.getBoolean(MacroField.MacroFieldParam.SHOW_LABEL.getName());
			} catch (Exception e) {
				LOGGER.info("Showlabel can't be casted to Boolean");
			}
			if(showLabelObj!=null){
				showlabel=showLabelObj;
			}
		}
		// Without a field ID, or with an ID for which no field type is found, the macro renders as
		// an empty string.
		if(fieldid==null){
			LOGGER.warn("No  fieldID defined");
			return "";
		}
		else{
			IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldid);
			if(fieldTypeRT==null){
				LOGGER.info("FieldID "+fieldid+" not defined");
				return "";
			}
		}
		ReportBean reportBean = null;
		Map<Integer, ReportBean> documentSectionReportBeansMap = macroContext.getDocumentSectionReportBeansMap();
		// The preloaded section bean for the actual item ID wins; otherwise the context's actual
		// report bean is used.
		if(documentSectionReportBeansMap!=null && macroContext.getActualItemID()!=null) {
			reportBean = documentSectionReportBeansMap.get(macroContext.getActualItemID());
		}
		if(reportBean==null) {
			reportBean = macroContext.getActualReportBean();
		}
		TWorkItemBean workItemBean =null;
		// The item used for the label and the HTML template comes from the report bean first, then
		// the actual item bean, then the document bean.
		if(reportBean!=null) {
			workItemBean = reportBean.getWorkItemBean();
		} else if(macroContext.getActualItemBean()!=null) {
			workItemBean = macroContext.getActualItemBean();
		} else if(macroContext.getDocumentBean()!=null) {
			workItemBean = macroContext.getDocumentBean();
		}
		String displayValue = null;
		// No context or topic context shows the value of the item itself, taken from the report
		// bean when one was found. Any other context shows the value of the document, found from
		// the context or derived from the actual item or item ID.
		if(context==null || MacroField.MacroFieldContext.TOPIC.getName().equals(context)) {
			if(reportBean!=null) {
				displayValue = reportBean.getShowValue(fieldid);
			} else {
				displayValue = getShowValue(workItemBean,fieldid, macroContext.getPersonID(), macroContext.getLocale());
			}
		} else {
			TWorkItemBean documentBean = macroContext.getDocumentBean();
			if(documentBean==null) {
				if(macroContext.getActualItemBean()!=null) {
					documentBean= WikiBaseBL.getDocumentIDIfWiki(macroContext.getActualItemBean());
				} else if(macroContext.getActualItemID()!=null) {
					documentBean = WikiBaseBL.getDocumentRoot(macroContext.getActualItemID());
				}
			}
			if(documentBean!=null) {
				// If no document bean can be found, displayValue stays null and the label is
				// rendered alone.
				displayValue = getShowValue(documentBean,fieldid, macroContext.getPersonID(), macroContext.getLocale());
			}
		}
		//reduce long texts in edit mode
		displayValue = getReduceLongTextsInEditMode(displayValue, fieldid, macroContext.isViewMode());
		// The label is taken from workItemBean's project and item type even when the value came
		// from the document bean.
		String fieldLabel = getFieldLabel(workItemBean, fieldid, showlabel, macroContext);
		// For example, label "Status" and value "Open" give "Status: Open"; without a label just
		// "Open".
		String value = getValue(fieldLabel, displayValue);
		StringBuilder sb = new StringBuilder();
		// DOCX returns the combined text as is, TEX converts it to LaTeX, and every other target
		// returns the HTML template output directly.
		switch (macroContext.getTarget()) {
		case DOCX:
			sb.append(value);
			break;
		case TEX:
			sb.append(Html2LaTeX.getLaTeX(value, null, false, macroContext.getLocale()));
			break;
		default:
			return  createInlineFieldHtml(workItemBean, locale, fieldid, context, showlabel, value, viewMode, macroContext);
		}
		return sb.toString();
	}

	/**
	 * Returns an empty string when there is no item or no inline-field template for the item's
	 * project and item type. Otherwise the rendered template has HTML soft hyphens replaced and a
	 * non-breaking space appended.
	 */
	public String createInlineFieldHtml(TWorkItemBean workItemBean, Locale locale, Integer fieldId, String context,
			boolean showLabel, String fieldValue, boolean viewMode, MacroContext macroContext) {
		if (workItemBean != null) {
			Integer projectID = workItemBean.getProjectID();
			Integer itemTypeID = workItemBean.getListTypeID();
			// The template cache lives in the MacroContext and is created on first use, so its
			// lifetime is that of the context.
			Map<Integer, Map<Integer, String>> inlineFieldTemplatesMap = macroContext.getInlineFieldTemplates();
			if (inlineFieldTemplatesMap == null) {
				inlineFieldTemplatesMap = new HashMap<>();
				macroContext.setInlineFieldTemplates(inlineFieldTemplatesMap);
			}
			Map<Integer, String> projectTemplates = inlineFieldTemplatesMap.computeIfAbsent(projectID, value -> new HashMap<>());

			String templateBody = projectTemplates.get(itemTypeID);
			if (templateBody == null) {
				templateBody = getMostSpecificTemplate(HtmlTemplateTypesEnum.INLINE_FIELD, projectID, itemTypeID, locale);
				if (templateBody == null) {
					// An empty string is cached when no template is found, so the lookup is not
					// repeated for that project and item type and the empty case is logged
					// instead.
					templateBody = "";
				}
				projectTemplates.put(itemTypeID, templateBody);
			}
			if (!"".equals(templateBody)) {
				Map<String, Object> tplParams = createTemplateParams(workItemBean, fieldId, context, showLabel, fieldValue,
						viewMode);
				return ShyReplacer.replaceHtmlShy(
						processTemplate(templateBody, tplParams, HtmlTemplateTypesEnum.INLINE_FIELD)) + "&nbsp;";
			} else {
				LOGGER.info("Failed to load template definition for inline field");
			}
		}
		return "";
	}

	/**
	 * Needs a non-null work item and field ID, since both are turned to strings. The IDs and the
	 * show-label flag go into the model as strings, while the item bean and view mode keep their
	 * types.
	 */
	public Map<String, Object> createTemplateParams(TWorkItemBean workItemBean, Integer fieldId, String context,
			boolean showLabel, String fieldValue, boolean viewMode) {
		Map<String, Object> model = new HashMap<>();
		model.put(MacroField.MacroFieldParam.WORK_ITEM_BEAN.getName(), workItemBean);
		model.put(MacroField.MacroFieldParam.WORKITEM_ID.getName(), workItemBean.getObjectID().toString());
		model.put(MacroField.MacroFieldParam.CONTEXT.getName(), context);
		model.put(MacroField.MacroFieldParam.FIELD_ID.getName(), fieldId.toString());
		model.put(MacroField.MacroFieldParam.FIELD_VALUE.getName(), fieldValue);
		model.put(MacroField.MacroFieldParam.SHOW_LABEL.getName(), String.valueOf(showLabel));
		model.put(MacroField.MacroFieldParam.VIEW_MODE.getName(), viewMode);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Context for inline field: " + workItemBean.getObjectID().toString());
			model.forEach((key, value) -> {
				LOGGER.trace("Key: " + key + ",  Value: " + value);
			});
		}
		return model;
	}

	/**
	 * Returns an empty string when the label is null or empty and the value is null.
	 */
	public static String getValue(String fieldLabel, String displayValue) {
		StringBuilder sb = new StringBuilder();
		if(fieldLabel!=null && !fieldLabel.isEmpty()) {
			sb.append(fieldLabel);
			sb.append(": ");
		}
		if(displayValue!=null) {
			sb.append(displayValue);
		}
		return sb.toString();
	}
	/**
	 * Get the appropriate itemBean for the field macro's displayed value depending on the context
	 */
	public static TWorkItemBean getWorkItemBean(TWorkItemBean workItemBean, String context) {
		if(context==null || MacroField.MacroFieldContext.TOPIC.getName().equals(context)) {
			return workItemBean;
		}
		if(MacroField.MacroFieldContext.DOCUMENT.getName().equals(context)){
			return WikiBaseBL.getDocumentIDIfWiki(workItemBean);
		}
		// Any context other than topic or document falls back to the item itself.
		return workItemBean;
	}

	/**
	 * Returns null for a null item. Labels are cached per project, item type and field in the
	 * context's map, created on first use; because computeIfAbsent stores no null result, a null
	 * label is recomputed on each call.
	 */
	public static String getFieldLabel(TWorkItemBean workItemBean, Integer fieldID, boolean showlabel,MacroContext macroContext){
		if(workItemBean==null){
			return null;
		}
		Map<Integer, Map<Integer, Map<Integer, String>>> fieldLabelsInContext = macroContext.getFieldLabelsInContext();
		if(fieldLabelsInContext==null) {
			fieldLabelsInContext = new HashMap<>();
			macroContext.setFieldLabelsInContext(fieldLabelsInContext);
		}
		Integer projectID = workItemBean.getProjectID();
		Integer itemTypeID=workItemBean.getListTypeID();
		return fieldLabelsInContext.
				computeIfAbsent(projectID,v -> new HashMap<>())
		.computeIfAbsent(itemTypeID, v -> new HashMap<>())
		.computeIfAbsent(fieldID, value -> getFieldLabel(fieldID, projectID, itemTypeID, showlabel, macroContext.getLocale()));
	}

	/**
	 * The label of the field of the item in the locale, when showlabel.
	 */
	public static String getFieldLabel(TWorkItemBean workItemBean, Integer fieldID, boolean showlabel, Locale locale) {
		return workItemBean == null ? null : getFieldLabel(fieldID, workItemBean.getProjectID(), workItemBean.getListTypeID(), showlabel, locale);
	}

	public static String getFieldLabel(Integer fieldID, Integer projectID, Integer itemTypeID, boolean showlabel,
			Locale locale){

		// With showlabel false the field config is not read and null is returned; null is also
		// returned when no valid config exists for the field, item type and project.
		if(showlabel){
			TFieldConfigBean fieldConfigBean = FieldRuntimeBL.getValidConfig(fieldID,itemTypeID,projectID);
			if(fieldConfigBean!=null){
				 fieldConfigBean = LocalizeUtil.localizeFieldConfig(fieldConfigBean,locale);
				 return fieldConfigBean.getLabel();
			}
		}
		return null;
	}

	/**
	 * Returns an empty string for a null item or an unknown field type.
	 */
	public static String getShowValue(TWorkItemBean workItemBean, Integer fieldID, Integer personID, Locale locale){
		if(workItemBean==null){
			return "";
		}
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		if(fieldTypeRT!=null){
			// Custom attributes are loaded into the bean only for custom fields and only when none
			// are loaded yet, so the attribute read below finds the value.
			if(fieldTypeRT.isCustom() && (workItemBean.getCustomAttributeValues()==null || workItemBean.getCustomAttributeValues().isEmpty())) {
				ItemBL.loadWorkItemCustomAttributes(workItemBean);
			}
			return fieldTypeRT.getShowValue(fieldID, workItemBean.getAttribute(fieldID), workItemBean, personID, locale);
		}
		return "";
	}

	/**
	 * In edit mode returns long text values as plain text shortened to 8 characters
	 */
	static String getReduceLongTextsInEditMode(String displayValue, Integer fieldID, boolean isViewMode) {
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		// Only long fields in edit mode are changed; other fields, view mode and null values pass
		// through unchanged.
		if (fieldTypeRT != null && fieldTypeRT.isLong() && displayValue!=null && !isViewMode) {
			//in edit mode reduce long text fields to 8 characters
			//strip tags
			try {
				displayValue = Html2Text.getNewInstance().convert(displayValue);
			} catch (Exception e) {
				// A failed conversion yields an empty string, and the stack trace is logged at
				// info level.
				displayValue = "";
				LOGGER.info(ExceptionUtils.getStackTrace(e));
			}
			// For example, converted text "Hello world" (11 characters) becomes "Hello wo...";
			// text of 8 characters or fewer is kept whole.
			if(displayValue!=null && displayValue.length()>8) {
				displayValue = displayValue.substring(0, 8) + "...";
			}
		}
		return displayValue;
	}
}
