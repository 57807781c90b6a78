/*
 * Turns a person's quick-search text into a JSON reply. When project-specific IDs are off, a plain
 * integer is looked up directly as an item, with a read check on its head version. Any other text
 * goes to the Lucene query. For an external action with hits, each hit's highlighted text climbs
 * through version-hierarchy or superior-item parents until it reaches a document-type item, and
 * those items become a head-to-version tree of wiki results with HTML titles. A non-external
 * search with no errors is stored as the last executed query and answered with a success payload.
 */
package com.pribevan.track.item;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemIDListItems;
import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TVersionHierarchyBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTVersionHierarchyBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.errors.ErrorHandlerJSONAdapter;
import com.pribevan.track.item.itemDetailTab.versions.ItemVersionBL;
import com.pribevan.track.item.itemDetailTab.versions.VersionHierarchyBL;
import com.pribevan.track.itemNavigator.QueryContext;
import com.pribevan.track.itemNavigator.lastExecuted.LastExecutedBL;
import com.pribevan.track.itemNavigator.lastTextSearch.LastTextSearchBL;
import com.pribevan.track.mobile.MobileBL;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.tql.TqlBL;
import com.pribevan.track.util.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance state: all methods are static and the only fields are the logger and fixed
 * format templates.
 */
public class SearchItemBL {
    
    private static final Logger LOGGER = LogManager.getLogger(SearchItemBL.class);
    
    /**
     * The single %s receives the item's object ID, giving the relative link each wiki result title
     * opens.
     */
    private static final String WIKI_ITEM_LINK              = "wiki.action?workItemID=%s";
    /**
     * The first %s takes the image source built from the 16x16 base path, and the second takes the
     * localized tooltip text.
     */
    private static final String IMG_TPL_WITH_TOOLTIP        = "<img src = \" %s \" data-qtip = \"%s\">";
    /**
     * Opens an anchor that targets a new window; the title builder always appends the matching
     * closing tag itself.
     */
    private static final String A_TAG_TPL                   = "<a target=\"_blank\" href = \"%s\">";
    private static final String HTML_SPACE                  = "&nbsp;";
    
    /**
     * Assigns the highlighted texts of the found items to document items.
     * The document types are loaded by IssueTypeBL.loadStrictDocumentTypes(); if there are none, nothing happens.
     * Highlights of non-document items are passed up to their parents (at most 20 levels)
     * until a document item is reached.
     * @param personID
     * @param itemIDs array of integer objectIDs
     * @param highlightedTextMap
     * @param highlightedFragmentsMap
     * @param locale
     */
    static void getDocumentsToFragments(Integer personID, int[] itemIDs, Map<Integer, List<String>> highlightedTextMap,
            Map<Integer, List<String>> highlightedFragmentsMap, Locale locale) {
        // With no document types no highlight can ever be attached, so the fragments map stays
        // empty and the wiki result list comes out empty.
        List<TListTypeBean> documentTypeBeans = IssueTypeBL.loadStrictDocumentTypes();
        if (documentTypeBeans == null || documentTypeBeans.isEmpty()) {
            return;
        }
        Set<Integer> documentTypeIDs = GeneralUtils.createIntegerSetFromBeanList(documentTypeBeans);
        Set<Integer> itemIDsSet = GeneralUtils.createSetFromIntArr(itemIDs);
        // Each pass of the loop climbs one parent level, and the counter caps the climb at 20
        // passes, so a long or cyclic chain of parents cannot keep the loop running.
        int i = 0;
        while (itemIDsSet != null && itemIDsSet.size() > 0) {
            if (++i > 20) {
                break;
            }
            // Loads the beans for the current frontier of IDs; on the first pass these are the raw
            // search hits, later they are the parents collected in the previous pass.
            List<TWorkItemBean> highlightedItems = LoadItemIDListItems.getWorkItemBeansByWorkItemIDs
                    (GeneralUtils.createIntArrFromSet(itemIDsSet), personID, 1, 1, false, null, false);
            // The frontier is replaced by an empty set that collects the parents for the next
            // pass; if no item in this pass adds a parent, the while condition ends the loop.
            itemIDsSet = new HashSet<Integer>();
            // Find all the documents for which there is a highlight
            for (TWorkItemBean workItemBean : highlightedItems) {
                Integer objectID  = workItemBean.getObjectID();
                Integer itemTypeID = workItemBean.getListTypeID();
                List<String> highlightedList = highlightedTextMap.get(objectID);
                if (documentTypeIDs.contains(itemTypeID)) {
                    StringBuilder title = new StringBuilder(workItemBean.getSynopsis());
                    title.append(" | ");
                    String versionNoLabel = LocalizeUtil.getLocalizedTextFromApplicationResources("versioning.lbl.versionNo", locale);
                    title.append(versionNoLabel + " " + ItemVersionBL.getItemVersionLabel(workItemBean, workItemBean.isHead(),
                            null, null, locale));
                }
                // Items without highlighted text contribute nothing, and their parents are not
                // visited on their behalf.
                if (highlightedList != null && !highlightedList.isEmpty()) {
                    // Document items keep their highlights: the list is appended to any fragments
                    // already gathered, and the text entry is dropped so it is not processed
                    // again. Example: hit 12 is non-document with ["a"] and superior 5, so pass
                    // one gives text map {5:["a"]} and frontier {5}. Pass two finds 5 is a
                    // document, gives fragments {5:["a"]}, and ends with an empty frontier.
                    if (documentTypeIDs.contains(itemTypeID)) {
                        List<String> highlightedFragmentsList = highlightedFragmentsMap.get(objectID);
                        if (highlightedFragmentsList == null) {
                            highlightedFragmentsList = new LinkedList<String>();
                            highlightedFragmentsMap.put(objectID, highlightedFragmentsList);
                        } 
                        highlightedFragmentsList.addAll(highlightedList);
                        highlightedTextMap.remove(objectID);
                    } else {
                        // if the element does not have a document type,
                        // then look for it in the parent item
                        Set<Integer> parentIDs = getParents(workItemBean);
                        if (!parentIDs.isEmpty()) {
                            for (Integer parentID : parentIDs) {
                                itemIDsSet.add(parentID);
                                // Appending rather than replacing merges highlights when several
                                // children, or the parent's own hit, target the same parent ID.
                                List<String> gatheredForParentList = highlightedTextMap.get(parentID);
                                if (gatheredForParentList == null) {
                                    gatheredForParentList = new LinkedList<String>();
                                    highlightedTextMap.put(parentID, gatheredForParentList);
                                }
                                gatheredForParentList.addAll(highlightedList);
                                // Removing the child's entry keeps its highlights from being
                                // pushed up a second time if the child shows up again in a later
                                // frontier.
                                highlightedTextMap.remove(objectID);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A non-head version takes its parents from the version hierarchy rows where it is the child.
     * A head item takes only its superior work item. Either way the set is empty when nothing is
     * found, which stops the climb for that item.
     */
    private static Set<Integer> getParents (TWorkItemBean workItemBean) {
        Set<Integer> parentIDs = new HashSet<Integer>();
        if (!workItemBean.isHead()){
            List<TVersionHierarchyBean> versions = VersionHierarchyBL.loadByChildID(workItemBean.getObjectID());
            if (versions != null && !versions.isEmpty()) {
                parentIDs.addAll(versions.stream().map(BaseTVersionHierarchyBean::getParent).collect(Collectors.toSet()));
            }
        } else {
            if (workItemBean.getSuperiorworkitem() != null) {
                parentIDs.add(workItemBean.getSuperiorworkitem());
            }	            
        }
        return parentIDs;
    }
    
    /**
     * Chooses one of three paths: a direct ID lookup, wiki results for an external action, or a
     * stored navigator query. Every path returns a JSON string, either an encoded error list or a
     * success payload.
     */
    public static String searchItem (String querySearchExpression, boolean externalAction, Integer perspectiveType, Map<String, Object> session, 
            Locale locale, TPersonBean personBean) {
        LOGGER.debug("Executing search, querySearchExpression: " + querySearchExpression + " is externalAction: "+externalAction); 
        Integer personID = personBean.getObjectID();
        List<String> errors = new ArrayList<String>();
        // Null, empty and whitespace-only input is rejected before any lookup, with a localized
        // "no search expression" error.
        if (querySearchExpression == null || "".equals(querySearchExpression.trim())) {
            LOGGER.debug("Query search expression is null or empty!");
            errors.add(getText("report.reportError.error.noSearchExpression", locale));
            return SearchItemJSON.encodeError(errors);
        }
        boolean useProjectSpecificID = ApplicationBean.getInstance().isProjectSpecificID();
        // With project-specific IDs enabled the numeric shortcut is skipped entirely, so "42" is
        // searched as text. Otherwise "42" goes straight to the ID lookup, while "42a" yields null
        // and falls through to Lucene.
        if (!useProjectSpecificID) {
            // check if the input is a number
            Integer workItemID = getWorkItemIDFromQuery(querySearchExpression);
            if (workItemID != null) {
                // the search expression is a valid integer value, search in the work item table
                return searchByWorkItemID(workItemID, querySearchExpression,  perspectiveType, session, locale, personBean);
            } 
        }
        // item was not found by the ID, go with the Lucene search.
        List<ErrorData> errorList = new ArrayList<ErrorData>();
        // Only an external action gets a map for highlighted text; the normal search passes null.
        Map<Integer /*objectID*/, List<String>> highlightedTextMap = null;
        if (externalAction) {
            highlightedTextMap = new HashMap<Integer, List<String>>();
        }

        // Query problems are reported through errorList rather than thrown; the hits come back as
        // an array of object IDs.
        int[] result = TqlBL.luceneQuery(querySearchExpression, externalAction, personBean, locale, highlightedTextMap, !externalAction, errorList);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("The search result size is: " + (result == null ? 0 : result.length) + " error list size is: " + errorList.size());
        }
        // Hits are used directly only for an external action; the normal search ignores the
        // returned array and answers through the stored query context below.
        if (externalAction && result != null && result.length > 0) {
            return searchInWikiItems(querySearchExpression, highlightedTextMap, result, perspectiveType, personBean, locale);
        }
        // Errors win over the remaining branches and are localized one by one into the error list.
        if (!errorList.isEmpty()) {
            LOGGER.debug("Encoding search errors!");
            for (int i = 0; i < errorList.size(); i++) {
                ErrorData errorData = errorList.get(i);
                errors.add(ErrorHandlerJSONAdapter.createMessage(errorData, locale));
            }
            return SearchItemJSON.encodeError(errors);
        } 
        // An external action with neither hits nor errors has nothing to show and ends in a
        // generic localized error.
        if (externalAction) {
            LOGGER.debug("Emergency exit for external action. Problem: neither result nor error, execution will stop!");
            errors.add(LocalizeUtil.getLocalizedTextFromApplicationResources("common.error", locale));
            return SearchItemJSON.encodeError(errors);
        } else {
            // The text is kept as the filter expression of a fresh query context, stored as this
            // person's last executed query, and then passed to the success encoder.
            QueryContext queryContext = new QueryContext();
            queryContext.setQueryType(7);
            queryContext.setFilterExpression(querySearchExpression);
            LastExecutedBL.storeLastExecutedQuery(personBean.getObjectID(), queryContext, null);
            LastTextSearchBL.storeLastExecutedTextSearch(personID, LastTextSearchBL.getSearchPerspectiveType(perspectiveType), querySearchExpression);
            return SearchItemJSON.encodeSearchSuccess(perspectiveType, personBean, queryContext, locale);
        }
    }

    private static String getText(String key, Locale locale) {
        return LocalizeUtil.getLocalizedTextFromApplicationResources(key, locale);
    }

    /**
     * Always resolves to the head version. A non-head hit is replaced by its loaded head, and null
     * comes back when the ID is null, the item is missing, or its head cannot be loaded.
     */
    private static TWorkItemBean getWorkItemBean(Integer workItemID) {
        if (workItemID != null) {
            TWorkItemBean workItemBean = ItemBL.loadWorkItemSystemAttributes(workItemID);
            if (workItemBean != null) {
                LOGGER.debug("Work item found by id: " + workItemID);
                if (!workItemBean.isHead()) {
                    LOGGER.debug(workItemID + " is not the head item.");
                    workItemBean = ItemVersionBL.loadHeadOfItem(workItemBean);
                    if (workItemBean == null) {
                        LOGGER.error("The Head for item: " + workItemID + " not found!");
                    }
                    return workItemBean;
                } else {
                    LOGGER.debug(workItemID + " is the head item.");
                    return workItemBean;
                }
            }                    
        }
        LOGGER.debug("Work item not found: " + workItemID);
        return null;
    }


    /**
     * Integer.valueOf accepts an optional sign but no surrounding spaces or out-of-range values,
     * so " 7" or "2147483648" yields null instead of an ID.
     */
    public static Integer getWorkItemIDFromQuery(String querySearchExpression) {
        try {
            return Integer.valueOf(querySearchExpression);
        } catch (Exception ex) {
            LOGGER.debug("The query search expression is not a number: " + querySearchExpression);
            return null;
        }
    }
    /**
     * Serach by work item id (object id)
     * @param workItemID
     * @param querySearchExpression
     * @param perspectiveType
     * @param session
     * @param locale
     * @param personBean
     * @return json string to render item
     */
    public static String searchByWorkItemID(Integer workItemID, String querySearchExpression, Integer perspectiveType, 
            Map<String, Object> session, Locale locale, TPersonBean personBean) {
        // Looks up the head version for the given ID and checks read permission on that head, not
        // on the version that matched.
        List<String> errors = new ArrayList<String>();
        Integer personID = personBean.getObjectID();
        TWorkItemBean workItemBean = getWorkItemBean(workItemID);
        if (workItemBean == null) {
            LOGGER.debug("No such item: " + workItemID);
            errors.add(LocalizeUtil.getParametrizedString("report.reportError.error.noSuchItem", new Object[] { workItemID }, locale));
            return SearchItemJSON.encodeError(errors);
        } else {
            if (AccessBeans.isAllowedToRead(workItemBean, personID)) {
                LOGGER.debug("Work item found, and the user has read access!");
                String workItemDetail = null;
                // Extra detail is built only for mobile sessions; for any other session the
                // encoder receives null.
                if (MobileBL.isMobileApp(session)) {
                    workItemDetail = MobileBL.getWorkItemDetail(workItemBean.getObjectID(), session, personBean, locale);
                }    
                // The last text search is recorded only when the item was found and is readable.
                LastTextSearchBL.storeLastExecutedTextSearch(personID, LastTextSearchBL.getSearchPerspectiveType(perspectiveType), querySearchExpression);
                return SearchItemJSON.encodeItem(workItemBean.getObjectID(), workItemDetail);
            } else {
                LOGGER.debug("Work item found, but the user does not have read permission for item!");
                // The read-rights error shows the item's number from ItemBL.getItemNo rather than
                // the raw object ID.
                errors.add(LocalizeUtil.getParametrizedString("report.reportError.error.noReadRight", new Object[] { ItemBL.getItemNo(workItemBean) }, locale));
                return SearchItemJSON.encodeError(errors);
            }    
        }
    }
    
    /**
     * Maps the raw hits onto document items, loads them, adds any missing heads, builds the result
     * tree and records the search before encoding it.
     */
    private static String searchInWikiItems(String querySearchExpression, Map<Integer, List<String>> highlightedTextMap, int[] result, Integer perspectiveType, 
            TPersonBean personBean, Locale locale) {
        Integer personID = personBean.getObjectID();
        Map<Integer, List<String>> highlightedFragmentsMap = new HashMap<Integer, List<String>>();
        // Fills the fragments map and moves entries out of highlightedTextMap; the keys left in
        // the fragments map are exactly the document items that received highlights.
        getDocumentsToFragments(personID, result, highlightedTextMap, highlightedFragmentsMap, locale);
        Set<Integer> foundItemIDs = highlightedFragmentsMap.keySet(); 
        List<TWorkItemBean> foundItems = new ArrayList<TWorkItemBean>();
        // When no document item received highlights nothing is loaded, so the encoded result list
        // is empty.
        if (!foundItemIDs.isEmpty()) {
            foundItems = ItemBL.loadByWorkItemKeys(foundItemIDs);    
        }
        // A non-head hit is shown under its head, so heads that are not hits themselves are loaded
        // as well. Example: version 8 matches with cross-version ID 3 and head 3 is not a hit, so
        // 3 is loaded.
        Set<Integer> foundHeadItemIDs = foundItems.stream().filter(TWorkItemBean::isHead).map(BaseTWorkItemBean::getObjectID).collect(Collectors.toSet());
        Set<Integer> missingHeadItemIDs = new HashSet<Integer>();
        foundItems.forEach(item -> {
            if (!item.isHead()) {
                Integer crossVersionItemID = ItemVersionBL.getCrossVersionItemID(item);
                if (!foundHeadItemIDs.contains(crossVersionItemID)) {
                    missingHeadItemIDs.add(crossVersionItemID);
                }
            }
        });
        List<TWorkItemBean> allItems = new ArrayList<TWorkItemBean>(foundItems);
        if (!missingHeadItemIDs.isEmpty()) {
           allItems.addAll(ItemVersionBL.loadHeadByCrossVersionItemIDs(missingHeadItemIDs));
        }
        List<WikiSearchResultTO> wikiSearchResults = constructWikiSearchResult(allItems, highlightedFragmentsMap, personBean, locale);    
        LastTextSearchBL.storeLastExecutedTextSearch(personID, LastTextSearchBL.getSearchPerspectiveType(perspectiveType), querySearchExpression);
        return SearchItemJSON.encodeWikiSearchResults(wikiSearchResults);
    }

    /**
     * Indexes the items by object ID, where a later duplicate overwrites an earlier one, and looks
     * up each project's versioning flag. It then builds the head entries before attaching the
     * version entries to them.
     */
    private static List<WikiSearchResultTO> constructWikiSearchResult(List<TWorkItemBean> allItems, Map<Integer, List<String>> highlightedFragmentsMap, 
            TPersonBean personBean, Locale locale) {
        List<WikiSearchResultTO> result = new ArrayList<WikiSearchResultTO>();
        Map<Integer, TWorkItemBean> itemIDToBean = allItems.stream().collect(
            HashMap::new,
            (m,li)->{TWorkItemBean bean = m.put(li.getObjectID(), li);},
            HashMap::putAll
        );
        Set<Integer> allHeadItemIDs = allItems.stream().filter(TWorkItemBean::isHead).map(BaseTWorkItemBean::getObjectID).collect(Collectors.toSet());
        Map<Integer, Boolean> projectIDToIsVersioned = new HashMap<Integer, Boolean>();
        if (itemIDToBean != null) {
            projectIDToIsVersioned = ProjectBL.getProjectIDtoIsVersioned(itemIDToBean.values().stream().map(BaseTWorkItemBean::getProjectID).collect(Collectors.toSet()));
        }
        constructWikiSearchResultHead(allHeadItemIDs, itemIDToBean, highlightedFragmentsMap, projectIDToIsVersioned, result, personBean, locale);
        // This must run after the head pass, because version entries are attached only to head
        // entries already in the result list.
        constructWikiSearchResultNonHead(allHeadItemIDs, itemIDToBean, highlightedFragmentsMap, projectIDToIsVersioned, result, personBean, locale);
        return result;
    }

    /**
     * Collect all head items 
     * @param allHeadItemIDs
     * @param itemIDToBean
     * @param highlightedFragmentsMap
     * @param projectIDToIsVersioned
     * @param result
     * @param personBean 
     * @param locale for localizing labels
     */
    private static void constructWikiSearchResultHead(Set<Integer> allHeadItemIDs, Map<Integer, TWorkItemBean> itemIDToBean, 
            Map<Integer, List<String>> highlightedFragmentsMap, Map<Integer, Boolean> projectIDToIsVersioned, List<WikiSearchResultTO> result, 
            TPersonBean personBean, Locale locale) {       
        // Builds a path template whose %s is an image file name. Example: context "/ctx" with
        // design path "d" gives "/ctx/design/d/16x16/%s".
        String APP_CTX_PATH = ApplicationBean.getInstance().getServletContext().getContextPath();
        String IMG_16_BASE_PATH = new StringBuilder().append(APP_CTX_PATH).append("/").append("design").append("/")
                .append(personBean.getDesignPath()).append("/16x16/%s").toString();
        for (Integer headItemID : allHeadItemIDs) {
            WikiSearchResultTO searchResultBean = new WikiSearchResultTO(headItemID);
            TWorkItemBean item = itemIDToBean.get(headItemID);
            if (item != null) {
                Boolean isVersioned = projectIDToIsVersioned.get(item.getProjectID());
                LOGGER.debug("Head item is versioned, headItemID: " + headItemID + " isVersioned: " + isVersioned);
                // A head that matched shows a check indicator and its own highlights. A head
                // loaded only to hold matched versions shows the cross indicator and an empty
                // highlight list.
                if (highlightedFragmentsMap.containsKey(item.getObjectID())) {
                    LOGGER.debug("The search expression found in Head!");
                    searchResultBean.setTitle(assmebeWikiHighlightTitle(item, true, isVersioned, IMG_16_BASE_PATH, locale));
                    searchResultBean.setHighlights(highlightedFragmentsMap.get(headItemID));
                } else {
                    LOGGER.debug("The search expression not found in Head, the system uses Head as a placeholder!");
                    searchResultBean.setTitle(assmebeWikiHighlightTitle(item, false, isVersioned, IMG_16_BASE_PATH, locale));
                    searchResultBean.setHighlights(new ArrayList<String>());
                }
                result.add(searchResultBean);     
            } else {
                // Heads with no loaded bean produce no entry, so versions pointing at them find no
                // parent later.
                LOGGER.debug("Head item not found: " + headItemID);
            }
            
        }
    }
    
    /**
     * Collect all non-head items 
     * @param allHeadItemIDs
     * @param itemIDToBean
     * @param highlightedFragmentsMap
     * @param projectIDToIsVersioned
     * @param result
     * @param personBean 
     * @param locale for localizing labels
     */
    private static void constructWikiSearchResultNonHead(Set<Integer> allHeadItemIDs, Map<Integer, TWorkItemBean> itemIDToBean, 
            Map<Integer, List<String>> highlightedFragmentsMap, Map<Integer, Boolean> projectIDToIsVersioned, List<WikiSearchResultTO> result, 
            TPersonBean personBean, Locale locale) {
        String APP_CTX_PATH = ApplicationBean.getInstance().getServletContext().getContextPath();
        String IMG_16_BASE_PATH = new StringBuilder().append(APP_CTX_PATH).append("/").append("design").append("/")
                .append(personBean.getDesignPath()).append("/16x16/%s").toString();
        // Walks only the items that received fragments; heads loaded purely as placeholders never
        // reach this loop.
        for (Map.Entry<Integer, List<String>> entry : highlightedFragmentsMap.entrySet()) {
            Integer itemID = entry.getKey();
            TWorkItemBean item = itemIDToBean.get(itemID);
            // Head entries were built in the head pass and are skipped here.
            if (item != null && !item.isHead()) {
                WikiSearchResultTO searchResultBean = new WikiSearchResultTO(itemID);
                Boolean isVersioned = projectIDToIsVersioned.get(item.getProjectID());
                // A null found-in-head flag makes the title omit the check or cross indicator that
                // head titles carry.
                searchResultBean.setTitle(assmebeWikiHighlightTitle(item, null, isVersioned, IMG_16_BASE_PATH, locale));
                searchResultBean.setHighlights(entry.getValue());
                Integer crossVersionItemID = ItemVersionBL.getCrossVersionItemID(item);
                // At this point the result list holds only head entries, so the first one whose ID
                // equals the version's cross-version ID is its parent.
                Optional<WikiSearchResultTO> headItemOptional = result.stream().filter(itemBean -> itemBean.getId().equals(crossVersionItemID)).findFirst();
                if (headItemOptional.isPresent()) {
                    headItemOptional.get().addChildren(searchResultBean);
                } else {
                    // A version whose head is not in the list is logged and left out of the
                    // result.
                    LOGGER.debug("Failed to retrieve head for item: " + itemID + " the searched head id: " + crossVersionItemID);
                }                
            } else {
                LOGGER.debug("Item: " + itemID + " is head or null which is not correct here!");
            }
            
        }        
    }
    
    /**
     * Assemble the string representing the wiki item in the search as:
     * <a target="_blank" href = "URL">item title</a>
     * The following indicators are added: 
     *  in case of non versioned item just the <a> tag is added  
     *  in case of versioned head item: (item title | Version no) &nbsp;&nbsp; indicator (X or check)
     *  in case of versioned non head item: (item title | Version no)
     * and in the versioned cases the label "Version No." is localized
     * @param workItemBean
     * @param exprFoundInHead
     * @param isVersioned
     * @param IMG_16_BASE_PATH 
     * @param locale
     * @return
     */
    private static String assmebeWikiHighlightTitle(TWorkItemBean workItemBean, Boolean exprFoundInHead, 
            Boolean isVersioned, String IMG_16_BASE_PATH, Locale locale) {
        // Versioning is judged by the project flag. A null flag counts as not versioned and yields
        // just the linked, escaped synopsis. Example: a versioned head with a hit gives the link,
        // " | ", the localized label and version, "</a>", two non-breaking spaces, then the check
        // image.
        String wikiItemLink = String.format(WIKI_ITEM_LINK, workItemBean.getObjectID());
        String versionNoLbl = LocalizeUtil.getLocalizedTextFromApplicationResources("versioning.lbl.versionNo", locale);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format(A_TAG_TPL, wikiItemLink)); 
        // The synopsis is escaped before insertion, so markup characters in a title show as text
        // inside the link.
        sb.append(escapeHtml(workItemBean.getSynopsis()));
        if (isVersioned != null && isVersioned) {
            sb.append(" | ");
            sb.append(versionNoLbl + " " + ItemVersionBL.getItemVersionLabel(workItemBean)); 
            sb.append("</a>");
            // Only head titles pass a non-null flag; version titles end right after the closing
            // anchor.
            if (exprFoundInHead != null) {            
                sb.append("&nbsp;&nbsp;");
                if (exprFoundInHead) {
                    String indicatorSrc = String.format(IMG_16_BASE_PATH, "check.png");
                    String tooltip = LocalizeUtil.getLocalizedTextFromApplicationResources("item.search.foundInHead", locale);
                    sb.append(String.format(IMG_TPL_WITH_TOOLTIP, indicatorSrc, tooltip));
                } else {
                    String indicatorSrc = String.format(IMG_16_BASE_PATH, "x.png");
                    String tooltip = LocalizeUtil.getLocalizedTextFromApplicationResources("item.search.notFoundInNoVerisons", locale);
                    sb.append(String.format(IMG_TPL_WITH_TOOLTIP, indicatorSrc, tooltip));
                }                    
            }
        } else {
            sb.append("</a>");
        }
        return sb.toString();
    }

    /**
     * This escapes the five HTML-significant characters. For example, a<b & "c" becomes a&lt;b
     * &amp; &quot;c&quot;. Null input returns null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The builder starts at the input length and grows as needed, since each escaped character
        // becomes a longer entity.
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                // The apostrophe is written as a numeric character reference.
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
    
}
