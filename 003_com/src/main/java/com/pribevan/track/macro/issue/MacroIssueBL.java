/*
 * Resolves "issue" macros found in item descriptions into inline item content for HTML and DOCX
 * output. An actualizeMacroContext overload collects the referenced item IDs, either by parsing
 * the document and its child tree or from a given set. It then loads those items, their report
 * beans, their other links and the inline-item templates per project and item type into the
 * MacroContext. createInlineItemHTML reads those maps back, builds a Freemarker model with
 * createTemplateParams, wraps the matching template with envelopeTemplate and renders it, so the
 * context must be actualized first. The static helpers collect inline item IDs from report beans
 * and prefix DOCX text with the item number.
 */
package com.pribevan.track.macro.issue;

import com.pribevan.track.Constants;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemIDListItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemLinksUtil;
import com.pribevan.track.admin.customize.htmlTemplateEdit.HtmlTemplateTypesEnum;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
import com.pribevan.track.exchange.docx.exporter.AssembleWordprocessingMLPackage;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.TWorkItemBeanNode;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.linkType.InlineLinkType;
import com.pribevan.track.linkType.LinkTypeBL;
import com.pribevan.track.macro.IMacro;
import com.pribevan.track.macro.MacroBL;
import com.pribevan.track.macro.MacroBase;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.macro.MacroItemContextBL;
import com.pribevan.track.macro.MacroReplaceInNonWikiEnvBL;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeanLink;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.GeneralUtils;
import com.ralrorio.track.util.html.ShyReplacer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MacroIssueBL extends MacroBase{

	private static final Logger LOGGER = LogManager.getLogger(MacroIssueBL.class);

	/**
	 * Key names used in context for freemarker template of inline items in HTML environment
	 */
	public enum FreemarkerParam {

		/**
		 * Each constant's string is the variable name a Freemarker template uses to read the
		 * value, so changing a string stops existing templates from finding that value.
		 */
		WORK_ITEM_BEAN("workItemBean"),
		TITLE("Title"),
		/**
		 * getTemplateBegin embeds ${workitemid} in the edit-mode wrapper, so this name must stay
		 * in step with that literal.
		 */
		WORKITEMID("workitemid"),
		ISSUE_TYPE("ItemType"),
		PROJECT("Project"),
		ITEM_NO("itemNo"),
		STATUS("Status"),
		ITEM_URL("itemUrl"),
		ARCHIVED_DELETED_SUFFIX("archivedDeletedSuffix"),
		EDIT_MODE("editMode"),
		INCLUDE_WRAPPER("includeWrapper"),
		USE_PROJECT_SPECIFIC_ID("useProjectSpecificID"),
		LINKS("links"),
		FORMATTED_DESCRIPTION("formattedDescription"),
		BASE_URL("baseUrl");

		private String name;

		FreemarkerParam(String name){
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * Creates inlineItemHTML 
	 * @param includeWrapper
	 * @param macroContext
	 * @param inlineItemID
	 * @return
	 */
	public String createInlineItemHTML(boolean includeWrapper, MacroContext macroContext, Integer inlineItemID) {
		// Returns the empty string whenever the item is missing from the context, the model is
		// empty, or no template exists for its project and item type. Templates are looked up by
		// project ID, then item type ID: an item in project 7 with type 3 uses
		// inlineItemTemplates.get(7).get(3).
		Map<Integer, TWorkItemBean> inlineItemsMap = macroContext.getInlineItemsMap();
		TWorkItemBean inlineItem = inlineItemsMap.get(inlineItemID);
		if(inlineItem!=null) {
			Map<String,Object> model = createTemplateParams(macroContext, inlineItemID, includeWrapper);
			Map<Integer,Map<Integer,String>> inlineItemTemplates = macroContext.getInlineItemTemplates();
			if(inlineItemTemplates != null && model != null && !model.isEmpty()) {
				Integer projectID = inlineItem.getProjectID();
				Map<Integer,String> itemTypeTemplates = inlineItemTemplates.get(projectID);
				if(itemTypeTemplates != null) {
					Integer itemTypeID = inlineItem.getListTypeID();
					String templatBody = itemTypeTemplates.get(itemTypeID);
					if(templatBody!=null) {
						// Edit mode is the inverse of view mode; only in edit mode does the
						// wrapper carry the item ID and contenteditable="false".
						String fullBody = envelopeTemplate(templatBody, includeWrapper, !macroContext.isViewMode());
						// The template is rendered with the model, and the rendered output goes
						// through ShyReplacer.replaceHtmlShy before it is returned.
						return ShyReplacer.replaceHtmlShy(processTemplate(fullBody, model, HtmlTemplateTypesEnum.INLINE_ITEM));
					}
				}
			}
		}

		return "";
	}

	/**
	 * Puts the wrapper div around the template if includeWrapper is set
	 * @param templatBody
	 * @param includeWrapper
	 * @param editMode
	 * @return
	 */
	public String envelopeTemplate(String templatBody, boolean includeWrapper, boolean editMode) {
		// Without the wrapper both begin and end are empty, so the body comes back unchanged. With
		// the wrapper in view mode, "X" becomes <div class="inlineItem">X</div>.
		String templateBegin = getTemplateBegin(includeWrapper, editMode);
		String templateEnd = getTemplateEnd(includeWrapper);
		StringBuilder envelopedBody = new StringBuilder().append(templateBegin).append(templatBody).append(templateEnd);
		return envelopedBody.toString();
	}

	private String getTemplateBegin(boolean includeWrapper, boolean editMode) {
		String templateBegin = "";
		if(includeWrapper) {
			if(editMode) {
				// The ${workitemid} placeholder is filled from the model's workitemid entry when
				// the enveloped template is processed, not here.
				templateBegin = "<div class=\"inlineItem\" workitemid=\"${workitemid}\" contenteditable=\"false\">";
			} else {
				templateBegin = "<div class=\"inlineItem\">";
			}
		}
		return templateBegin;
	}

	private String getTemplateEnd(boolean includeWrapper) {
		String templateEnd="";
		if(includeWrapper) {
			templateEnd = "</div>";
		}
		return templateEnd;
	}

	/**
	 * createTemplateParams creates the context param for freemarker template of inline item
	 * @param macroContext
	 * @param inlineItemID
	 * @param includeWrapper
	 * @return
	 */
	public Map<String, Object> createTemplateParams(MacroContext macroContext, Integer inlineItemID, boolean includeWrapper) {
		// The model stays empty if the report bean map or the item's bean is missing, and
		// createInlineItemHTML then renders nothing.
		Map<String, Object> model = new HashMap<>();

		Locale locale = macroContext.getLocale();
		Map<Integer, ReportBean> inlineReportBeansMap = macroContext.getInlineReportBeansMap();
		if (inlineReportBeansMap == null) {
			LOGGER.debug("inlineReportBeansMap is null ");
			return model;
		}
		ReportBean reportBean = inlineReportBeansMap.get(inlineItemID);
		if (reportBean == null) {
			LOGGER.debug("report bean is null ");
			return model;
		}
		Map<Integer, SortedSet<ReportBeanLink>> linksMap = macroContext.getInlineItemLinksMap();
		// links can be null when the item has no entry in the links map; it is put into the model
		// as it is.
		SortedSet<ReportBeanLink> links = linksMap.get(inlineItemID);
		TWorkItemBean workItemBean = reportBean.getWorkItemBean();

		Map<Integer, String> showValuesMap = reportBean.getShowValuesMap();
		// The model is replaced by the field-value map. The fixed keys below are put afterwards,
		// so they override any same-named entries from it.
		model = MacroItemContextBL.addFieldValues(workItemBean, showValuesMap, macroContext);

		model.put(FreemarkerParam.WORK_ITEM_BEAN.getName(), workItemBean);
		model.put(FreemarkerParam.TITLE.getName(), workItemBean.getSynopsis());
		model.put(FreemarkerParam.WORKITEMID.getName(), workItemBean.getObjectID().toString());
		model.put(FreemarkerParam.STATUS.getName(), reportBean.getShowValue(SystemFields.INTEGER_STATE));
		model.put(FreemarkerParam.PROJECT.getName(), reportBean.getShowValue(SystemFields.INTEGER_PROJECT));

		// For item 42 this gives the base URL followed by "/printItem.action?key=42".
		String itemUrl = Constants.getBaseURL() + "/printItem.action?key=" + workItemBean.getObjectID();
		model.put(FreemarkerParam.ITEM_URL.getName(), itemUrl);

		model.put(FreemarkerParam.ITEM_NO.getName(), ItemBL.getItemNo(workItemBean));
		model.put(FreemarkerParam.ISSUE_TYPE.getName(), reportBean.getShowValue(SystemFields.INTEGER_ISSUETYPE));
		model.put(FreemarkerParam.ARCHIVED_DELETED_SUFFIX.getName(), getArchivedDeletedSuffix(workItemBean, locale));

		model.put(FreemarkerParam.EDIT_MODE.getName(), !macroContext.isViewMode());
		model.put(FreemarkerParam.INCLUDE_WRAPPER.getName(), includeWrapper);

		model.put(FreemarkerParam.USE_PROJECT_SPECIFIC_ID.getName(), ApplicationBean.getInstance().isProjectSpecificID());
		model.put(FreemarkerParam.LINKS.getName(), links);

		// A fresh context is built from only the person, locale and view mode, rather than reusing
		// the outer context, to render the description's own macros.
		MacroContext descriptionContext = new MacroContext(macroContext.getPersonID(), locale, macroContext.isViewMode());
		model.put(FreemarkerParam.FORMATTED_DESCRIPTION.getName(),getFormattedDescription(descriptionContext, workItemBean));
		model.put(FreemarkerParam.BASE_URL.getName(), Constants.getBaseURL());

		// The check keeps the per-entry loop from running unless trace logging is enabled.
		if(LOGGER.isTraceEnabled()) {
			LOGGER.trace("Context for inline item: " +workItemBean.getObjectID().toString());
			model.forEach((key, value) -> LOGGER.trace("Key: " + key + ",  Value: " + value));
		}

		return model;
	}

	private static String getFormattedDescription(MacroContext macroContext, TWorkItemBean workItemBean) {
		String description = workItemBean.getDescription();
		// With no description, the title is used instead and goes through the title-specific macro
		// replacement.
		if(description ==null || description.length()==0) {
			return MacroReplaceInNonWikiEnvBL.replaceMacrosInTitle(workItemBean.getSynopsis(), macroContext);
		} else {
			return MacroReplaceInNonWikiEnvBL.replaceMacrosInHtml(description, macroContext);
		}
		
	}

	/**
	 * Show the suffix ( Suffix=archived, or deleted)
	 * @param inlineItemBean
	 * @param locale
	 * @return
	 */
	public static String getArchivedDeletedSuffix(TWorkItemBean inlineItemBean, Locale locale) {
		// Archived is tested first, so an item that is both archived and deleted gets the archived
		// suffix. Returns null for a null bean or an item that is neither.
		if(inlineItemBean!=null) {
			String key = null;
			if(inlineItemBean.isArchived()) {
				key = "common.archiveLevel.archived";
			} else if(inlineItemBean.isDeleted()) {
				key = "common.archiveLevel.deleted";
			}
			if(key!=null) {
				return " (" + LocalizeUtil.getLocalizedTextFromApplicationResources(key, locale) + ")";
			}
		}
		return null;
	}


	/**
	 * Puts the item number in front of the text. When the text starts with <p>, the number goes
	 * just inside that tag: "<p>Text</p>" becomes "<p>" + itemNo + "Text</p>", keeping it in the
	 * first paragraph.
	 */
	static String createInlineItemDocx(TWorkItemBean inlineItem) {
		String paragraph = "<p>";
		String description = inlineItem.getDescription();
		if(description==null || description.length()==0) {
			description = inlineItem.getSynopsis();
		}
		if(description.startsWith(paragraph)) {
			description = paragraph + AssembleWordprocessingMLPackage.getItemNo(inlineItem) + description.substring(paragraph.length());
		} else {
			description= AssembleWordprocessingMLPackage.getItemNo(inlineItem) + description;
		}
		return description;
	}

	/**
	 * Collects inline item IDs from the document's own description and, recursively, from every
	 * node of the child tree. It then fills all context maps from that one ID set, including the
	 * macro definitions keyed by the ID of the item that contains them.
	 */
	public void actualizeMacroContext(MacroContext macroContext, TWorkItemBean documentBean, List<TWorkItemBeanNode> childrenTree) {
		Integer personID = macroContext.getPersonID();
		Locale locale = macroContext.getLocale();
		Map<Integer, List<MacroDef>> macroIssueDefinitionsMap = new HashMap<>();
		Set<Integer> inlineItemIDs = parseMacroByItem(documentBean, macroIssueDefinitionsMap);
		parseInlineItemMacros(childrenTree, macroIssueDefinitionsMap, inlineItemIDs);
		// Loads the referenced items for the current person; the later maps are built from these
		// loaded beans.
		List<TWorkItemBean> inlineItemBeans = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(inlineItemIDs), personID, null, null, false, null, false);
		if (LOGGER.isDebugEnabled() && inlineItemBeans != null) {
			LOGGER.debug("Inline items found in database " + inlineItemBeans.size());	
		}
		macroContext.setMacroIssueDefinitionsMap(macroIssueDefinitionsMap);
		macroContext.setInlineItemsMap(GeneralUtils.createMapFromList(inlineItemBeans));
		macroContext.setInlineReportBeansMap(getInlineReportBeans(inlineItemBeans, personID, locale));
		macroContext.setInlineItemLinksMap(getLinksOfInlineItems(inlineItemIDs, personID, locale));
		macroContext.setInlineItemTemplates(getTemplateTypesInContext(inlineItemBeans, HtmlTemplateTypesEnum.INLINE_ITEM, locale));
	}

	/**
	 * Takes the IDs directly instead of parsing descriptions, and never sets the macro definitions
	 * map. If no items load, it returns without touching the context at all.
	 */
	public void actualizeMacroContext(MacroContext macroContext, Set<Integer> inlineItems, boolean removeMacros) {
		Integer personID = macroContext.getPersonID();
		Locale locale = macroContext.getLocale();
		if (LOGGER.isDebugEnabled() && inlineItems != null) {
			LOGGER.debug("Inline items found in document " + inlineItems.size());	
		}
		List<TWorkItemBean> inlineItemBeans = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(inlineItems), personID, null, null, false, null, false);
		if(inlineItemBeans == null || inlineItemBeans.isEmpty()) {
			return;
		}
		LOGGER.debug("Inline items found in database " + inlineItemBeans.size());	
		if(removeMacros) {
			// Macros are removed from the loaded beans before the report beans and templates are
			// built, so those see the stripped beans.
			MacroBL.removeMarcos(inlineItemBeans);
		}
		macroContext.setInlineItemsMap(GeneralUtils.createMapFromList(inlineItemBeans));
		macroContext.setInlineReportBeansMap(getInlineReportBeans(inlineItemBeans, personID, locale));
		// Links are fetched for the requested IDs, not only for the ones that loaded.
		macroContext.setInlineItemLinksMap(getLinksOfInlineItems(inlineItems, personID, locale));
		macroContext.setInlineItemTemplates(getTemplateTypesInContext(inlineItemBeans, HtmlTemplateTypesEnum.INLINE_ITEM, locale));
	}

	/**
	 * Parses the macro definitions directly attached to the document itself
	 * @param workItemBean
	 * @param macroDefinitionsMap
	 * @return
	 */
	private static Set<Integer> parseMacroByItem(TWorkItemBean workItemBean,Map<Integer, List<MacroDef>> macroDefinitionsMap) {
		// Using a set means an item referenced by several macros is loaded only once.
		Set<Integer> inlineItemIDs = new HashSet<Integer>();
		String description = workItemBean.getDescription();
		if(description!=null) {
			// Only macros named "issue" are parsed, and each one's JSON parameters give the ID of
			// the item to show inline.
			List<MacroDef> macroDefList = MacroBL.parseMacros(description, "issue");
			if(macroDefList!=null && !macroDefList.isEmpty()) {
				macroDefinitionsMap.put(workItemBean.getObjectID(), macroDefList);			
				IMacro macro = new MacroIssue();
				for(MacroDef macroDef:macroDefList) {
					Integer inlineItemID = macro.getMainEntityID(macroDef.getJsonParameters());
					inlineItemIDs.add(inlineItemID);
				}
			}
		}
		return inlineItemIDs;
	}

	/**
	 * Parses the macro definitions attached to the children, recursively
	 * @param mainNodes
	 * @param macroDefinitionsMap
	 * @param inlineItemIDs
	 */
	private static void parseInlineItemMacros(List<TWorkItemBeanNode> mainNodes, Map<Integer, List<MacroDef>> macroDefinitionsMap, Set<Integer> inlineItemIDs) {
		// Walks the tree depth first; a node's children are visited only when the node has a work
		// item bean.
		if(mainNodes==null || macroDefinitionsMap==null) {
			return;
		}
		for(TWorkItemBeanNode workItemBeanNode:mainNodes) {
			TWorkItemBean workItemBean = workItemBeanNode.getWorkItemBean();
			if(workItemBean!=null) {
				String description = workItemBean.getDescription();
				if(description!=null) {
					List<MacroDef> macroDefList = MacroBL.parseMacros(description, "issue");
					if(macroDefList!=null && !macroDefList.isEmpty()) {
						// If the same item appears twice in the tree, its entry is overwritten
						// with an equal list.
						macroDefinitionsMap.put(workItemBean.getObjectID(), macroDefList);
						IMacro macro = new MacroIssue();
						for(MacroDef macroDef:macroDefList) {
							Integer inlineItemID = macro.getMainEntityID(macroDef.getJsonParameters());
							inlineItemIDs.add(inlineItemID);
						}
					}
				}
				List<TWorkItemBeanNode> children = workItemBeanNode.getChildren();
				if(children!=null) {
					parseInlineItemMacros(children, macroDefinitionsMap, inlineItemIDs);
				}
			}
		}
	}
	
	private static Map<Integer, ReportBean> getInlineReportBeans(List<TWorkItemBean> inlineItemBeans, Integer personID, Locale locale) {
		Map<Integer, ReportBean>  inlineReportBeansMap = new HashMap<>();
		List<ReportBean> reportBeans = LoadItemIDListItems.getReportBeansByWorkItems(inlineItemBeans, personID, locale, true, false, null, null);
		if(reportBeans !=null) {
			for(ReportBean reportBean:reportBeans) {
				// Keyed by the item's object ID so createTemplateParams can find the bean from the
				// inline item ID.
				inlineReportBeansMap.put(reportBean.getWorkItemBean().getObjectID(), reportBean);
			}
		}
		return inlineReportBeansMap;
	}

	private static Map<Integer, SortedSet<ReportBeanLink>> getLinksOfInlineItems(Set<Integer> inlineItems, Integer personID, Locale locale) {
		// The link types of the inline link plugin are passed with the item IDs; the log below
		// reports the result as the non-inline links of those items.
		List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(InlineLinkType.getInstance());
		List<TWorkItemLinkBean> itemLinkBeans = ItemLinkBL.getLinksOfOtherType(GeneralUtils.createIntArrFromSet(inlineItems), inlineLinkTypes);
		if (LOGGER.isDebugEnabled() && itemLinkBeans != null) {
			LOGGER.debug("Number of non inline links of the inline items found " + itemLinkBeans.size());	
		}
		// Both ends of each link are collected, so the inline items themselves are included. Their
		// beans are loaded and passed, with the links sorted in a TreeSet, to build the per-item
		// sorted link sets.
		Set<Integer> otherLinkedItemIDs = new HashSet<>();
		for(TWorkItemLinkBean workItemLinkBean: itemLinkBeans) {
			otherLinkedItemIDs.add(workItemLinkBean.getLinkPred());
			otherLinkedItemIDs.add(workItemLinkBean.getLinkSucc());
		}
		List<TWorkItemBean> otherLinkedItemBeans = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(otherLinkedItemIDs), personID, null, null, false, null, false);
		return LoadItemLinksUtil.getAllLinkedWorkItems(otherLinkedItemBeans, new TreeSet<>(itemLinkBeans), personID, locale, null);
	}


	/**
	 * Gathers IDs from every report bean and from the document bean, then loads them by key
	 * without a person ID. For duplicate IDs the first bean is kept, and an empty map is returned
	 * when nothing loads.
	 */
	public static Map<Integer, TWorkItemBean> getWorkItemIDTOBeanByInlineItems(ReportBean documentReportBean, List<ReportBean> reportBeans) {
		Map<Integer, TWorkItemBean> result = new HashMap<>();
		Set<Integer> inlineItemIDs = new HashSet<Integer>();
		if (reportBeans != null && !reportBeans.isEmpty()) {
			reportBeans.forEach(rb -> parseMacrosForInlineItems(rb.getWorkItemBean(), inlineItemIDs));
		}
		if (documentReportBean != null) {
			parseMacrosForInlineItems(documentReportBean.getWorkItemBean(), inlineItemIDs);
		}
		List<TWorkItemBean> items = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(inlineItemIDs));
		if (items != null && !items.isEmpty()) {
			result = items.stream().collect(Collectors.toMap(BaseTWorkItemBean::getObjectID, bean -> bean, (b1, b2) -> b1));
		}
		return result;
	}

	/**
	 * Parses the macro definitions directly attached to a work item
	 * @param workItemBean
	 * @param inlineItems
	 */
	public static void parseMacrosForInlineItems(TWorkItemBean workItemBean, Set<Integer> inlineItems) {
		// Works like the document parsing above but stores no definitions. With a null set the
		// macros are still parsed, but their IDs are discarded.
		String description = workItemBean.getDescription();
		if(description!=null) {
			List<MacroDef> macroDefList = MacroBL.parseMacros(description, "issue");
			if(macroDefList!=null && !macroDefList.isEmpty()) {
				IMacro macro = new MacroIssue();
				for(MacroDef macroDef:macroDefList) {
					Integer itemID = macro.getMainEntityID(macroDef.getJsonParameters());
					if(inlineItems != null) {
						inlineItems.add(itemID);
					}
				}
			}
		}
	}
}
