/*
 * Resolves wiki items to the document at the top of their parent chain and decides whether a
 * document is locked. The private getDocumentRoot walks up parents through ItemBL and stops at the
 * first item with type flag 4, the value isDocument tests; isWikIssueType accepts flags 4, 5 and
 * 6. The getDocumentIDIfWiki overloads and isDocumentLocked build on that walk, and
 * isDocumentLocked then gathers the tree below the document and asks ItemLockBL for its locks.
 */
package com.pribevan.track.wiki;

import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLockBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.TWorkItemBeanNode;
import com.pribevan.track.item.lock.ItemLockBL;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WikiBaseBL {

    private final static Logger LOGGER = LogManager.getLogger(WikiBaseBL.class);

    /**
     * Returns the bean itself when it is a document or not a wiki type. For other wiki types it
     * returns the root, which is null when the walk finds none.
     */
    public static TWorkItemBean getDocumentIDIfWiki(TWorkItemBean workItemBean){
        if(workItemBean != null){
            boolean isDocument = isDocument(workItemBean);
            if(isDocument){
                return workItemBean;
            }
            boolean isWiki = isWikIssueType(workItemBean);
            if(isWiki){
                return getDocumentRoot(workItemBean.getObjectID());
            }
        }
        return workItemBean;
    }

    /**
     * Unlike the bean overload, this falls back to the given itemID when loading fails, the item
     * is not a wiki type, or no root is found. A document item resolves to its own ID through the
     * walk.
     */
    public static Integer getDocumentIDIfWiki(Integer itemID){
        TWorkItemBean targetItem = null;
        try {
            targetItem = ItemBL.loadWorkItem(itemID);
        } catch (ItemLoaderException e) {
            LOGGER.error(e);
        }

        if(targetItem != null){
            boolean isWiki = isWikIssueType(targetItem);
            if(isWiki){
                TWorkItemBean documentRoot = getDocumentRoot(targetItem.getObjectID());
                if(documentRoot != null){
                    return documentRoot.getObjectID();
                }
            }
        }
        return itemID;
    }

    public static TWorkItemBean getDocumentRoot(Integer itemID ){
        return getDocumentRoot(itemID, new HashSet<>());
    }


    /**
     * personBean must be non-null once a document is found. Locks whose HTTP session equals
     * sessionID are ignored, so the same session can keep editing. True means some item in the
     * document, including the root, holds a lock from another session.
     */
    public static boolean isDocumentLocked(Integer documentOrSectionID, TPersonBean personBean, String sessionID){
        LOGGER.debug("Is document locked for item: " + documentOrSectionID);

        TWorkItemBean document = null;
        if(documentOrSectionID != null){
            document = getDocumentRoot(documentOrSectionID);
        }
        if(document != null){

            List<TWorkItemBeanNode> documentHierarchy = ItemBL.getChildrenTree(document.getObjectID(), personBean.getObjectID());
            List<TWorkItemBeanNode> documentHierarchyFlat = new ArrayList<>();
            documentHierarchy.forEach( item -> {
                List<TWorkItemBeanNode> flatted = item.flattened().collect(Collectors.toList());
                documentHierarchyFlat.addAll(flatted);
            });

            // A Set, so an item reached twice in the flattened tree, or the root added below, is
            // asked for only once.
            Set<Integer> itemIDs = documentHierarchyFlat.stream()
                    .map(item -> item.getWorkItemBean().getObjectID())
                    .collect(Collectors.toSet());
            itemIDs.add(document.getObjectID());

            Map<Integer, TWorkItemLockBean> itemIDToLock = ItemLockBL.getItemIdToLockBeansByItemIDs(itemIDs);
            if(itemIDToLock == null || itemIDToLock.isEmpty()){
                LOGGER.debug("The document is not locked!");
                return false;
            }

            for(TWorkItemLockBean lock : itemIDToLock.values()){
                if(!lock.getHttpSession().equals(sessionID)){
                    LOGGER.debug("The document is locked by person: " + lock.getPerson());
                    return true;
                }
            }

        }else{
            LOGGER.warn("Failed to retrieve the document id for item: " + documentOrSectionID);
        }
        return false;
    }

    /**
     * itemIDs holds the parent IDs already visited and ends the walk on a repeat. Example: A's
     * parent is B and B's parent is A; starting at A records B, loading B records A, and loading A
     * again finds B already present, so null is returned after one extra load. Null also results
     * from a failed load, a missing item, or a chain that reaches an item with no parent.
     */
    private static TWorkItemBean getDocumentRoot(Integer itemID, Set<Integer> itemIDs){
        TWorkItemBean workItemBean = null;
        try {
            workItemBean = ItemBL.loadWorkItem(itemID);
        } catch (ItemLoaderException e) {
            LOGGER.error("Loading item " + itemID + " failed while retrieving the document root", e);
            return null;
        }

        if(workItemBean == null){
            return null;
        }

        TListTypeBean itemTypeBean = LookupContainer.getItemTypeBean(workItemBean.getListTypeID());
        if(itemTypeBean != null && itemTypeBean.getTypeflag() != null && itemTypeBean.getTypeflag() == 4){
            return workItemBean;
        }

        Integer parentID = workItemBean.getSuperiorworkitem();

        if(parentID == null){
            return null;
        }

        if(itemIDs.contains(parentID)){
            LOGGER.error("Cycle found while retrieving document for sectionItem: " + itemID);
            return null;
        }

        itemIDs.add(parentID);

        return getDocumentRoot(parentID, itemIDs);
    }

    /**
     * Overload of the TListTypeBean check below that first looks up the item type by the bean's
     * list type ID.
     */
    public static boolean isWikIssueType(TWorkItemBean workItemBean) {

        if(workItemBean != null) {
            Integer issueType = workItemBean.getListTypeID();
            TListTypeBean listTypeBean = (TListTypeBean) LookupContainer.getNotLocalizedLabelBean(SystemFields.INTEGER_ISSUETYPE, issueType);
            if (listTypeBean != null && (listTypeBean.getTypeflag() != null)
                    && (listTypeBean.getTypeflag() == 4 || listTypeBean.getTypeflag() == 5 || listTypeBean.getTypeflag() == 6)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDocument(TWorkItemBean workItemBean) {
        if (workItemBean != null) {
            Integer issueType = workItemBean.getListTypeID();
            TListTypeBean listTypeBean = (TListTypeBean) LookupContainer.getNotLocalizedLabelBean(SystemFields.INTEGER_ISSUETYPE, issueType);
            if (listTypeBean != null && (listTypeBean.getTypeflag() != null)
                    && listTypeBean.getTypeflag() == 4) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWikIssueType(TListTypeBean listTypeBean) {
        if (listTypeBean != null && (listTypeBean.getTypeflag() != null)
                && (listTypeBean.getTypeflag() == 4 || listTypeBean.getTypeflag() == 5 || listTypeBean.getTypeflag() == 6)) {
            return true;
        }
        return false;
    }

}
