package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.FieldsToLoadBL;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadItemIDListItems;
import com.pribevan.track.admin.customize.category.filter.execute.loadItems.LoadWikiItems;
import com.pribevan.track.admin.customize.versioningConfig.ItemTypeVersioningBL;
import com.pribevan.track.admin.project.ProjectPropsBL;
import com.pribevan.track.admin.project.ProjectPropsName;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TVersionHierarchyBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.beans.base.BaseTVersionHierarchyBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
import com.pribevan.track.beans.base.BaseTWorkItemLinkBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.ItemVersionContext;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemDeleteBL;
import com.pribevan.track.item.ItemDeleteContext;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.ItemPersisterException;
import com.pribevan.track.item.edit.ItemEditBL;
import com.pribevan.track.item.edit.ItemEditJSON;
import com.pribevan.track.item.edit.ItemEditTO;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.item.link.generatedLink.InlineItemLinkBL;
import com.pribevan.track.item.link.generatedLink.InternalLinkBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.linkType.InlineLinkType;
import com.pribevan.track.linkType.LinkTypeBL;
import com.pribevan.track.lucene.index.workitem.WorkitemIndexer;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeans;
import com.pribevan.track.report.execute.WorkItemBeanComparator;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.IntegerStringBean;
import com.pribevan.track.versioning.VersionBean;
import com.pribevan.track.wiki.WikiBaseBL;
import com.ralrorio.track.document.DocumentBuilder;
import com.ralrorio.track.document.EditableMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Versioning of items and wiki documents. A version is a non-head copy of the root plus version
 * hierarchy rows that record which live items were its children, under which parent and at which
 * WBS position.
 */
public class ItemVersionHierarchyBL {
    private static final Logger LOGGER = LogManager.getLogger(ItemVersionHierarchyBL.class);
    /**
     * Filled with a random three-digit number for each rendering, e.g. "wikiSection_display_417".
     */
    public static final String WIKI_VERSION_ANCHOR_PREFIX_TPL = "wikiSection_display_%s";

    /**
     * Freezes the current state as a non-head copy named versionName, then increments the head's
     * version number. Nothing happens if the root cannot be loaded.
     */
    public static void commitVersion(Integer root, String versionName, TPersonBean personBean, Locale locale) {
        TWorkItemBean rootItem = ItemBL.loadWorkItemSystemAttributes(root);
        if(rootItem == null) {
            return;
        }
        // delete the oldest versions
        deleteVersionsAboveLimit(root, rootItem.getProjectID(), personBean);
        // Missing crossVersionItemID and version number are written to the root before it is
        // copied.
        assureVersionAndCrossVersionItemID(rootItem);
        List<ErrorData> errorList = new ArrayList<ErrorData>();
        Map<Integer, Object> attributesMap = new HashMap<Integer, Object>();
        //copy the root as nonhead with crossversionItem and newVersion of the old root
        //isHead field
        attributesMap.put(36, false);
        Integer crossVersionItemID = rootItem.getCrossVersionItemID();
        if (crossVersionItemID==null) {
            //can be missing for old items
            crossVersionItemID = rootItem.getObjectID();
            //crossVersionItemID field
            attributesMap.put(38, crossVersionItemID);
        }
        // Read before incrementVersion. This is the number the copy keeps while the head moves on.
        Integer commitedVersionNo = rootItem.getVersionNo();
        //versionName field
        attributesMap.put(40, versionName);
        Integer rootCopyID = copyRoot(root, personBean, locale, attributesMap, true, errorList);
        if (!errorList.isEmpty()) {
            LOGGER.warn("Copying the root " + root + " as version failed");
            return;
        }
        //increment the version in the root item
        incrementVersion(rootItem);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Backup the hiearchy by explicit commit, with root " + rootCopyID + " as version number " + commitedVersionNo + " of crossVersionItemID " +
                    rootItem.getCrossVersionItemID());
        }
        // The rows are stored under the copy, but the children are read from the live root. Each
        // version row therefore points to a current child by its ID, and the child itself is not
        // copied.
        backupHierarchy(rootCopyID, new int[] {root}, 1, false);
    }

    private static void deleteVersionsAboveLimit(Integer root, Integer projectID, TPersonBean personBean) {
        Integer maxVersions = ProjectPropsBL.getIntegerValue(projectID, ProjectPropsName.NO_VERSIONS_TO_PERSIST.getName());
        // A missing or non-positive limit means versions are never pruned.
        if (maxVersions==null || maxVersions<=0) {
            return;
        }
        List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(root);
        if (itemVersions!=null && itemVersions.size()>maxVersions) {
            List<Integer> versionIDs = new ArrayList<>();
            // Entries from index maxVersions onward are deleted. For example, a limit of 5 with 7
            // versions deletes the entries at index 5 and 6. Which versions those are depends on
            // the order getItemVersions returns.
            for (int i = maxVersions; i < itemVersions.size(); i++) {
                TWorkItemBean itemVersionBean = itemVersions.get(i);
                versionIDs.add(itemVersionBean.getObjectID());
            }
            ItemDeleteContext itemDeleteContext = new ItemDeleteContext(personBean);
            itemDeleteContext.setDocumentDelete(true);
            deleteVersions(root, versionIDs, itemDeleteContext);
        }
    }

    public static void deleteAllVersions(Integer root, ItemDeleteContext itemDeleteContext) {
        List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(root);
        if (itemVersions!=null && !itemVersions.isEmpty()) {
            List<Integer> versionIDs = GeneralUtils.createIntegerListFromBeanList(itemVersions);
            // remove(Object) drops the root by value, not by index, so the root is not deleted
            // together with its versions.
            versionIDs.remove(root);
            deleteVersions(root, versionIDs, itemDeleteContext);
        }
    }

    /**
     * Gives items that lack them their own ID as crossVersionItemID and 1 as version number.
     */
    private static void assureVersionAndCrossVersionItemID(TWorkItemBean workItemBean) {
        boolean needToSave = false;
        //fix missing crossVersionItemID
        Integer crossVersionItemID = workItemBean.getCrossVersionItemID();
        if (crossVersionItemID == null) {
            workItemBean.setCrossVersionItemID(workItemBean.getObjectID());
            needToSave = true;
        }
        //fix missing versionNO
        Integer versionNo = workItemBean.getVersionNo();
        if (versionNo == null) {
            versionNo = 1;
            workItemBean.setVersionNo(versionNo);
            needToSave = true;
        }

        // A failed save is only logged. The bean keeps the filled-in values in memory either way.
        if (needToSave) {
            try {
                ItemBL.saveSimple(workItemBean);
            } catch (ItemPersisterException e) {
                LOGGER.warn("Incrementing the version failed with " + e.getMessage());
            }
        }
    }

    private static void incrementVersion(TWorkItemBean workItemBean) {
        Integer versionNo = workItemBean.getVersionNo();
        // A missing number starts at 1 instead of 2.
        if (versionNo == null) {
            versionNo = 1;
        } else{
            versionNo = versionNo + 1;
        }
        LOGGER.debug("Increment the version for root " + workItemBean.getObjectID() + " to " + versionNo);
        workItemBean.setVersionNo(versionNo);
        // A failed save is only logged, and the bean keeps its new number.
        try {
            ItemBL.saveSimple(workItemBean);
        } catch (ItemPersisterException e) {
            LOGGER.warn("Incrementing the version failed with " + e.getMessage());
        }
    }

    /**
     * Saves a clone of workItemID under a new ID with the given attribute overrides and returns
     * that new ID. Save errors go into errorList; they are not thrown.
     */
    private static Integer copyRoot(Integer workItemID, TPersonBean personBean, Locale locale,
                                    Map<Integer, Object> attributesMap, boolean copyOnlyHeadGeneratedLinks, List<ErrorData> errorList) {
        WorkItemContext workItemContext = ItemBL.viewWorkItem(workItemID, personBean, locale, false);
        TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
        //set attribute values
        if (attributesMap!=null && !attributesMap.isEmpty()) {
            for (Map.Entry<Integer, Object> entry : attributesMap.entrySet()) {
                workItemBean.setAttribute(entry.getKey(), entry.getValue());
            }
        }
        //create a new context as item version
        ItemVersionContext itemVersionContext = PrepareItemVersionContextBL.getExplicItemVersionContext(workItemID);
        // commitVersion passes true and revertVersion passes false.
        itemVersionContext.setCopyOnlyHeadGeneratedLinks(copyOnlyHeadGeneratedLinks);
        workItemContext.setItemVersionContext(itemVersionContext);
        //save with a new ID as clone of actual item
        FieldsManagerRT.performSaveWithCommit(workItemContext, false, errorList, true, false, false);
        Integer copyID = workItemContext.getWorkItemBean().getObjectID();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Copying the head item number " + workItemID + " version " + workItemBean.getVersionNo() +
                    " with crossVersionItemID " + workItemBean.getCrossVersionItemID() + " to version item number " + copyID);
        }
        return copyID;
    }

    /**
     * Backup the explicit children without generated links
     * They are backuped as is (as non head items)
     * @param rootCopyID
     * @param parentItems
     * @param level
     * @param beforeRevert set the actual head to non head
     */
    private static void backupHierarchy(Integer rootCopyID, int[] parentItems, int level, boolean beforeRevert) {
        // All children of one level are loaded in one call. The IDs of this level's children
        // become the parents for the next call, so the walk goes breadth first.
        List<TWorkItemBean> children = ItemBL.getChildren(parentItems, false, null, null, null);
        if (children!=null && !children.isEmpty()) {
            List<Integer> nextParents = new ArrayList<Integer>();
            WorkItemBeanComparator workItemBeanComparator = new WorkItemBeanComparator(Boolean.FALSE, SystemFields.INTEGER_WBS);
            Collections.sort(children, workItemBeanComparator);
            LOGGER.debug("Copy the children at level " + level + ": " + children.size());
            for (TWorkItemBean workItemBean : children) {
                Integer childID = workItemBean.getObjectID();
                Integer parentID = null;
                if (level==1) {
                    //children of the root:
                    //the parent is the root copy of the hierarchy,
                    //not the actual root (which is saved later as non head)
                    parentID = rootCopyID;
                } else {
                    parentID = workItemBean.getSuperiorworkitem();
                }
                if (beforeRevert) {
                    //the old head is overwritten by the new one just when the new one is saved
                    //so if the old one is not set to nonhead, then there will be 2 head items of the same
                    //crossVersionItemID. In this case the gantt overflows.
                    workItemBean.setHead(false);
                    try {
                        ItemBL.saveSimple(workItemBean);
                    } catch (ItemPersisterException e) {
                        LOGGER.info("Resetting the isHead for section " +
                            childID + " (" + workItemBean.getSynopsis() +")  before revert failed with " + e.getMessage());
                    }
                }
                nextParents.add(childID);
                Integer wbsOnLevel = workItemBean.getWBSOnLevel();
                TVersionHierarchyBean versionHierarchyBean = new TVersionHierarchyBean();
                versionHierarchyBean.setRoot(rootCopyID);
                versionHierarchyBean.setParent(parentID);
                versionHierarchyBean.setChild(childID);
                // The WBS position is stored on each row so that restoreHierarchy can put each
                // child back where it stood in this version.
                versionHierarchyBean.setWBSOnLevel(wbsOnLevel);
                VersionHierarchyBL.save(versionHierarchyBean);
            }
            //go deeper in the hierarchy
            //at this level the copied items are as non head, their generated goals were not copied
            //so the children after restoring an older version will beeded from their real parent
            //not from the parent where they were explicit children in the version
            backupHierarchy(rootCopyID, GeneralUtils.createIntArrFromIntegerList(nextParents), ++level, beforeRevert);
        }
    }

    public static String showVersion(Integer versionItemID, Map<String, Object> session, TPersonBean personBean, Locale locale) {
        TWorkItemBean workItemBean = null;
        try {
            workItemBean = ItemBL.loadWorkItem(versionItemID);
        } catch (ItemLoaderException e) {
            LOGGER.error(e);
        }
        // A version that cannot be loaded yields an error JSON with an empty message.
        if (workItemBean != null) {
            boolean isWikiItem =  WikiBaseBL.isWikIssueType(workItemBean);
            String itemContent = null;
            if (isWikiItem) {
                itemContent = getNonHeadWikiItemContent(versionItemID, personBean, locale);
            } else {
                //ItemEdit item for normal Wit
                Integer issueTypeID = workItemBean.getListTypeID();
                TProjectBean project = LookupContainer.getProjectBean(workItemBean.getProjectID());
                // A missing project leaves projectType null for the versionable field lookup.
                Integer projectType=null;
                if(project!=null){
                    projectType =  project.getProjectType();
                }
                Set<Integer> versionedFields = ItemTypeVersioningBL.getVersionableFieldsForProjectTypeAndItemType(projectType,issueTypeID);
                Integer projectID = workItemBean.getProjectID();
                Integer releaseID = workItemBean.getReleaseScheduledID();
                ItemEditTO itemEditTO = ItemEditBL.assembleItemEditTo(versionItemID, SystemAction.PRINT.getActionID(), projectID, issueTypeID, session,
                        null, false, false, null, null, null, null, false, releaseID, versionedFields, true, false,personBean, locale);
                itemContent = ItemEditJSON.encodeItemEdit(itemEditTO);
            }
            return VersionsJSON.encodeDisplayVersion(itemContent, isWikiItem);
        }
        return JSONUtility.encodeJSONError("");
    }

    //Components in ItemEdit require IDs by default and ItemEdit.displayVersion component makes no execption
    //because onchildren initialization of document view all dof the two components are rendered so if the
    // component IDs in two versions of same item are same, an error will happen
    //Solution is to render the document with random IDs
    public static String getNonHeadWikiItemContent(Integer versionItemID, TPersonBean personBean, Locale locale) {
        // The number ranges from 100 to 999.
        Random random = new Random();
        String anchorRandomID = String.valueOf(random.nextInt(900) + 100);
        String itemContent = getNonHeadWikiDocumentContent(versionItemID, true, true, true, personBean, locale);
        String anchorPrefix = String.format(WIKI_VERSION_ANCHOR_PREFIX_TPL, anchorRandomID);
        // replaceAll reads "wikiSection" as a regex. It has no special characters, and every
        // occurrence in the content gets the prefix.
        itemContent = itemContent.replaceAll("wikiSection", anchorPrefix);
        return itemContent;
    }

    /**
     * Builds the document from the version's hierarchy rows, not from the current parent links.
     */
    private static DocumentBuilder buildDocumentVersion(Integer workItemID, boolean renderAttachments,
                                                        boolean renderLinks,  boolean renderComments, TPersonBean personBean, Locale locale) {
        //document information
        TWorkItemBean documentItemBean = ItemBL.loadWorkItemWithCustomFields(workItemID);
        //section data
        List<Integer> parentItems = Arrays.asList(new Integer[] {workItemID});
        Map<Integer, TWorkItemBean> itemsMap = new HashMap<Integer, TWorkItemBean>();
        // With persistRestore false the child beans get their versioned parent, WBS and head flag
        // only in memory, and nothing is saved. itemsMap collects these beans for the report.
        restoreHierarchy(workItemID, workItemID, false, parentItems,  1, itemsMap);
        List<TWorkItemBean> workItemBeanList = new ArrayList<TWorkItemBean>(itemsMap.values());
        //static default field list
        //needed in case of emails
        Set<Integer> fieldIDs = new HashSet<Integer>();
        FieldsToLoadBL.addWatchers(fieldIDs);
        FieldsToLoadBL.addLinks(fieldIDs);
        List<ReportBean> reportBeanList = LoadItemIDListItems.getReportBeansByWorkItems(workItemBeanList, personBean.getObjectID(),
                locale, false, false, fieldIDs, null);
        return new DocumentBuilder(workItemID, documentItemBean, new ReportBeans(reportBeanList, locale), false,
                personBean.getObjectID(), EditableMode.VIEW, false,
                renderAttachments, renderLinks, renderComments, locale);
    }

    /**
     * Commit the current version then
     * copy the head of the version toRevertRootHead as the new head inclusive with the new explicit children
     * but without their new generated children.
     * Save this root with nonhead then restore the hierarchy of the version with its parents
     * @param actualRootHead
     * @param toRevertRootHead
     * @return
     */
    public static String revertVersion(Integer actualRootHead, Integer toRevertRootHead, TPersonBean personBean, Locale locale) {
        //versionize the current version (so go to nonhead and make a copy of it as a new head) and increment the version
        Integer actualVersion = commitBeforeRevert(actualRootHead);
        // A missing version number on the old head gives the new head number 1. Otherwise the new
        // head takes the next number, e.g. 4 becomes 5.
        if (actualVersion==null) {
            //fix old item
            actualVersion = 1;
        } else {
            actualVersion = actualVersion + 1;
        }
        //copy the head of the version to revert with the next version number
        Map<Integer, Object> attributesMap = new HashMap<Integer, Object>();
        //set the new copy of the version to revert as head
        attributesMap.put(36, true);
        //set the new version number
        attributesMap.put(37, actualVersion);
        //clear versionName
        attributesMap.put(40, null);
        List<ErrorData> errorList = new ArrayList<ErrorData>();
        // copyOnlyHeadGeneratedLinks is false here, unlike in commitVersion.
        Integer revertedRootHead = copyRoot(toRevertRootHead, personBean, locale, attributesMap, false, errorList);
        if (!errorList.isEmpty()) {
            LOGGER.warn("Copying the version " + toRevertRootHead + " as new head failed");
            //set the old root and its children back to head
            TWorkItemBean actualRootHeadItem = ItemBL.loadWorkItemSystemAttributes(actualRootHead);
            actualRootHeadItem.setHead(true);
            try {
                ItemBL.saveSimple(actualRootHeadItem);
            } catch (ItemPersisterException e) {
                LOGGER.warn("Restoring the old root failed with " + e.getMessage());
            }
            restoreHierarchy(actualRootHead, actualRootHead, true, Collections.singletonList(actualRootHead), 1, new HashMap<Integer, TWorkItemBean>());
            return JSONUtility.encodeJSONError("");
        }
        List<Integer> parentItems = new ArrayList<Integer>();
        parentItems.add(toRevertRootHead);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Restore the hiearchy to new root " + revertedRootHead + " and version " + actualVersion +
                    " from " + toRevertRootHead);
        }
        // The rows are read from the version being reverted to, but level 1 children are attached
        // to the new copy revertedRootHead. persistRestore true saves every re-parented child as
        // head.
        restoreHierarchy(revertedRootHead, toRevertRootHead, true, parentItems, 1, new HashMap<Integer, TWorkItemBean>());
        // Runs only after the hierarchy is restored, on the new head copy.
        restoreInlineItemHeads(revertedRootHead);
        return VersionsJSON.encodeRevertSuccess(revertedRootHead);
    }

    /**
     * If a section item was changed in the actual document
     * the changed item belongs to a section item of an older version
     * where that section item had the same cross version item ID.
     * This old section item version (with same crossVersionItemID as the head inline item) need to be replaced
     * as the head by the section items within the reverted document.
     *
     * If the head of this changed items (current head of its crossVersionItemID)
     * was not referenced in other documents, than this head item should remain though
     * the section item from the other version is later replaced as head
     *
     * @param revertedToDocumentID
     */
    private static void restoreInlineItemHeads(Integer revertedToDocumentID) {
        Integer documentCrossVersionItemID = null;
        try {
            TWorkItemBean actualRootDocument = ItemBL.loadWorkItem(revertedToDocumentID);
            documentCrossVersionItemID = actualRootDocument.getCrossVersionItemID();
        }catch (ItemLoaderException ex){
            LOGGER.error("Loading the reverted item failed with " + ex.getMessage());
        }

        //all non head inline items within the reverted document
        List<TWorkItemBean> nonHeadInlineItemsInRevertedDocument  = getNonHeadInlineItems(revertedToDocumentID);

        if (nonHeadInlineItemsInRevertedDocument!=null && !nonHeadInlineItemsInRevertedDocument.isEmpty()) {
            //cross version item IDs for the non head inline items within the reverted document
            Set<Integer> nonHeadCrossVersionItemIDsInRevertedDocument =
                    nonHeadInlineItemsInRevertedDocument.stream().map(BaseTWorkItemBean::getCrossVersionItemID).collect(Collectors.toSet());
            //all head items whose crossVersionItemID are referenced within the reverted document as non head inline items
            List<TWorkItemBean> headsOfInlineItemsInRevertedDocument = ItemVersionBL.loadByCrossVersionItemIDs(nonHeadCrossVersionItemIDsInRevertedDocument, true);
            // Stays null when no heads are loaded, and then nothing is swapped.
            Map<Integer, TWorkItemBean> crossVersionItemIDToHeadItemBeanMap = null;
            if (headsOfInlineItemsInRevertedDocument != null) {
                //headItem by crossVersionItemID
                crossVersionItemIDToHeadItemBeanMap = headsOfInlineItemsInRevertedDocument.stream().collect(Collectors.toMap(BaseTWorkItemBean::getCrossVersionItemID, bean->bean, (v1, v2)->v1));
                Set<Integer> headInlineItemIDsInRevertedDocument =
                        headsOfInlineItemsInRevertedDocument.stream().map(BaseTWorkItemBean::getObjectID).collect(Collectors.toSet());
                //check within which other documents these head inline items are referenced
                Set<Integer> headInlineItemsWithinOtherDocuments =
                        getHeadInlineItemsWithinOtherHeadDocuments(documentCrossVersionItemID, headInlineItemIDsInRevertedDocument);
                //don't replace the heads of section items which are referenced in other documents

                Set<Integer> headInlineItemCrossVersionItemIDsInOtherDocumentsSet = null;
                // Null or empty means no head is shared with another document, so every head found
                // may be replaced.
                if (headInlineItemsWithinOtherDocuments!=null && !headInlineItemsWithinOtherDocuments.isEmpty()) {
                    List<TWorkItemBean> headInlineItemsListInOtherDocuments = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(headInlineItemsWithinOtherDocuments));
                    //crossVersionItemIDs of head inline items which are referenced in other documents
                    headInlineItemCrossVersionItemIDsInOtherDocumentsSet = headInlineItemsListInOtherDocuments.stream().map(BaseTWorkItemBean::getCrossVersionItemID).collect(Collectors.toSet());
                }
                restoreInlineItemHeads(nonHeadInlineItemsInRevertedDocument, headInlineItemCrossVersionItemIDsInOtherDocumentsSet, crossVersionItemIDToHeadItemBeanMap);
            }
        }
    }

    private static void restoreInlineItemHeads(List<TWorkItemBean> nonHeadInlineItemsInRevertedDocument, Set<Integer> headInlineItemCrossVersionItemIDsInOtherDocumentsSet, Map<Integer, TWorkItemBean> crossVersionItemIDToHeadItemBeanMap) {
        for (TWorkItemBean workItemBean : nonHeadInlineItemsInRevertedDocument) {
            Integer crossVersionItemID = workItemBean.getCrossVersionItemID();
            // Skip items whose current head still appears in another document, so that document
            // keeps showing it.
            if (headInlineItemCrossVersionItemIDsInOtherDocumentsSet!=null &&
                    headInlineItemCrossVersionItemIDsInOtherDocumentsSet.contains(crossVersionItemID)) {
                //the head inline item (which is not a section item in the actual version)
                //should not be replaced because it is referenced in other documents
                continue;
            }
            TWorkItemBean oldHeadInlineItem = crossVersionItemIDToHeadItemBeanMap.get(crossVersionItemID);
            if (oldHeadInlineItem!=null) { //this can be null in case if deleting versions
                //make the inline item referenced in the reverted document the head
                restoreInlineItemHead(oldHeadInlineItem, workItemBean);
            }
        }
    }

    /**
     * Make newHeadInlineItem the head instead of oldHeadInlineItem
     * @param oldHeadInlineItem
     * @param newHeadInlineItem
     */
    private static void restoreInlineItemHead(TWorkItemBean oldHeadInlineItem, TWorkItemBean newHeadInlineItem) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Replace the head from " + oldHeadInlineItem.getObjectID() + " " + oldHeadInlineItem.getSynopsis() +
                    " to " + newHeadInlineItem.getObjectID() + " " + newHeadInlineItem.getSynopsis());
        }
        // The old head is demoted before the new one is promoted. Saving in the other order would
        // briefly leave two heads for one crossVersionItemID.
        oldHeadInlineItem.setHead(false);
        try {
            ItemBL.saveSimple(oldHeadInlineItem);
        } catch (ItemPersisterException ex) {
            LOGGER.debug("Reseting the head for " + oldHeadInlineItem.getObjectID() + " " + oldHeadInlineItem.getSynopsis() +
                    " failed with " + ex.getMessage());
            // Stop here if demoting the old head failed, so the same crossVersionItemID never ends
            // up with two head items.
            return;
        }
        newHeadInlineItem.setHead(true);
        try {
            ItemBL.saveSimple(newHeadInlineItem);
        } catch (ItemPersisterException ex) {
            LOGGER.debug("Setting the head for " + newHeadInlineItem.getObjectID() + " " + newHeadInlineItem.getSynopsis() +
                    " failed with " + ex.getMessage());
        }
    }

    /**
     * Get the inline items of a document whose head changed
     * @param revertedToDocumentID
     * @return
     */
    private static List<TWorkItemBean> getNonHeadInlineItems(Integer revertedToDocumentID) {
        List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(InlineLinkType.getInstance());
        List<Integer> documentList = new ArrayList<>(1);
        documentList.add(revertedToDocumentID);
        List<TWorkItemLinkBean> inlineLinkedItemLinks = ItemLinkBL.getNonHeadVersionsByWorkItemsOfLinkTypeAndDirection(
                documentList, true, inlineLinkTypes, 1, true);
        if (inlineLinkedItemLinks!=null && !inlineLinkedItemLinks.isEmpty()) {
            // Several links can point to the same inline item. The set drops duplicates before
            // loading.
            Set<Integer> allInlineItems = inlineLinkedItemLinks.stream().map(BaseTWorkItemLinkBean::getLinkSucc).collect(Collectors.toSet());
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(inlineLinkedItemLinks.size() + " inline item links found in reverted document " + revertedToDocumentID +
                        " for " + allInlineItems.size() +" different inline items");
            }
            if (allInlineItems!=null && !allInlineItems.isEmpty()) {
                List<TWorkItemBean> nonHeadInlineItems = ItemVersionBL.loadByWorkItemKeys(allInlineItems, false);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Number of non head inline items: " + nonHeadInlineItems.size());
                }
                return nonHeadInlineItems;
            }
        }
        // null when the document has no inline links, and the caller treats it like an empty list.
        return null;
    }

    /**
     * Get the head referenced inline items among of other head documents
     * @param crossVersionItemID
     * @param headInlineItemsSet
     * @return
     */
    private static Set<Integer> getHeadInlineItemsWithinOtherHeadDocuments(Integer crossVersionItemID, Set<Integer> headInlineItemsSet) {
        List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(InlineLinkType.getInstance());
        //all workItemLinkBeans having inline links for succ
        List<TWorkItemLinkBean> inlineLinkedItemLinks = ItemLinkBL.getWorkItemsOfDirection(
                GeneralUtils.createIntArrFromIntegerCollection(headInlineItemsSet),
                inlineLinkTypes,
                false, 1,null, null);
        if (inlineLinkedItemLinks!=null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Number of inline item links found for head inline items in all head documents: " + inlineLinkedItemLinks.size());
            }
            //get the predecessor inline item links where the predecessor is not a version of the documentID
            Set<Integer> documentVersionIDs = getDocumentVersionIDs(crossVersionItemID);
            // Links whose predecessor is any version of this document are ignored. Only other
            // documents count as references.
            Set<Integer> headInlineItemsInOtherDocuments = inlineLinkedItemLinks.stream().filter(
                    workItemLinkBean -> !documentVersionIDs.contains(workItemLinkBean.getLinkPred())).map(BaseTWorkItemLinkBean::getLinkSucc).collect(Collectors.toSet());
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Number of inline items found in other documents: " + headInlineItemsInOtherDocuments.size());
            }
            return headInlineItemsInOtherDocuments;
        }
        return null;
    }
    private static Set<Integer> getDocumentVersionIDs(Integer crossVersionItemID) {
        List<TWorkItemBean> documentVersions = ItemVersionBL.loadVersions(crossVersionItemID);
        if (documentVersions!=null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Number of versions for document with crossVersionItemID " + crossVersionItemID + ": " + documentVersions.size());
            }
            return documentVersions.stream().map(BaseTWorkItemBean::getObjectID).collect(Collectors.toSet());
        }
        // null when no versions are loaded.
        return null;
    }
    /**
    * if the version number is null, it will be fixed to 1 after incrementing
    * @param actualRootHead
    * @return
    */
    private static Integer commitBeforeRevert(Integer actualRootHead) {
        // actualRootHead must refer to an existing item.
        TWorkItemBean actualRootHeadItem = ItemBL.loadWorkItemSystemAttributes(actualRootHead);
        // Read before anything changes, so the caller gets the old head's number, which can be
        // null.
        Integer actualVersion = actualRootHeadItem.getVersionNo();
        actualRootHeadItem.setHead(false);
        Integer crossVersionItemID = actualRootHeadItem.getCrossVersionItemID();
        if (crossVersionItemID==null) {
            //can be missing for old items
            actualRootHeadItem.setCrossVersionItemID(actualRootHead);
        }
        try {
            ItemBL.saveSimple(actualRootHeadItem);
        } catch (ItemPersisterException e) {
            LOGGER.warn("Saving the old root failed with "  + e.getMessage());
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Backup the hiearchy before revert, with root " + actualRootHead + " as version number " + actualVersion + " of crossVersionItemID " +
                crossVersionItemID);
        }
        // Here the live root itself becomes the version root. It was just saved as non head, and
        // its children are recorded under it and set to non head (beforeRevert) before the
        // reverted copy becomes the new head.
        backupHierarchy(actualRootHead, new int[]{actualRootHead}, 1, true);
        return actualVersion;
    }

    /**
     * Walks the version hierarchy rows of rootCopyID level by level. Level 1 children go under
     * rootID, and deeper ones keep their recorded parent. With persistRestore each child is saved;
     * otherwise only the beans in itemsMap change.
     */
    public static void restoreHierarchy(Integer rootID, Integer rootCopyID, boolean persistRestore, List<Integer> parentItems, int level, Map<Integer, TWorkItemBean> itemsMap) {

        List<TVersionHierarchyBean> children = VersionHierarchyBL.loadByRootAndParents(rootCopyID, parentItems);
        if (children!=null && !children.isEmpty()) {
            LOGGER.debug("Restore the hierachy "+ (persistRestore? "":"on the fly ") + "on " + rootID + " with " + children.size() + " children at level " + level);
            Map<Integer, Integer> childToWbsOnLevelMap = new HashMap<Integer, Integer>();
            Map<Integer, Integer> childToParentMap = getVersionHierarchyOnLevel(children, level, rootID, childToWbsOnLevelMap);
            Set<Integer> childrenAtLevel = childToParentMap.keySet();
            List<TWorkItemBean> childItems = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(childrenAtLevel));
            applyHierarchyOnLevel(childItems, childToParentMap, childToWbsOnLevelMap, itemsMap, persistRestore);
            //deeper in the hierarchy
            restoreHierarchy(rootID, rootCopyID, persistRestore, new ArrayList<>(childrenAtLevel), ++level, itemsMap);
        }
    }

    /**
     * Get the child to parent map for the versioned children on this level and collect their wbs in childToWbsOnLevelMap
     * @param children
     * @param level
     * @param rootID
     * @param childToWbsOnLevelMap
     * @return
     */
    private static Map<Integer, Integer> getVersionHierarchyOnLevel(
            List<TVersionHierarchyBean> children, int level,
            Integer rootID, Map<Integer, Integer> childToWbsOnLevelMap) {
        Map<Integer, Integer> childToParentMap = new HashMap<Integer, Integer>();
        for (TVersionHierarchyBean versionHierarchyBean : children) {
            Integer childID = versionHierarchyBean.getChild();
            Integer wbs = versionHierarchyBean.getWBSOnLevel();
            //parent for the new top level items will be the root of the hierarchy
            //not the root (version root). This will be saved later as non head (so it must be excluded)
            Integer parentID;
            if (level==1) {
                parentID = rootID;
            } else {
                parentID = versionHierarchyBean.getParent();
            }
            childToParentMap.put(childID, parentID);
            childToWbsOnLevelMap.put(childID, wbs);
        }
        return childToParentMap;

    }

    /**
     * applyHierarchyOnLevel new versioned parents and parentChildren to their items
     * @param childItems
     * @param childToParentMap
     * @param childToWbsOnLevelMap
     * @param itemsMap to collect the actual parents
     * @param persistRestore
     */
    private static void applyHierarchyOnLevel(
            List<TWorkItemBean> childItems,
            Map<Integer, Integer> childToParentMap,
            Map<Integer, Integer> childToWbsOnLevelMap, Map<Integer, TWorkItemBean> itemsMap, boolean persistRestore) {
        if(childItems!=null){
            for (TWorkItemBean workItemBean : childItems) {
                Integer childID = workItemBean.getObjectID();
                Integer parentID = childToParentMap.get(childID);
                Integer wbs = childToWbsOnLevelMap.get(childID);
                workItemBean.setSuperiorworkitem(parentID);
                workItemBean.setWBSOnLevel(wbs);
                // Every restored child is marked head, even on the fly, where the flag only
                // changes the in-memory bean.
                workItemBean.setHead(true);
                itemsMap.put(childID, workItemBean);
                if (persistRestore) {
                    //write
                    try {
                        ItemBL.saveSimple(workItemBean);
                    } catch (ItemPersisterException e) {
                        // A failed save is only logged and the remaining children are still
                        // restored.
                        LOGGER.warn("Restoring the hierarchy for item " + workItemBean.getCrossVersionItemID() + " failed with");
                    }
                }
            }
        }
    }

    /**
     * Delete the versions for workItemID
     * Delete all the children not referenced in the head version and not among the versions
     * After the VH entries are removed, delete all workItems which are no more referenced in any VH entry
     * @param workItemID
     * @param versionIDs
     * @param itemDeleteContext
     */
    public static void deleteVersions(Integer workItemID, List<Integer> versionIDs, ItemDeleteContext itemDeleteContext) {
        // Null or empty versionIDs do nothing, and neither does a head that cannot be loaded.
        if(versionIDs!=null && !versionIDs.isEmpty()) {
            TWorkItemBean documentHead = ItemBL.loadWorkItemSystemAttributes(workItemID);
            if (documentHead!=null) {
                List<TWorkItemBean> itemsInDocument = LoadWikiItems.getItemBeansForWikiItem(documentHead, itemDeleteContext.getPersonBean(), Locale.ENGLISH);
                // The sections of the current head, which must survive even if no remaining
                // version references them.
                Set<Integer> headSectionIDs = GeneralUtils.createIntegerSetFromBeanList(itemsInDocument);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Number of sections in the actual head: " + headSectionIDs.size());
                }
                // Order: version hierarchy rows first, then the inline items referenced only by
                // these versions, then the version roots themselves. The search index is committed
                // once at the end.
                deleteVersionHierarchy(versionIDs, versionIDs, headSectionIDs, 1, itemDeleteContext);
                //delete the inline items referenced only by the deleted versions
                deleteUnreferencedInlineItemVersions(versionIDs);
                for (Integer versionRootID : versionIDs) {
                    //to delete this the generated and custom links should be also deleted
                    ItemDeleteBL.deleteItemWithHierarchy(versionRootID, itemDeleteContext, false);
                }
                WorkitemIndexer.commitItemIndexWriter();
            }
        }
    }

    /**
     * If versionIDs are deleted,
     * then their inline items are deleted
     * if the inline items are no more referenced from other versions
     * @param versionIDs
     */
    private static void deleteUnreferencedInlineItemVersions(List<Integer> versionIDs) {
        // Inline and internal link types both count as references from a version.
        List<Integer> linkTypes = new InlineItemLinkBL().getLinkTypeIDs();
        linkTypes.addAll(new InternalLinkBL().getLinkTypeIDs());
        Integer linkDirection = 1;
        List<TWorkItemLinkBean> existingGeneratedLinks = ItemLinkBL.getAllLinksByLinkTypesAndDirection(versionIDs, true, linkTypes, linkDirection);
        List<Integer> referencedInlineItemIDs = existingGeneratedLinks.stream().map(BaseTWorkItemLinkBean::getLinkSucc).collect(Collectors.toList());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Number of inline items in the to be deleted "
                    + versionIDs.size() + " versions: " + referencedInlineItemIDs.size());
        }
        List<TWorkItemLinkBean> inlineItemLinks = ItemLinkBL.getAllLinksByLinkTypesAndDirection(referencedInlineItemIDs, false, linkTypes, linkDirection);
        //check if the referenced inline items are referenced in other versions
        Set<Integer> inlineItemsInOtherVersions = inlineItemLinks.stream()
                .filter(linkBean -> !versionIDs.contains(linkBean.getLinkPred())).map(BaseTWorkItemLinkBean::getLinkSucc).collect(Collectors.toSet());
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Number of inline items referenced in other versions: " + inlineItemsInOtherVersions.size());
        }
        //inline items referenced in other versions will not be deleted
        referencedInlineItemIDs.removeAll(inlineItemsInOtherVersions);
        if (!referencedInlineItemIDs.isEmpty()) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Number of inline items to be deleted: " + referencedInlineItemIDs.size());
            }
            for (Integer itemID : referencedInlineItemIDs) {
                ItemDeleteBL.delete(itemID);
            }
        }
    }

    /**
     * Deletes all dependencies from version hierarchy
     * if the child does not occur in other versions beside versionRoots
     * @param versionRoots
     * @param parentIDs
     * @param sectionIDsToPreserve the sections (needs to be preserved)
     * belonging to the actual head of the document
     * not to need to be preserved after the VHEntries are deleted
     * @param level
     * @param itemDeleteContext
     */
    private static void deleteVersionHierarchy(
            List<Integer> versionRoots,
            List<Integer> parentIDs,
            Set<Integer> sectionIDsToPreserve,
            int level, ItemDeleteContext itemDeleteContext) {
        // Recursion ends at the first level without rows. At level 1 the parents are the version
        // roots themselves, because backupHierarchy stores root children under the root copy.
        if (parentIDs!=null && !parentIDs.isEmpty()) {
            List<TVersionHierarchyBean> versionHierarchyListByParents =
                    VersionHierarchyBL.loadByRootsAndParents(versionRoots, parentIDs);
            List<Integer> childrenInVersion = new ArrayList<>();
            List<Integer> objectIDsInVersion = new ArrayList<>();
            if (!versionHierarchyListByParents.isEmpty()) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Number of children found in "
                            + versionRoots.size() + " versions at level " + level + ": " + versionHierarchyListByParents.size());
                }
                for (TVersionHierarchyBean versionHierarchyBean : versionHierarchyListByParents) {
                    Integer objectID = versionHierarchyBean.getObjectID();
                    objectIDsInVersion.add(objectID);
                    Integer childID = versionHierarchyBean.getChild();
                    childrenInVersion.add(childID);
                }
                level++;
                // Deeper levels are handled before this one. Items are therefore erased bottom up,
                // and the rows of a deeper level are already deleted when this level runs its
                // reference check.
                deleteVersionHierarchy(versionRoots, childrenInVersion, sectionIDsToPreserve, level, itemDeleteContext);
                //all children which were not deleted when exploring the level below,
                //that means they are not children of children
                //so check among other versions
                VersionHierarchyBL.deleteByObjectIDs(objectIDsInVersion);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Delete " + objectIDsInVersion.size() + " versioned sections from version hierarchy at level " + level);
                }
                // Any row that still names one of these children after this level's rows are gone
                // belongs to a version outside versionRoots. Such children are kept.
                List<TVersionHierarchyBean> versionHierarchyListByChildren =
                        VersionHierarchyBL.loadByChildren(childrenInVersion);
                Set<Integer> childrenReferencedInOtherVersions =
                        versionHierarchyListByChildren.stream().map(BaseTVersionHierarchyBean::getChild).collect(Collectors.toSet());
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("Number of children still referenced from other versions: " + childrenReferencedInOtherVersions.size() + " at level " + level);
                }
                //remove from deletion list the children still existing in other versions
                childrenInVersion.removeAll(childrenReferencedInOtherVersions);
                if (!childrenInVersion.isEmpty()) {
                    // Sections of the current head document are kept even when no version
                    // hierarchy row references them any more.
                    childrenInVersion.removeAll(sectionIDsToPreserve);
                }
                if (!childrenInVersion.isEmpty()){
                    for (Integer itemID : childrenInVersion) {
                        ItemDeleteBL.eraseItemWithHierarchy(itemID, itemDeleteContext, false);
                    }
                }
            }
        }
    }

    /**
     * Convert a list of versioned workItemBeans to a list of integerStringBeans whose names are the labels of
     * versionBeans
     * @param itemVersions
     * @param locale
     * @return
     */
    public static List<IntegerStringBean> convertItemVersionsToIntStringBean(List<TWorkItemBean> itemVersions, Locale locale) {
        // itemVersions must not be null. An empty list gives an empty result.
        List<IntegerStringBean> versions = new ArrayList<IntegerStringBean>();
        if (!itemVersions.isEmpty()) {
            for (TWorkItemBean workItemBean : itemVersions) {
                //Versions V1 (Default Version Name)
                String label = ItemVersionBL.getItemVersionLabel(workItemBean, workItemBean.isHead(), null, null, locale);
                versions.add(new IntegerStringBean(label, workItemBean.getObjectID()));
            }
        }
        return versions;
    }

    public static List<VersionBean>  convertItemVersionsToVersionBean(List<TWorkItemBean> itemVersions, Integer versionNamaeMaxLength, Locale locale) {
        List<VersionBean> versions = new ArrayList<VersionBean>();
        // itemVersions must not be null. An empty list gives an empty result.
        if (!itemVersions.isEmpty()) {
            for (TWorkItemBean workItemBean : itemVersions) {
                //Versions V1 (Default Version Name)
                String label = ItemVersionBL.getItemVersionLabel(workItemBean, workItemBean.isHead(), versionNamaeMaxLength, Boolean.TRUE, locale);
                Integer itemID = workItemBean.getObjectID();
                String tooltip = workItemBean.getVersionName();
                // Versions without a name get an empty tooltip instead of null.
                if (tooltip==null) {
                    tooltip = "";
                }
                VersionBean versionBean = new VersionBean(itemID, label, tooltip);
                versions.add(versionBean);
            }
        }
        return versions;
    }

    /**
     * Sorts a list of workItemBeans descending by versionNo
     * @param itemVersions
     * @return
     */
    public static List<TWorkItemBean> sort(List<TWorkItemBean> itemVersions) {
        // Every bean needs a non-null version number, because comparingInt unboxes it.
        return itemVersions.stream().sorted(
                Comparator.comparingInt(BaseTWorkItemBean::getVersionNo).
                    thenComparingInt(BaseTWorkItemBean::getVersionNo).reversed()
        ).collect(Collectors.toList());
    }


    /**
     * Get the actual document content for a non head wikidocument. All the other remark sections
     * exists as nonhead items in the database family of explicit and implicit children
     * @param versionItemID
     * @param personBean
     * @param locale
     * @return
     */
    public static String getNonHeadWikiDocumentContent(Integer versionItemID, boolean renderAttachments,
                                                boolean renderLinks, boolean renderComments, TPersonBean personBean, Locale locale) {
        DocumentBuilder documentBuilder = buildDocumentVersion(versionItemID, renderAttachments, renderLinks, renderComments, personBean, locale);
        return documentBuilder.createDocument();
    }

    /**
     * Saves the version name of an item
     * @param workItemID
     * @param versionName
     * @param personBean
     * @param locale
     * @return
     */
    public static String saveVersionName(Integer workItemID, String versionName, TPersonBean personBean, Locale locale) {
        //versionName field
        FieldsManagerRT.saveOneField(personBean, workItemID, locale, false, 40, versionName, false, new HashMap<>(), new ArrayList<>());
        return JSONUtility.encodeJSONSuccess();
    }

    /**
     * Load the version details of the specified workitem.
     * @param workItemID
     * @return
     */
    public static String loadVersionDetails(Integer workItemID) {
        TWorkItemBean item = null;
        try {
            item = ItemBL.loadWorkItem(workItemID);
        } catch (ItemLoaderException e) {
            LOGGER.error(e);
        }
        // A failed load passes null to the encoder.
        return VersionsJSON.encodeVersionDetails(item);
    }

    /**
     * Load the number of available versions for the specified workitem, in order to be deleted older versions.
     * @param workItemID
     * @return
     */
    public static String loadNoAvailableVersions(Integer workItemID) {
        int noVersions = 0;
        List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
        if (itemVersions != null) {
            // The head is not counted, e.g. a list of 4 versions gives 3. A null list gives 0.
            noVersions = itemVersions.size() - 1;
        }
        return VersionsJSON.encodeNoAvailableVersions(noVersions);
    }

    /**
     * Delete the last x versions specified
     * @param workItemID
     * @param noVersionsToDelete
     * @param personBean
     * @return
     */
    public static String deleteLastXVersions(Integer workItemID, Integer noVersionsToDelete, TPersonBean personBean) {
        List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
        // A single entry is only the head, so there is nothing to delete.
        if (itemVersions != null && itemVersions.size() > 1) {
            itemVersions =
                    itemVersions.stream().sorted(Comparator.comparing(BaseTWorkItemBean::getVersionNo)).collect(Collectors.toList());
            // The head is taken out so it is never deleted.
            itemVersions.removeIf(TWorkItemBean::isHead);
            List<Integer> itemIDsToDelete =
                itemVersions.subList(0, noVersionsToDelete).stream().map(BaseTWorkItemBean::getObjectID).collect(Collectors.toList());
            ItemDeleteContext itemDeleteContext = new ItemDeleteContext(personBean);
            deleteVersions(workItemID, itemIDsToDelete, itemDeleteContext);
        }
        return JSONUtility.encodeJSONSuccess();
    }
}
