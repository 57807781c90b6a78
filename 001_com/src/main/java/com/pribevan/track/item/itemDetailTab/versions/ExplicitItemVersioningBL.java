/*
 * Makes an explicit version of an item. preProcessExplicitVersion prepares the bean with
 * ItemVersionBL.prepareVersionCopy and returns a deep copy of it. postProcessExplicitVersion takes
 * the new document ID from that copy's objectID, so it only has effect once the copy has an ID. It
 * then copies the original's inline and internal generated links onto the new document and hands
 * the reloaded original and the copy to ItemVersionBL.copyReplaceAttachmentsAndWatchers.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.item.link.generatedLink.BaseGeneratedLink;
import com.pribevan.track.item.link.generatedLink.InlineItemLinkBL;
import com.pribevan.track.item.link.generatedLink.InternalLinkBL;

import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Business logic related to explicit item versioning
 */
public class ExplicitItemVersioningBL {
	private static final Logger LOGGER = LogManager.getLogger(ExplicitItemVersioningBL.class);

	/**
	 * Set up the version, included copied properties
	 * @param fullWorkItemBean
	 * @return
	 */
	public static TWorkItemBean preProcessExplicitVersion(TWorkItemBean fullWorkItemBean) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Explicit commit on " + fullWorkItemBean.getObjectID() + " " + fullWorkItemBean.getSynopsis());
		}
		//prepare the item to be saved as version copy
		ItemVersionBL.prepareVersionCopy(fullWorkItemBean);
		//deep copy
		return fullWorkItemBean.copyDeep();
	}

	public static void postProcessExplicitVersion(Integer originalDocumentID, TWorkItemBean workItemBeanCopy,
			boolean copyOnlyHeadGeneratedLinks, Integer personID) {
		// If the copy has no objectID, copyGeneratedLinks returns at once, but attachments and
		// watchers are still processed.
		Integer newDocumentID = workItemBeanCopy.getObjectID();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Versioned item id after commit " + newDocumentID + " " + workItemBeanCopy.getSynopsis());
		}
		// Both generated link types are loaded with direction 1, and copyOnlyHeadGeneratedLinks is
		// passed through to the loader.
		copyGeneratedLinks(originalDocumentID, newDocumentID, new InlineItemLinkBL().getLinkTypeID(), 1, copyOnlyHeadGeneratedLinks);
		copyGeneratedLinks(originalDocumentID, newDocumentID, new InternalLinkBL().getLinkTypeID(), 1, copyOnlyHeadGeneratedLinks);
		TWorkItemBean workItemBeanOriginal = null;
		try {
			workItemBeanOriginal = ItemBL.loadWorkItem(originalDocumentID);
		} catch (ItemLoaderException e) {
			// A failed load is only logged, so workItemBeanOriginal is still null when it is
			// passed on below.
			LOGGER.info("Loading the original item failed with " + e.getMessage());
		}
		ItemVersionBL.copyReplaceAttachmentsAndWatchers(workItemBeanOriginal, workItemBeanCopy, personID);
	}

	/**
	 * Returns without saving anything when any ID or the link type is null, or when no links are
	 * found; otherwise it saves one new link per loaded link.
	 */
	static void copyGeneratedLinks(Integer originalDocumentID, Integer newDocumentID, Integer linkType, Integer linkDirection, boolean copyOnlyHeadGeneratedLinks) {
		if (originalDocumentID==null || newDocumentID==null || linkType==null) {
			return;
		}
		List<TWorkItemLinkBean> inlineLinkList = ItemLinkBL.loadByPredAndLinkType(originalDocumentID, linkType, linkDirection, copyOnlyHeadGeneratedLinks);
		if (inlineLinkList==null || inlineLinkList.isEmpty()) {
			return;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Copy " + inlineLinkList.size() + " generated links of link type " + linkType + " with the versioned documentID " + newDocumentID);
		}
		for (TWorkItemLinkBean workItemLinkBean : inlineLinkList) {
			copyGeneratedLink(newDocumentID, originalDocumentID, workItemLinkBean);
		}
	}

	/**
	 * Copy of an item related generated link (e.g. inline item link) in case of explicit versioning
	 * @param newDocumentID
	 * @param originalDocumentID
	 * @param workItemLinkBean
	 */
	private static void copyGeneratedLink(Integer newDocumentID, Integer originalDocumentID, TWorkItemLinkBean workItemLinkBean) {
		// The new link keeps the successor, type and direction of the loaded link, but its
		// predecessor becomes the versioned document.
		TWorkItemLinkBean workItemLinkBeanNew = new TWorkItemLinkBean();
		workItemLinkBeanNew.setLinkPred(newDocumentID);
		workItemLinkBeanNew.setLinkSucc(workItemLinkBean.getLinkSucc());
		workItemLinkBeanNew.setLinkType(workItemLinkBean.getLinkType());
		workItemLinkBeanNew.setLinkDirection(workItemLinkBean.getLinkDirection());
		String sectionIDsStr = workItemLinkBean.getStringValue1();
		//replace the section reference to the original document with the new document
		if (sectionIDsStr!=null) {
			// The parsed set is modified and merged back. For example, sections {5, 12} with
			// original 12 and new 40 become {5, 40}. When the original ID is absent, stringValue1
			// is copied unchanged.
			Set<Integer> sectionIDs = BaseGeneratedLink.parseSectionString(sectionIDsStr);
			if (sectionIDs!=null && sectionIDs.contains(originalDocumentID)) {
				sectionIDs.remove(originalDocumentID);
				sectionIDs.add(newDocumentID);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Replace the section reference (stringValue1) within ther main document from " + originalDocumentID + " to " + newDocumentID);

				}
				sectionIDsStr = BaseGeneratedLink.mergeSectionString(sectionIDs);
			}
		}
		workItemLinkBeanNew.setStringValue1(sectionIDsStr);
		// Only the new link is saved; the loaded link keeps pointing at the original document.
		ItemLinkBL.saveLink(workItemLinkBeanNew);
	}
}
