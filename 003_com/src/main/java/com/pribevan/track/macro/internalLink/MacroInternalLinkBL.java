/*
 * Finds the items referenced by internalLink macros inside item text, loads them for the current
 * person and builds report beans for them, keyed by item ID. The public methods feed one item, a
 * children tree or a list of report beans into the private parse overloads. Those overloads share
 * one ID set and one item-to-field-to-definitions map, which are passed down by reference and
 * filled in place. The collected IDs are then loaded in a single batch through LoadItemIDListItems
 * and converted by ReportBeanLoader. The resulting map is either stored on the MacroContext or
 * returned to the caller.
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
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Business logic for internalLink macro
 */
public class MacroInternalLinkBL {
    private static final Logger LOGGER = LogManager.getLogger(MacroInternalLinkBL.class);


    /**
     * Parses the item and then its whole children tree into the same set and map, so an item
     * linked from several places is loaded only once. Both maps are stored on the context only
     * when at least one linked item comes back from the database; otherwise the context keeps its
     * previous values, including the definitions map.
     */
    public static void actualizeMacroContext(MacroContext macroContext, TWorkItemBean workItemBean, List<TWorkItemBeanNode> childrenTree) {
        Integer personID = macroContext.getPersonID();
        Locale locale = macroContext.getLocale();
        //key1: itemID, key2: fieldID, value: the internalLink macro definitions found in that field
        Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap = new HashMap<Integer, Map<Integer, List<MacroDef>>>();
        //set for item ids from internalLink macro parameters
        Set<Integer> internalLinksItemIDs = new HashSet<Integer>();
        parseMacrosForInternalLinks(workItemBean, internalLinksItemIDs, macroDefinitionsMap);
        parseMacrosForInternalLinks(childrenTree, internalLinksItemIDs, macroDefinitionsMap);
        List<TWorkItemBean> internalLinksWorkItems = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(internalLinksItemIDs), personID, null, null, false, null, false);
        if (internalLinksWorkItems!=null && !internalLinksWorkItems.isEmpty()) {
            List<ReportBean> internalLinksRB = ReportBeanLoader.populateReportBeans(internalLinksWorkItems, new RelatedEntities(), personID, locale);
            // The key is the linked item's object ID. The merge function keeps the first bean when
            // two beans share an ID, so a duplicate does not make toMap throw
            // IllegalStateException.
            Map<Integer, ReportBean> internalLinkWorkItemIdToBean = internalLinksRB.stream().collect(Collectors.toMap(bean -> bean.getWorkItemBean().getObjectID(), bean -> bean, (b1,b2)->b1));
            macroContext.setItemIDToInternalLinkReportBeanMap(internalLinkWorkItemIdToBean);
            macroContext.setMacroInternalLinkDefinitionsMap(macroDefinitionsMap);
        }
    }

    /**
     * For callers that already hold the linked IDs: there is no parsing here and no definitions
     * map, so only the ID-to-report-bean map is set on the context, and only when items are found.
     */
    public static void actualizeMacroContext(MacroContext macroContext, Set<Integer> internalLinksItemIDs, boolean removeMacros) {
        Integer personID = macroContext.getPersonID();
        Locale locale = macroContext.getLocale();
        // The null check guards only the debug message; the set is still passed on to the array
        // conversion below.
        if (LOGGER.isDebugEnabled() && internalLinksItemIDs != null) {
            LOGGER.debug("Inline items found in document " + internalLinksItemIDs.size());
        }
        List<TWorkItemBean> internalLinksWorkItems = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(internalLinksItemIDs), personID, null, null, false, null, false);
        if (internalLinksWorkItems!=null && !internalLinksWorkItems.isEmpty()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Inline items found in database " + internalLinksWorkItems.size());
            }
            // When removeMacros is true, the macros are removed from the loaded beans before the
            // report beans are built, so the report beans reflect the stripped items.
            if (removeMacros) {
                //remove the macros from the loaded items
                MacroBL.removeMarcos(internalLinksWorkItems);
            }
            List<ReportBean> internalLinksRB = ReportBeanLoader.populateReportBeans(internalLinksWorkItems, new RelatedEntities(), personID, locale);
            Map<Integer, ReportBean> internalLinkWorkItemIdToBean = internalLinksRB.stream().collect(Collectors.toMap(bean -> bean.getWorkItemBean().getObjectID(), bean -> bean, (b1,b2)->b1));
            macroContext.setItemIDToInternalLinkReportBeanMap(internalLinkWorkItemIdToBean);
        }
    }

    /**
     * Collects IDs in the same way as the first overload, but from report beans: the list first,
     * then the document bean. The definitions map is filled but discarded, and only the ID-to-bean
     * map is returned. The result is an empty map, never null, when no linked item is loaded.
     * personBean must not be null because its ID is read unconditionally.
     */
    public static Map<Integer, ReportBean> getWorkItemIDTORbByInternalLinks(ReportBean documentReportBean, List<ReportBean> reportBeans, TPersonBean personBean, Locale locale) {
        Set<Integer> internalLinksItemIDs = new HashSet<>();
        Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap = new HashMap<>();
        if (reportBeans != null && !reportBeans.isEmpty()) {
            for (ReportBean reportBean : reportBeans) {
                internalLinksItemIDs.addAll(parseMacrosForInternalLinks(reportBean.getWorkItemBean(), internalLinksItemIDs, macroDefinitionsMap));
            }
        }
        if (documentReportBean != null) {
            internalLinksItemIDs.addAll(parseMacrosForInternalLinks(documentReportBean.getWorkItemBean(), internalLinksItemIDs, macroDefinitionsMap));
        }
        Map<Integer, ReportBean> internalLinkWorkItemIdToBean = new HashMap<>();
        List<TWorkItemBean> internalLinksWorkItems = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs(GeneralUtils.createIntArrFromIntegerCollection(internalLinksItemIDs), personBean.getObjectID(), null, null, false, null, false);
        if (internalLinksWorkItems!=null && !internalLinksWorkItems.isEmpty()) {
            List<ReportBean> internalLinksRB = ReportBeanLoader.populateReportBeans(internalLinksWorkItems, new RelatedEntities(), personBean.getObjectID(), locale);
            internalLinkWorkItemIdToBean = internalLinksRB.stream().collect(Collectors.toMap(bean -> bean.getWorkItemBean().getObjectID(), bean -> bean, (b1,b2)->b1));
        }
        return internalLinkWorkItemIdToBean;
    }


    /**
     * Scans two fixed attributes, 17 and then 21, and records each field's definitions under the
     * item's object ID and that field ID. Returns the same set it was given, not a copy.
     */
    private static Set<Integer> parseMacrosForInternalLinks(TWorkItemBean workItemBean, Set<Integer> internalLinksItemIDs, Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap) {
        Integer fieldID = 17;
        parseMacrosForInternalLinks((String)workItemBean.getAttribute(fieldID) ,
                workItemBean.getObjectID(), fieldID, internalLinksItemIDs, macroDefinitionsMap);
        fieldID = 21;
        parseMacrosForInternalLinks((String)workItemBean.getAttribute(fieldID) ,
                workItemBean.getObjectID(), fieldID, internalLinksItemIDs, macroDefinitionsMap);
        //the logic of looking for macros in description and comments is at the moment implemented only for workItems.
        return internalLinksItemIDs;
    }

    /**
     * Walks the tree depth first, parsing each node's item before its children. A node with a null
     * item is skipped together with its whole subtree.
     */
    private static void parseMacrosForInternalLinks(List<TWorkItemBeanNode> mainNodes, Set<Integer> internalLinksItemIDs, Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap) {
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
     * Parse content for internalLink macros
     */
    private static void parseMacrosForInternalLinks(String content, Integer itemID, Integer fieldID,
                                                    Set<Integer> internalLinksItemIDs,
                                                    Map<Integer, Map<Integer, List<MacroDef>>> macroDefinitionsMap) {
        if (content!=null) {
            List<MacroDef> macroDefList = MacroBL.parseMacros(content, "internalLink");
            if (macroDefList!=null && !macroDefList.isEmpty()) {
                IMacro macro =  new MacroInternalLink();
                for (MacroDef macroDef : macroDefList) {
                    // computeIfAbsent creates the inner map the first time an item is seen, so the
                    // item's second field joins the same inner map. The whole list for the field
                    // is stored, and the put repeats for every definition with the same value.
                    macroDefinitionsMap.computeIfAbsent(itemID, value -> new HashMap<>()).put(fieldID, macroDefList);

                    // The target ID is read from the macro's JSON parameters. A definition without
                    // an ID stays in the definitions map but adds nothing to the set.
                    Integer internalLinkItemID = macro.getMainEntityID(macroDef.getJsonParameters());
                    if (internalLinkItemID!=null) {
                        internalLinksItemIDs.add(internalLinkItemID);
                    }
                }
            }
        }
    }
}
