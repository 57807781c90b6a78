/*
 * Collects the IDs of items that "internalLink" macros point to, then loads each of those items
 * once as a report bean keyed by its object ID. The macros are read from attributes 17 and 21 of a
 * single item, of a tree of child nodes, or of a list of report beans. The overloaded parse
 * methods fill one shared ID set and one definitions map in place, so all parsing finishes before
 * the single load call. The first actualizeMacroContext stores both results in the MacroContext,
 * the second loads a given ID set and can strip macros first, and getWorkItemIDTORbByInternalLinks
 * returns the map instead.
 */
package com.pribevan.track.macro.internalLink;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemIDListItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.RelatedEntities;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.TWorkItemBeanNode;
import com.pribevan.track.macro.IMacro;
import com.pribevan.track.macro.MacroBL;
import com.pribevan.track.macro.MacroContext;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.util.GeneralUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MacroInternalLinkBL {
	private static final Logger LOGGER = LogManager.getLogger(MacroInternalLinkBL.class);	

	/**
	 * Load the referenced report beans into MacroContext
	 * @param macroContext
	 * @param workItemBean
	 * @param childrenTree
	 */
	public static void actualizeMacroContext(MacroContext macroContext, TWorkItemBean workItemBean, List<TWorkItemBeanNode> childrenTree) {
		Integer personID = macroContext.getPersonID();
		Locale locale =macroContext.getLocale();
		// The outer key is the item's object ID and the inner key is the field ID (17 or 21). The
		// value is the list of internalLink macro definitions parsed from that field.
		Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap = new HashMap<Integer, Map<Integer, List<MacroDef>>>();
		// Because this is a set, two links to the same target cause that item to be loaded only
		// once.
		Set<Integer> internalLinksItemIDs = new HashSet<Integer>();
		parseMacrosForInternalLinks(workItemBean, internalLinksItemIDs, macroDefinitionsMap);
		parseMacrosForInternalLinks(childrenTree, internalLinksItemIDs, macroDefinitionsMap);
		// If no link is found, the context is left untouched, and neither map is set.
		if (!internalLinksItemIDs.isEmpty()) {
			long start = 0;
			if (LOGGER.isDebugEnabled()) {
				start=System.currentTimeMillis();
				if (internalLinksItemIDs!=null && !internalLinksItemIDs.isEmpty()) {
					LOGGER.debug("Internal links in document: "+internalLinksItemIDs.size());
				}
			}
			List<TWorkItemBean> internalLinksWorkItems = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(
					internalLinksItemIDs), personID, null, null, false, null, false);
			
			// The definitions map is set only inside this branch. If none of the targets load, the
			// context therefore gets no definitions either.
			if (internalLinksWorkItems!=null && !internalLinksWorkItems.isEmpty()) {
				List<ReportBean> internalLinksRB = ReportBeanLoader.populateReportBeans(internalLinksWorkItems, new RelatedEntities(), personID, locale);
				// Each report bean is keyed by its item's object ID, and a later bean with the
				// same ID replaces an earlier one. For example, beans for items 5 and 9 give
				// {5→bean5, 9→bean9}.
				Map<Integer, ReportBean> internalLinkWorkItemIdToBean = 
						internalLinksRB.stream().
						collect(HashMap::new, 
								(m, li) -> m.put(li.getWorkItemBean().getObjectID(), li), 
								HashMap::putAll);
				macroContext.setItemIDToInternalLinkReportBeanMap(internalLinkWorkItemIdToBean);
				macroContext.setMacroInternalLinkDefinitionsMap(macroDefinitionsMap);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Internal links in database: "+internalLinksWorkItems.size()+" loaded in "+(System.currentTimeMillis()-start)+" ms");
				}
			}
		}
	}
	
	
	/**
	 * Load the referenced report beans into MacroContext based on a list of workItemIDs
	 * @param macroContext
	 * @param internalLinksItemIDs
	 * @param removeMacros
	 */
	public static void actualizeMacroContext(MacroContext macroContext, Set<Integer> internalLinksItemIDs, boolean removeMacros) {
		// Unlike the first overload, nothing is parsed here. The load runs without first checking
		// for an empty set, and the macro definitions map is never set.
		Integer personID = macroContext.getPersonID();
		Locale locale =macroContext.getLocale();
			long start = 0;
			if (LOGGER.isDebugEnabled()) {
				start=System.currentTimeMillis();
				if (internalLinksItemIDs!=null && !internalLinksItemIDs.isEmpty()) {
					LOGGER.debug("Internal links in document: "+internalLinksItemIDs.size());
				}
			}
			List<TWorkItemBean> internalLinksWorkItems = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(
					internalLinksItemIDs), personID, null, null, false, null, false);
			if (internalLinksWorkItems!=null && !internalLinksWorkItems.isEmpty()) {
				RelatedEntities relatedEntities = new RelatedEntities();
				// The macros are removed from the loaded items before their report beans are
				// built, so the beans reflect the stripped text. The description show value is
				// excluded as well.
				if (removeMacros) {
					MacroBL.removeMarcos(internalLinksWorkItems);
					//exclude the show value of the description
					relatedEntities.setExcludeDescriptionShowValue(true);
				}
				
				List<ReportBean> internalLinksRB = ReportBeanLoader.populateReportBeans(internalLinksWorkItems, relatedEntities, personID, locale);
				Map<Integer, ReportBean> internalLinkWorkItemIdToBean = 
						internalLinksRB.stream().
						collect(HashMap::new, 
								(m, li) -> m.put(li.getWorkItemBean().getObjectID(), li), 
								HashMap::putAll);
				macroContext.setItemIDToInternalLinkReportBeanMap(internalLinkWorkItemIdToBean);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Internal links in database: "+internalLinksWorkItems.size()+" loaded in "+(System.currentTimeMillis()-start)+" ms");
				}
			}			
	}
	
	/**
	 * Parse the filter report and document report for the internal links and get for each link the workitems
	 * @param documentReportBean
	 * @param reportBeans
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static Map<Integer, ReportBean> getWorkItemIDTORbByInternalLinks(ReportBean documentReportBean, List<ReportBean> reportBeans,
			TPersonBean personBean, Locale locale) {
		Set<Integer> internalLinksItemIDs = new HashSet<Integer>();
		Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap = new HashMap<Integer, Map<Integer, List<MacroDef>>>();
		if (reportBeans!=null && !reportBeans.isEmpty()) {
			for (ReportBean reportBean : reportBeans) {
				// The parse call fills internalLinksItemIDs in place and returns that same set, so
				// the IDs are already collected before addAll runs.
				internalLinksItemIDs.addAll(parseMacrosForInternalLinks(reportBean.getWorkItemBean(), internalLinksItemIDs, macroDefinitionsMap));
			}
		}
		if (documentReportBean!=null) {
			internalLinksItemIDs.addAll(parseMacrosForInternalLinks(documentReportBean.getWorkItemBean(), internalLinksItemIDs, macroDefinitionsMap));
		}
		// This starts as an empty map, so the method returns an empty map rather than null when no
		// target item loads.
		Map<Integer, ReportBean> internalLinkWorkItemIdToBean = new HashMap<Integer, ReportBean>();
		// personBean must be non-null here, because its object ID is read even when no link was
		// found.
		List<TWorkItemBean> internalLinksWorkItems = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(
				internalLinksItemIDs), personBean.getObjectID(), null, null, false, null, false);
		
		if (internalLinksWorkItems!=null && !internalLinksWorkItems.isEmpty()) {
			List<ReportBean> internalLinksRB = ReportBeanLoader.populateReportBeans(internalLinksWorkItems, new RelatedEntities(), personBean.getObjectID(), locale);
			internalLinkWorkItemIdToBean = internalLinksRB.stream().
					collect(HashMap::new, 
							(m, li) -> m.put(li.getWorkItemBean().getObjectID(), li), 
							HashMap::putAll);
		}
		return internalLinkWorkItemIdToBean;
	}
	
	private static Set<Integer> parseMacrosForInternalLinks(TWorkItemBean workItemBean, Set<Integer> internalLinksItemIDs,
			Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap) {
		// Only attributes 17 and 21 are scanned. Each value is cast to String, so a non-String
		// value would throw ClassCastException.
		Integer fieldID = 17;
		parseMacrosForInternalLinks(
				(String) workItemBean.getAttribute(fieldID), 
			workItemBean.getObjectID(), fieldID, internalLinksItemIDs, macroDefinitionsMap);
		fieldID = 21;
		parseMacrosForInternalLinks(
				(String) workItemBean.getAttribute(fieldID), 
			workItemBean.getObjectID(), fieldID, internalLinksItemIDs, macroDefinitionsMap);
		return internalLinksItemIDs;
	}
	
	/**
	 * This walks the tree depth first. A node whose work item bean is null is skipped together
	 * with all of its children.
	 */
	private static void parseMacrosForInternalLinks(List<TWorkItemBeanNode> mainNodes, Set<Integer> internalLinksItemIDs,
			Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap) {
		if (mainNodes!=null) {
			for (TWorkItemBeanNode workItemBeanNode : mainNodes) {
				TWorkItemBean workItemBean = workItemBeanNode.getWorkItemBean();
				if (workItemBean!=null) {
					parseMacrosForInternalLinks(workItemBean, internalLinksItemIDs, macroDefinitionsMap);
					List<TWorkItemBeanNode> children = workItemBeanNode.getChildren();
					if (children!=null) {
						parseMacrosForInternalLinks(children, internalLinksItemIDs, macroDefinitionsMap);
					}
				}
			}
		}
	}
	
	

	/**
	 * Null content adds neither IDs nor definitions. Only macros named "internalLink" are
	 * considered.
	 */
	private static void parseMacrosForInternalLinks(String content, Integer itemID, Integer fieldID, Set<Integer> internalLinksItemIDs,
			Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap) {
	
		if (content != null) {
			List<MacroDef> macroDefList = MacroBL.parseMacros(content, "internalLink");
			if (macroDefList != null && !macroDefList.isEmpty()) {
				IMacro macro = new MacroInternalLink();
				for (MacroDef macroDef : macroDefList) {
					// The whole list is stored under (itemID, fieldID), and repeating the put
					// inside the loop stores the same list again. For example, two links in field
					// 21 of item 4 give {4:{21:[def1,def2]}}. A later call for the same item and
					// field replaces that entry.
					macroDefinitionsMap.computeIfAbsent(itemID, key -> new HashMap<Integer, List<MacroDef>>()).put(fieldID, macroDefList);
					// The target item ID is read from the macro's JSON parameters. A null result
					// means the macro names no target, and it is not added.
					Integer internalLinkItemID = macro.getMainEntityID(macroDef.getJsonParameters());
					if (internalLinkItemID !=null) {
						internalLinksItemIDs.add(internalLinkItemID);
					}
				}
			}
		}
	}
}
