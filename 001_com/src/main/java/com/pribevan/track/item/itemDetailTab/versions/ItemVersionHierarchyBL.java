package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.GeneralSettings;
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
import com.pribevan.track.beans.base.BaseTWorkItemBean;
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
 * Keeps versions of items, and of wiki documents as a section hierarchy. A document version is a
 * copy of the root item plus rows in the version hierarchy table that point at section items. The
 * sections themselves are not copied by this class. A section can therefore belong to several
 * versions and to the head at once, which is why deletion checks for other references before
 * erasing anything.
 */
public class ItemVersionHierarchyBL {
	private static final Logger LOGGER = LogManager.getLogger(ItemVersionHierarchyBL.class);
	/**
	 * The prefix template for the anchors of the displayed wiki version sections
	 */
	public static final String WIKI_VERSION_ANCHOR_PREFIX_TPL="wikiSection_display_%s";

	/**
	 * Backup the hierarchy on commit
	 * @param root
	 * @param versionName
	 * @param personBean
	 * @param locale
	 */
	public static void commitVersion(Integer root, String versionName, TPersonBean personBean, Locale locale) {
		TWorkItemBean rootItem = ItemBL.loadWorkItemSystemAttributes(root);
		if (rootItem==null) {
			return;
		}
		// Runs before the new copy exists, so the limit is checked against the versions stored so
		// far. The copy made below is added on top of them.
		deleteVersionsAboveLimit(root, rootItem.getProjectID(), personBean);
		// Saved before copyRoot because copyRoot reloads the item. Only persisted values reach the
		// copy.
		assureVersionAndCrossVersionItemID(rootItem);
		List<ErrorData> errorList = new ArrayList<>();
		Map<Integer, Object> attributesMap = new HashMap<Integer, Object>();
		attributesMap.put(36, Boolean.FALSE);//false means previous version ->read only
		Integer crossVersionItemID = rootItem.getCrossVersionItemID();
		if (crossVersionItemID==null) {
			crossVersionItemID = rootItem.getObjectID();
			attributesMap.put(38, crossVersionItemID);
		}
		Integer commitedVersionNo = rootItem.getVersionNo();
		attributesMap.put(40, versionName);
		
		boolean copyOnlyHeadGeneratedLinks = true;
		// The copy is made before incrementVersion, so it keeps the current version number
		// (commitedVersionNo) and the head moves on to the next number. Swapping these two steps
		// would give the copy the new number.
		Integer rootCopyID = copyRoot(root, personBean, locale, attributesMap, copyOnlyHeadGeneratedLinks, errorList);
		if (rootCopyID==null) {
			LOGGER.warn("Saving the version copy of root "+root+" failed");
			return;
		}
		incrementVersion(rootItem);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Backup the hiearchy by explicit commit, with root "+rootCopyID+" as version number "+commitedVersionNo+
					" of crossVersionItemID "+rootItem.getCrossVersionItemID());
		}
		// The live sections of the head are recorded under the copy's ID. Level 1 rows use the
		// copy as parent, not the head root.
		backupHierarchy(rootCopyID, new int[] {root}, 1, false);
	}
	
	/**
	 * Deletes versions above the limit
	 * @param root
	 * @param projectID
	 * @param personBean
	 */
	private static void deleteVersionsAboveLimit(Integer root, Integer projectID, TPersonBean personBean) {
		// A null, zero or negative setting means no limit, and nothing is deleted.
		Integer maxVersions = ProjectPropsBL.getIntegerValue(projectID, ProjectPropsName.NO_VERSIONS_TO_PERSIST.getName());
		if (maxVersions!=null && maxVersions>0) {
			List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(root);
			if (itemVersions!=null && itemVersions.size()>maxVersions) {
				List<Integer> versionIDs = new ArrayList<Integer>();
				// Everything from index maxVersions onward is deleted, so the first maxVersions
				// entries in the order getItemVersions returns are kept. For example, a limit of 5
				// with 8 versions deletes the last 3.
				for (int i = maxVersions; i < itemVersions.size(); i++) {
					TWorkItemBean itemVersionBean = itemVersions.get(i);
					versionIDs.add(itemVersionBean.getObjectID());
				}
				ItemDeleteContext itemDeleteContext = new ItemDeleteContext(personBean);
				itemDeleteContext.setDocumentDelete(true);
				deleteVersions(root, versionIDs, itemDeleteContext);
			}
		}
	}
	
	/**
	 * Deletes all versions on document deletion
	 * @param root
	 * @param itemDeleteContext
	 */
	public static void deleteAllVersions(Integer root, ItemDeleteContext itemDeleteContext) {
		List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(root);
		if (itemVersions!=null && !itemVersions.isEmpty()) {
			List<Integer> versionIDs = GeneralUtils.createIntegerListFromBeanList(itemVersions);
			// The root is an Integer, so List.remove(Object) removes it by value, not by index.
			versionIDs.remove(root);//the root itself is not deleted here
			deleteVersions(root, versionIDs, itemDeleteContext);
		}
	}
	
	/**
	 * Assure version
	 * @param workItemBean
	 */
	private static void assureVersionAndCrossVersionItemID(TWorkItemBean workItemBean) {
		// Gives a never-versioned item its own ID as crossVersionItemID and version number 1. It
		// saves only when something changed. A failed save is only logged.
		boolean needToSave = false;
		Integer crossVersionItemID = workItemBean.getCrossVersionItemID();
		if (crossVersionItemID==null) {
			workItemBean.setCrossVersionItemID(workItemBean.getObjectID());
			needToSave = true;
		}
		Integer versionNo = workItemBean.getVersionNo();
		if (versionNo==null) {
			versionNo = 1;
			workItemBean.setVersionNo(versionNo);
			needToSave = true;
		}
		if (needToSave) {
			try {
				ItemBL.saveSimple(workItemBean);
			} catch (ItemPersisterException e) {
				LOGGER.warn("Incrementing the version failed with "+e.getMessage());
			}
		}		
	}
	
	/**
	 * Increments the version number
	 * @param workItemBean
	 */
	private static void incrementVersion(TWorkItemBean workItemBean) {
		Integer versionNo = workItemBean.getVersionNo();
		// A missing number becomes 1, otherwise it goes up by one. For example, 3 becomes 4.
		if (versionNo==null) {
			versionNo = 1;
		} else {
			versionNo ++;
		}
		LOGGER.debug("Increment the version for root "+workItemBean.getObjectID()+" to "+versionNo);
		workItemBean.setVersionNo(versionNo);
		try {
			ItemBL.saveSimple(workItemBean);
		} catch (ItemPersisterException e) {
			LOGGER.warn("Incrementing the version failed with "+e.getMessage());
		}
	}
	
	/**
	 * Copies a document hierarchy
	 * @param workItemID
	 * @param personBean
	 * @param locale
	 * @param attributesMap
	 * @param copyOnlyHeadGeneratedLinks
	 * @param errorList
	 * @return
	 */
	private static Integer copyRoot(Integer workItemID, TPersonBean personBean, Locale locale, Map<Integer, Object> attributesMap, boolean copyOnlyHeadGeneratedLinks, List<ErrorData> errorList) {
		// The saved bean ends up with a new objectID, which is the copy's ID. The source item
		// keeps its own ID.
		WorkItemContext workItemContext = ItemBL.viewWorkItem(workItemID, personBean, locale, false);
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		// Attributes from the map override the loaded values on the copy only. A null value is
		// written as well, so a key mapped to null clears that attribute.
		if (attributesMap!=null && !attributesMap.isEmpty()) {
			for (Map.Entry<Integer, Object> entry : attributesMap.entrySet()) {
				workItemBean.setAttribute(entry.getKey(), entry.getValue());
			}
		}
		ItemVersionContext itemVersionContext = PrepareItemVersionContextBL.getExplicItemVersionContext(workItemID);
		// True on commit and false on revert. This is the only difference between the two copy
		// paths.
		itemVersionContext.setCopyOnlyHeadGeneratedLinks(copyOnlyHeadGeneratedLinks);
		workItemContext.setItemVersionContext(itemVersionContext);
		FieldsManagerRT.performSaveWithCommit(workItemContext, false, errorList, true, false, false);
		Integer copyID = workItemContext.getWorkItemBean().getObjectID();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Copying the head item number "+workItemID+" version "+workItemBean.getVersionNo()+
					" with crossVersionItemID "+workItemBean.getCrossVersionItemID()+" to version item number "+copyID);
		}
		return copyID;
	}
	
	/**
	 * Backup of the wiki document hierarchy (breadth first) into the version hierarchy table
	 * @param rootCopyID
	 * @param parentItems
	 * @param level
	 * @param beforeRevert
	 */
	private static void backupHierarchy(Integer rootCopyID, int[] parentItems, int level, boolean beforeRevert) {
		// Works breadth first, one level per call, with every parent of the previous level in one
		// batch. It stops at the first level with no children.
		List<TWorkItemBean> children = ItemBL.getChildren(parentItems, false, null, null, null);
		if (children!=null && !children.isEmpty()) {
			List<Integer> nextParents = new ArrayList<Integer>();
			//sort by WBS to keep the hierarchical order
			WorkItemBeanComparator workItemBeanComparator = new WorkItemBeanComparator(Boolean.FALSE,  SystemFields.INTEGER_WBS);
			// Sorting by WBS keeps the stored rows in document order within each level.
			Collections.sort(children, workItemBeanComparator);
			LOGGER.debug("Copy the children at level "+level+": "+children.size());
			for (TWorkItemBean workItemBean : children) {
				Integer childID = workItemBean.getObjectID();
				Integer parentID = null;
				// Level 1 children hang under the head root in the live tree. Their version rows
				// point to the version root instead, so the version can be rebuilt without the
				// head. Deeper levels keep their real parent IDs, which are shared section IDs.
				if (level==1) {
					parentID = rootCopyID;
				} else {
					parentID = workItemBean.getSuperiorworkitem();
				}
				// On revert every current section loses its head flag. Only sections of the
				// reverted version get it back in applyHierarchyOnLevel, so sections that exist
				// only in the old head stay non-head.
				if (beforeRevert) {//before revert remove isHead from everything
					workItemBean.setHead(false);
					try {
						ItemBL.saveSimple(workItemBean);
					} catch (ItemPersisterException e) {
						LOGGER.info("Resetting the isHead for section "+childID+" ("+workItemBean.getSynopsis()+")  before revert failed with "+e.getMessage());
					}
				}
				nextParents.add(childID);
				// The stored WBS is the position within the level at backup time. restoreHierarchy
				// writes it back.
				Integer wbsOnLevel = workItemBean.getWBSOnLevel();
				TVersionHierarchyBean versionHierarchyBean = new TVersionHierarchyBean();
				versionHierarchyBean.setRoot(rootCopyID);
				versionHierarchyBean.setParent(parentID);
				versionHierarchyBean.setChild(childID);
				versionHierarchyBean.setWBSOnLevel(wbsOnLevel);
				VersionHierarchyBL.save(versionHierarchyBean);
			}
			backupHierarchy(rootCopyID, GeneralUtils.createIntArrFromIntegerList(nextParents), ++level, beforeRevert);
		}
	}
	
	/**
	 * Gets the content of a version item: the document content for wiki items, otherwise the print view of the item
	 * @param versionItemID
	 * @param session
	 * @param personBean
	 * @param locale

	 * @return
	 */
	public static String showVersion(Integer versionItemID, Map<String, Object> session, TPersonBean personBean, Locale locale) {
		TWorkItemBean workItemBean = null;
		try {
			workItemBean = ItemBL.loadWorkItem(versionItemID);
		} catch (ItemLoaderException e) {
			LOGGER.error(e);
		}
		if (workItemBean!=null) {
			boolean isWikiItem = WikiBaseBL.isWikIssueType(workItemBean);
			// Wiki items are rendered as a whole document built from the version hierarchy. Other
			// items get the print view with only the versionable fields of their project type and
			// item type.
			String itemContent = null;
			if (isWikiItem) {
				itemContent = getNonHeadWikiItemContent(versionItemID, personBean, locale);
			} else {
				//prepare the itemEditTO as on print, but for the version item
				Integer issueTypeID = workItemBean.getListTypeID();
				TProjectBean project =  LookupContainer.getProjectBean(workItemBean.getProjectID());
				Integer projectType = null;
				if (project!=null) {
					projectType = project.getProjectType();
				}
				Set<Integer> versionedFields = ItemTypeVersioningBL.getVersionableFieldsForProjectTypeAndItemType(projectType, issueTypeID);
				Integer projectID = workItemBean.getProjectID();
				Integer releaseID = workItemBean.getReleaseScheduledID();
				ItemEditTO itemEditTO = ItemEditBL.assembleItemEditTo(versionItemID, SystemAction.PRINT.getActionID(), projectID, issueTypeID, session, null, 
						false, false, null, null, null, null, false, releaseID, versionedFields, true, false, personBean, locale);
				itemContent = ItemEditJSON.encodeItemEdit(itemEditTO);
			}
			return VersionsJSON.encodeDisplayVersion(itemContent, isWikiItem);
		} 
		// Returned when the version item cannot be loaded.
		return JSONUtility.encodeJSONError("");
	}
	
	/**
	 * Get the non head item content
	 * @param versionItemID
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static String getNonHeadWikiItemContent(Integer versionItemID, TPersonBean personBean, Locale locale) {
		Random random = new Random();
		// A three-digit number from 100 to 999.
		String anchorRandomID = String.valueOf(100 + random.nextInt(900));
		String itemContent = getNonHeadWikiDocumentContent(versionItemID,
				GeneralSettings.isRenderWikiAttachments(),
				GeneralSettings.isRenderWikiAttachmentsInSection(),
				GeneralSettings.isRenderWikiLinks(),
				GeneralSettings.isRenderWikiComments(),
				personBean, locale);
		//Rename the anchors of the sections to a random prefixed display anchor
		String anchorPrefix = String.format(WIKI_VERSION_ANCHOR_PREFIX_TPL, anchorRandomID);
		// This is a regular-expression replace, but the pattern has no special characters. Every
		// "wikiSection" becomes, for example, "wikiSection_display_437", so the version's anchors
		// no longer match the plain section anchors. The prefix contains "wikiSection" itself, so
		// running the replace a second time would nest it.
		itemContent = itemContent.replaceAll("wikiSection", anchorPrefix);
		return itemContent;
	}
	
	/**
	 * Build a document version
	 * @param workItemID the version item 
	 * @param renderAttachments
	 * @param renderAttachmentsInSection
	 * @param renderLinks
	 * @param renderComments
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static DocumentBuilder buildDocumentVersion(Integer workItemID, boolean renderAttachments, boolean renderAttachmentsInSection,
			boolean renderLinks, boolean renderComments, TPersonBean personBean, Locale locale) {
		//document
		TWorkItemBean documentItemBean=ItemBL.loadWorkItemWithCustomFields(workItemID);
		List<Integer> parentItems = Arrays.asList(new Integer[] {workItemID});
		Map<Integer, TWorkItemBean> itemsMap = new HashMap<Integer, TWorkItemBean>();
		Integer documentID = workItemID;
		// Rows whose parent is this item. When any exist, the root of the first one is the version
		// root used to rebuild the tree.
		List<TVersionHierarchyBean> parentEntries = VersionHierarchyBL.loadByParent(workItemID);
		if (parentEntries!=null && !parentEntries.isEmpty()) {
			documentID = parentEntries.get(0).getRoot();
		}
		// persist is false: parents, WBS and head flags are set only on the beans gathered in
		// itemsMap. Nothing is saved.
		restoreHierarchy(documentID, documentID, false, parentItems, 1, itemsMap);
		List<TWorkItemBean> workItemBeanList = new ArrayList<TWorkItemBean>(itemsMap.values());
		//add the watchers and links
		Set<Integer> fieldIDs = new HashSet<Integer>();
		FieldsToLoadBL.addWatchers(fieldIDs);
		FieldsToLoadBL.addLinks(fieldIDs);
		// personBean must not be null.
		List<ReportBean> reportBeanList=LoadItemIDListItems.getReportBeansByWorkItems(workItemBeanList, personBean.getObjectID(),
				locale, false, false, fieldIDs, null);
		ReportBeans reportBeans = new ReportBeans(reportBeanList, locale);
		return new DocumentBuilder(workItemID, documentItemBean, reportBeans, false, personBean.getObjectID(),
				EditableMode.VIEW, false, renderAttachments, renderAttachmentsInSection, renderLinks, renderComments, locale);
	}
	
	/**
	 * Revert to a version
	 * @param actualRootHead
	 * @param toRevertRootHead
	 * @param locale 
	 * @param personBean 
	 * @return
	 */
	public static String revertVersion(Integer actualRootHead, Integer toRevertRootHead, TPersonBean personBean, Locale locale) {
		// The current head becomes a read-only version and keeps its own ID and hierarchy rows.
		// The reverted copy becomes the new head.
		Integer actualVersion = commitBeforeRevert(actualRootHead);
		if (actualVersion==null) {
			// A head with no version number is treated as version 0, so the new head gets 1.
			// Otherwise, for example, version 4 yields a new head with version 5.
			actualVersion = 1;
		} else {
			actualVersion++;
		}
		Map<Integer, Object> attributesMap = new HashMap<Integer, Object>();
		attributesMap.put(36, Boolean.TRUE);//true means the new head
		attributesMap.put(37, actualVersion);
		// The new head starts without a version name.
		attributesMap.put(40, null);
		List<ErrorData> errorList = new ArrayList<ErrorData>();
		boolean copyOnlyHeadGeneratedLinks = false;
		Integer revertedRootHead = copyRoot(toRevertRootHead, personBean, locale, attributesMap, copyOnlyHeadGeneratedLinks, errorList);
		if (revertedRootHead==null) {
			LOGGER.warn("Saving the copy of version "+toRevertRootHead+" failed, the head "+actualRootHead+" is kept");
			reheadAfterFailedRevert(actualRootHead);
			return JSONUtility.encodeJSONError("");
		}
		List<Integer> parentItems = new ArrayList<Integer>();
		parentItems.add(toRevertRootHead);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Restore the hiearchy to new root "+revertedRootHead+" and version "+actualVersion+" from "+toRevertRootHead );
		}
		boolean persist = true;
		// Reads the rows stored under the version being reverted to. Level 1 children are
		// re-parented to the new root, and every restored section is saved as head.
		restoreHierarchy(revertedRootHead, toRevertRootHead, persist, parentItems, 1, new HashMap<Integer, TWorkItemBean>());
		//reverting of inline items to their version
		restoreInlineItemHeads(revertedRootHead);
		return VersionsJSON.encodeRevertSuccess(revertedRootHead);
	}
	
	/**
	 * Marks the actual root and its sections as head again when the revert could not be completed
	 * @param actualRootHead
	 */
	private static void reheadAfterFailedRevert(Integer actualRootHead) {
		TWorkItemBean actualRootHeadItem = ItemBL.loadWorkItemSystemAttributes(actualRootHead);
		actualRootHeadItem.setHead(true);
		try {
			ItemBL.saveSimple(actualRootHeadItem);
		} catch (ItemPersisterException e) {
			LOGGER.warn("Setting the head for root "+actualRootHead+" failed with "+e.getMessage());
		}
		List<Integer> parentItems = new ArrayList<Integer>();
		parentItems.add(actualRootHead);
		restoreHierarchy(actualRootHead, actualRootHead, true, parentItems, 1, new HashMap<Integer, TWorkItemBean>());
	}
	
	/**
	 * Updating of inline item versions from their old versions (either from before version or previous head version) 
	 * to their newer versions (either the most recent version or head) if the version of the inline item no longer exist
	 * @param revertedToDocumentID
	 */
	private static void restoreInlineItemHeads(Integer revertedToDocumentID) {
		//find the crossVersionItem id of the actual document
		Integer documentCrossVersionItemID = null;
		try {
			TWorkItemBean actualRootDocument = ItemBL.loadWorkItem(revertedToDocumentID);
			documentCrossVersionItemID = actualRootDocument.getCrossVersionItemID();
		} catch (ItemLoaderException ex) {
			LOGGER.error("Loading the reverted item failed with " + ex.getMessage());
		}
		//inline item versions in the reverted document
		List<TWorkItemBean> nonHeadInlineItemsInRevertedDocument = getNonHeadInlineItems(revertedToDocumentID);
		
		// For each inline item version used by the reverted document, the current head of the same
		// crossVersionItemID is found. The head flag is moved to the older version only when no
		// other document uses that head.
		if (nonHeadInlineItemsInRevertedDocument!=null && !nonHeadInlineItemsInRevertedDocument.isEmpty()) {
			//the heads of inline items within the reverted document
			Set<Integer> nonHeadCrossVersionItemIDsInRevertedDocument = 
				nonHeadInlineItemsInRevertedDocument.stream().map(TWorkItemBean::getCrossVersionItemID).collect(Collectors.toSet());
			List<TWorkItemBean> headsOfInlineItemsInRevertedDocument = ItemVersionBL.loadByCrossVersionItemIDs(nonHeadCrossVersionItemIDsInRevertedDocument, true);
			if (headsOfInlineItemsInRevertedDocument != null) {
				// Keyed by crossVersionItemID. If several heads share one ID, the last one read
				// wins.
				Map<Integer, TWorkItemBean> crossVersionItemIDToHeadItemBeanMap = headsOfInlineItemsInRevertedDocument.stream().collect(HashMap::new,
						(m, li) -> m.put(li.getCrossVersionItemID(), li), HashMap::putAll); 
				Set<Integer> headInlineItemIDsInRevertedDocument = headsOfInlineItemsInRevertedDocument.stream().map(TWorkItemBean::getObjectID).collect(Collectors.toSet());
				//for the inline item version in the reverted document also find the ids of the (other) head items having this inline item
				Set<Integer> headInlineItemsWithinOtherDocuments = getHeadInlineItemsWithinOtherHeadDocuments(documentCrossVersionItemID, headInlineItemIDsInRevertedDocument);
				Set<Integer> headInlineItemCrossVersionItemIDsInOtherDocumentsSet = null;
				if (headInlineItemsWithinOtherDocuments!=null && !headInlineItemsWithinOtherDocuments.isEmpty()) {
					//the crossVersionItemIDs of the head inline items referenced from other documents
					List<TWorkItemBean> headInlineItemsListInOtherDocuments = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(headInlineItemsWithinOtherDocuments));
					headInlineItemCrossVersionItemIDsInOtherDocumentsSet = headInlineItemsListInOtherDocuments.stream()
							.map(TWorkItemBean::getCrossVersionItemID).collect(Collectors.toSet());
				}
				restoreInlineItemHeads(nonHeadInlineItemsInRevertedDocument, headInlineItemCrossVersionItemIDsInOtherDocumentsSet, crossVersionItemIDToHeadItemBeanMap);
			}
		}
	}
	
	/**
	 * Updating of inline item versions from their old versions (either from before version or previous head version) other head version 
	 * to their newer versions (either the most recent version or head)
	 * @param nonHeadInlineItemsInRevertedDocument
	 * @param headInlineItemCrossVersionItemIDsInOtherDocumentsSet
	 * @param crossVersionItemIDToHeadItemBeanMap
	 */
	private static void restoreInlineItemHeads(List<TWorkItemBean> nonHeadInlineItemsInRevertedDocument, Set<Integer> headInlineItemCrossVersionItemIDsInOtherDocumentsSet,
			Map<Integer, TWorkItemBean> crossVersionItemIDToHeadItemBeanMap) {
		for (TWorkItemBean workItemBean : nonHeadInlineItemsInRevertedDocument) {
			Integer crossVersionItemID = workItemBean.getCrossVersionItemID();
			// The head is kept when another document inlines it. Moving the flag would change that
			// other document.
			if (headInlineItemCrossVersionItemIDsInOtherDocumentsSet!=null && headInlineItemCrossVersionItemIDsInOtherDocumentsSet.contains(crossVersionItemID)) {
				//do not replace 
				continue;
			}
			TWorkItemBean oldHeadInlineItem = crossVersionItemIDToHeadItemBeanMap.get(crossVersionItemID);
			if (oldHeadInlineItem!=null) {
				//replace the head (reset the old isHead to false, set the new one to true)
				restoreInlineItemHead(oldHeadInlineItem, workItemBean);
			}
		}
	}
	
	/**
	 * Replaces the old head with new head of an inline item
	 * @param oldHeadInlineItem
	 * @param newHeadInlineItem
	 */
	private static void restoreInlineItemHead(TWorkItemBean oldHeadInlineItem,
			TWorkItemBean newHeadInlineItem) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Replace the head from "+oldHeadInlineItem.getObjectID()+" "+oldHeadInlineItem.getSynopsis()+" to "+
					newHeadInlineItem.getObjectID()+" "+newHeadInlineItem.getSynopsis());
		}
		// The old head is cleared first. If that save fails the method returns, so the two items
		// are never both marked head by this method.
		oldHeadInlineItem.setHead(false);
		try {
			ItemBL.saveSimple(oldHeadInlineItem);
		} catch (ItemPersisterException e) {
			LOGGER.debug("Reseting the head for "+oldHeadInlineItem.getObjectID()+" "+oldHeadInlineItem.getSynopsis() +" failed with "+e.getMessage());
			return;
		}
		newHeadInlineItem.setHead(true);
		try {
			ItemBL.saveSimple(newHeadInlineItem);
		} catch (ItemPersisterException e) {
			LOGGER.debug("Setting the head for "+newHeadInlineItem.getObjectID()+" "+newHeadInlineItem.getSynopsis() +" failed with "+e.getMessage());
		}
	}

	/**
	 * Get the inline items associated with a non head document version
	 * @param revertedToDocumentID
	 * @return Note if the revertedToDocumentID has inline items = generated links then the link succ-s of the inline links 
	 */
	private static List<TWorkItemBean> getNonHeadInlineItems(Integer revertedToDocumentID) {
		List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(InlineLinkType.getInstance());
		List<Integer> documentList = new ArrayList<Integer>(1);
		documentList.add(revertedToDocumentID);
		List<TWorkItemLinkBean> inlineLinkedItemLinks =
				ItemLinkBL.getNonHeadVersionsByWorkItemsOfLinkTypeAndDirection(documentList, true, inlineLinkTypes, 1, true);
		if (inlineLinkedItemLinks!=null && !inlineLinkedItemLinks.isEmpty()) {
			// Several links can point to one inline item. The set holds each item once.
			Set<Integer> allInlineItems = inlineLinkedItemLinks.stream().map(TWorkItemLinkBean::getLinkSucc).collect(Collectors.toSet());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(inlineLinkedItemLinks.size()+" inline item links found in reverted document "+ revertedToDocumentID +" for "+allInlineItems.size()+" different inline items");
			}
			if (allInlineItems!=null && !allInlineItems.isEmpty()) {
				List<TWorkItemBean> nonHeadInlineItems = ItemVersionBL.loadByWorkItemKeys(allInlineItems, false);
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Number of non head inline items: "+nonHeadInlineItems.size());
				}
				return nonHeadInlineItems;
			}
		}
		// Null, not an empty list, when no inline links or items exist. The caller checks for
		// both.
		return null;
	}

	/**
	 * Get the head inline items which are referenced from documents other than the versions of the actual document
	 * @param crossVersionItemID the crossVersionItemID of the actual document
	 * @param headInlineItemsSet the head inline items
	 * @return
	 */
	private static Set<Integer> getHeadInlineItemsWithinOtherHeadDocuments(Integer crossVersionItemID, Set<Integer> headInlineItemsSet) {
		List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(InlineLinkType.getInstance());
		List<TWorkItemLinkBean> inlineLinkedItemLinks =
				ItemLinkBL.getWorkItemsOfDirection(GeneralUtils.createIntArrFromIntegerCollection(headInlineItemsSet), inlineLinkTypes, false,
						1, null, null);
		if (inlineLinkedItemLinks!=null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Number of inline item links found for head inline items in all head documents: "+inlineLinkedItemLinks.size());
			}
			Set<Integer> documentVersionIDs = getDocumentVersionIDs(crossVersionItemID);
			//filter out the inline item links of this document -> headInlineItemsInOtherDocuments
			Set<Integer> headInlineItemsInOtherDocuments =
					inlineLinkedItemLinks.stream().filter(wil -> (!documentVersionIDs.contains(wil.getLinkPred()))).map(TWorkItemLinkBean::getLinkSucc)
							.collect(Collectors.toSet());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Number of inline items found in other documents: " + headInlineItemsInOtherDocuments.size());
			}
			return headInlineItemsInOtherDocuments; 
		}
		// Null when the link lookup returns null.
		return null;
	}

	/**
	 * Get the version IDs of a document
	 * @param crossVersionItemID
	 * @return
	 */
	private static Set<Integer> getDocumentVersionIDs(Integer crossVersionItemID) {
		List<TWorkItemBean> documentVersions = ItemVersionBL.loadVersions(crossVersionItemID);
		if (documentVersions!=null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Number of versions for document with crossVersionItemID "+crossVersionItemID+": "+documentVersions.size());
			}
			return documentVersions.stream().map(TWorkItemBean::getObjectID).collect(Collectors.toSet());
		}
		return null;
	}
	
	/**
	 * Backup the hierarchy before revert. The actual head becomes a read only version.
	 * @param actualRootHead
	 * @return
	 */
	private static Integer commitBeforeRevert(Integer actualRootHead) {
		TWorkItemBean actualRootHeadItem = ItemBL.loadWorkItemSystemAttributes(actualRootHead);
		// May be null. revertVersion treats null as version 0.
		Integer actualVersion = actualRootHeadItem.getVersionNo();
		actualRootHeadItem.setHead(false);
		Integer crossVersionItemID = actualRootHeadItem.getCrossVersionItemID();
		if (crossVersionItemID==null) {
			actualRootHeadItem.setCrossVersionItemID(actualRootHead);
		}
		try {
			ItemBL.saveSimple(actualRootHeadItem);
		} catch (ItemPersisterException e) {
			LOGGER.warn("Saving the old root failed with "+e.getMessage());
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Backup the hiearchy before revert, with root "+actualRootHead+" as version number "+actualVersion+
					" of crossVersionItemID "+crossVersionItemID);
		}
		// The head root serves as its own version root, so its level 1 rows name itself as parent.
		backupHierarchy(actualRootHead, new int[] {actualRootHead}, 1, true);
		return actualVersion;
	}
	
	/***
	 * Restores the Hierarchy from the version hierarchy table (breadth first).
	 * @param rootID if persistRestore then the new copy created on revert, otherwise the head root
	 * @param rootCopyID the version root id
	 * @param persistRestore whether the restored hierarchy is saved
	 * @param parentItems the list of parents for which to get the children
	 * @param level the level from where we start to restore children
	 * @param itemsMap the map of children which will be loaded from DB
	 * 
	 */
	public static void restoreHierarchy(Integer rootID, Integer rootCopyID, boolean persistRestore, List<Integer> parentItems, int level, Map<Integer, TWorkItemBean> itemsMap) {
		// Called with the next level's children as parents and the level incremented. The
		// recursion ends when a level has no rows.
		List<TVersionHierarchyBean> children = VersionHierarchyBL.loadByRootAndParents(rootCopyID, parentItems);
		if (children==null || children.isEmpty()) {
			return;
		}
		LOGGER.debug("Restore the hierachy "+(persistRestore ? "" : "on the fly ")+"on "+rootID+" with "+children.size()+" children at level "+level);
		Map<Integer, Integer> childToWbsOnLevelMap = new HashMap<Integer, Integer>();
		Map<Integer, Integer> childToParentMap = getVersionHierarchyOnLevel(
				children, level, rootID, childToWbsOnLevelMap);
		Set<Integer> childrenAtLevel = childToParentMap.keySet();
		List<TWorkItemBean> childItems = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(childrenAtLevel));
		applyHierarchyOnLevel(childItems, childToParentMap, childToWbsOnLevelMap, itemsMap, persistRestore);
		restoreHierarchy(rootID, rootCopyID, persistRestore, new ArrayList<Integer>(childrenAtLevel), ++level, itemsMap);
	}

	/**
	 * Gets the hierarchy preserved in the version hierarchy table as a map and the WBSs as a map
	 * @param children
	 * @param level
	 * @param rootID
	 * @param childToWbsOnLevelMap
	 * @return
	 */
	private static Map<Integer, Integer> getVersionHierarchyOnLevel(List<TVersionHierarchyBean> children, int level,
			Integer rootID, Map<Integer, Integer> childToWbsOnLevelMap) {
		Map<Integer, Integer> childToParentMap = new HashMap<Integer, Integer>();
		for (TVersionHierarchyBean versionHierarchyBean : children) {
			Integer childID = versionHierarchyBean.getChild();
			Integer wbs = versionHierarchyBean.getWBSOnLevel();
			Integer parentID;
			// At level 1 the stored parent is the version root. It is replaced by rootID, which is
			// the new head on revert or the version root when displaying.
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
	 * Sets the parent and wbs on child and adds the item to the itemsMap and to DB if the persistRestore is set
	 * @param childItems
	 * @param childToParentMap
	 * @param childToWbsOnLevelMap
	 * @param itemsMap
	 * @param persistRestore
	 */
	private static void applyHierarchyOnLevel(List<TWorkItemBean> childItems,
			Map<Integer, Integer> childToParentMap, Map<Integer, Integer> childToWbsOnLevelMap, Map<Integer, TWorkItemBean> itemsMap,
			boolean persistRestore) {
		if (childItems!=null) {
			for (TWorkItemBean workItemBean : childItems) {
				Integer childID = workItemBean.getObjectID();
				Integer parentID = childToParentMap.get(childID);
				Integer wbs = childToWbsOnLevelMap.get(childID);
				workItemBean.setSuperiorworkitem(parentID);
				workItemBean.setWBSOnLevel(wbs);
				// Every restored item is marked head, also when only displaying without saving.
				workItemBean.setHead(true);
				itemsMap.put(childID, workItemBean);
				if (persistRestore) {
					try {
						ItemBL.saveSimple(workItemBean);
					} catch (ItemPersisterException e) {
						// A failed save is only logged, and the remaining items are still
						// restored.
						LOGGER.warn("Restoring the hierarchy for item "+workItemBean.getCrossVersionItemID()+" failed with");
					}
				}
			}
		}
	}
	
	/**
	 * Delete the versions of a document
	 * @param workItemID
	 * @param versionIDs
	 * @param itemDeleteContext
	 */
	public static void deleteVersions(Integer workItemID, List<Integer> versionIDs, ItemDeleteContext itemDeleteContext) {
		// Null or empty lists do nothing. If the head cannot be loaded, nothing is deleted.
		if (versionIDs==null || versionIDs.isEmpty()) {
			return;
		}
		if (LOGGER.isInfoEnabled()) {
			LOGGER.info("Delete "+versionIDs.size() +" versions...");
		}
		TWorkItemBean documentHead = ItemBL.loadWorkItemSystemAttributes(workItemID);
		if (documentHead!=null) {
			//get the items from the actual head
			List<TWorkItemBean> itemsInDocument= 
					LoadWikiItems.getItemBeansForWikiItem(documentHead, itemDeleteContext.getPersonBean(), Locale.ENGLISH);
			// Sections of the current head are never erased, even when only deleted versions list
			// them.
			Set<Integer> headSectionIDs = GeneralUtils.createIntegerSetFromBeanList(itemsInDocument);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Number of sections in the actual head: "+headSectionIDs.size());
			}
			// Hierarchy rows and orphaned sections go first, then inline items, then the version
			// roots. Inline items must be handled before the roots are deleted, because they are
			// found through the roots' links.
			deleteVersionHierarchy(versionIDs, new HashSet<Integer>(versionIDs), headSectionIDs, 1, itemDeleteContext);
			deleteUnreferencedInlineItemVersions(versionIDs);
			for (Integer versionRootID : versionIDs) {
				ItemDeleteBL.deleteItemWithHierarchy(versionRootID, itemDeleteContext, false);
			}
			WorkitemIndexer.commitItemIndexWriter();
		}
	}
	
	/**
	 * Delete the inline items referenced from the specific versions
	 * unless they are referenced also from other versions or from the head
	 * @param versionIDs
	 */
	private static void deleteUnreferencedInlineItemVersions(List<Integer> versionIDs) {
		// Both inline item links and internal links count as references.
		List<Integer> linkTypes = new InlineItemLinkBL().getLinkTypeIDs();
		linkTypes.addAll(new InternalLinkBL().getLinkTypeIDs());
		Integer linkDirection = 1;
		List<TWorkItemLinkBean> existingGeneratedLinks = 
				ItemLinkBL.getAllLinksByLinkTypesAndDirection(new HashSet<Integer>(versionIDs), true, linkTypes, linkDirection);
		//inline items referenced in to be deleted versions
		Set<Integer> referencedInlineItemIDs = existingGeneratedLinks.stream().map(TWorkItemLinkBean::getLinkSucc).collect(Collectors.toSet());
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Number of inline items referenced in to be deleted "+versionIDs.size()+ " version(s): "+referencedInlineItemIDs.size());
		}
		//find also references from other versions or head
		List<TWorkItemLinkBean> inlineItemLinks = 
				ItemLinkBL.getAllLinksByLinkTypesAndDirection(referencedInlineItemIDs, false, linkTypes, linkDirection);
		Set<Integer> inlineItemsInOtherVersions = new HashSet<>();
		if (inlineItemLinks!=null) {
			for(TWorkItemLinkBean workItemLinkBean : inlineItemLinks) {
				Integer linkPred = workItemLinkBean.getLinkPred();
				Integer linkSucc = workItemLinkBean.getLinkSucc();
				// A reference from any item outside the deleted versions keeps the inline item.
				// For example, if item 7 is linked from version 3 and from head 10, deleting
				// version 3 keeps item 7.
				if (!versionIDs.contains(linkPred)) {
					//part of other version or of head
					inlineItemsInOtherVersions.add(linkSucc);
				}
			}
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Number of inline items referenced in other versions (or head): "+inlineItemsInOtherVersions.size());
		}
		
		referencedInlineItemIDs.removeAll(inlineItemsInOtherVersions);
		if (!referencedInlineItemIDs.isEmpty()) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Number of inline items to be deleted (referenced only from to be deleted versions): "+referencedInlineItemIDs.size());
			}
			for (Integer itemID : referencedInlineItemIDs) {
				ItemDeleteBL.delete(itemID);
			}
		}
	}
	
	/**
	 * Delete the version hierarchy from the version hierarchy table 
	 * and delete the sections not referenced any more
	 * @param versionRoots
	 * @param parentIDs
	 * @param sectionIDsToPreserve
	 * @param level
	 * @param itemDeleteContext
	 */
	private static void deleteVersionHierarchy(List<Integer> versionRoots, Set<Integer> parentIDs, Set<Integer> sectionIDsToPreserve,
			int level, ItemDeleteContext itemDeleteContext) {
		// Parent IDs start as the version root IDs, because level 1 rows use the version root as
		// parent.
		if (parentIDs==null || parentIDs.isEmpty()) {
			return;
		}
		List<TVersionHierarchyBean> versionHierarchyListByParents = VersionHierarchyBL.loadByRootsAndParents(versionRoots, parentIDs);
		Set<Integer> childrenInVersion = new HashSet<Integer>();
		List<Integer> objectIDsInVersion = new ArrayList<Integer>();
		if (!versionHierarchyListByParents.isEmpty()) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Number of children found in "+versionRoots.size()+" versions at level "+level+": "+versionHierarchyListByParents.size());
			}
			for (TVersionHierarchyBean versionHierarchyBean : versionHierarchyListByParents) {
				Integer objectID = versionHierarchyBean.getObjectID();
				objectIDsInVersion.add(objectID);
				Integer childID = versionHierarchyBean.getChild();
				childrenInVersion.add(childID);
			}
			// Recurses first, because the next level is found through this level's children.
			// Deleting these rows first would lose no data, but the deeper sections would still
			// have to be found from them.
			deleteVersionHierarchy(versionRoots, childrenInVersion, sectionIDsToPreserve, level+1, itemDeleteContext);
			// These rows must be deleted before loadByChildren. Otherwise the deleted versions
			// would count as references that keep their own sections.
			VersionHierarchyBL.deleteByObjectIDs(objectIDsInVersion);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(objectIDsInVersion.size()+" versioned section references deleted from version hierarchy at level "+level);
			}
			List<TVersionHierarchyBean> versionHierarchyListByChildren = VersionHierarchyBL.loadByChildren(childrenInVersion);
			Set<Integer> childrenReferencedInOtherVersions = versionHierarchyListByChildren.stream().map(TVersionHierarchyBean::getChild).collect(Collectors.toSet());
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Number of children still referenced from other versions: "+childrenReferencedInOtherVersions.size()+ " at level "+ level);
			}
			// Only sections that no remaining row references and that are not in the head get
			// erased.
			childrenInVersion.removeAll(childrenReferencedInOtherVersions);
			//keep the sections of the actual head
			if (!childrenInVersion.isEmpty()) {
				childrenInVersion.removeAll(sectionIDsToPreserve);
			}
			if (!childrenInVersion.isEmpty()) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Number of sections to be deleted (referenced only from to be deleted versions): "+childrenInVersion.size());
				}
				for (Integer itemID : childrenInVersion) {
					ItemDeleteBL.eraseItemWithHierarchy(itemID, itemDeleteContext, false);
				}
			}
		}
	}

	/**
	 * Converts the versions as tasks to an array of IntegerStringBean
	 * @param itemVersions
	 * @param locale
	 * @return
	 */
	public static List<IntegerStringBean> convertItemVersionsToIntStringBean(List<TWorkItemBean> itemVersions, Locale locale) {
		List<IntegerStringBean> versions = new ArrayList<IntegerStringBean>();
		// itemVersions must not be null.
		if (!itemVersions.isEmpty()) {
			for (TWorkItemBean workItemBean : itemVersions) {
				String label = ItemVersionBL.getItemVersionLabel(workItemBean, workItemBean.isHead(), null, null, locale);
				versions.add(new IntegerStringBean(label,workItemBean.getObjectID()));
			}
		}
		return versions;
	}
	
	/**
	 * Converts the versions as tasks to a list of VersionBean
	 * @param itemVersions
	 * @param versionNamaeMaxLength
	 * @param locale
	 * @return
	 */
	public static List<VersionBean> convertItemVersionsToVersionBean(List<TWorkItemBean> itemVersions, 
			Integer versionNamaeMaxLength, Locale locale) {
		List<VersionBean> versions = new ArrayList<VersionBean>();
		if (!itemVersions.isEmpty()) {
			for (TWorkItemBean workItemBean : itemVersions) {
				String label = ItemVersionBL.getItemVersionLabel(workItemBean, workItemBean.isHead(), versionNamaeMaxLength, true, locale);
				Integer itemID = workItemBean.getObjectID();
				String tooltip = workItemBean.getVersionName();
				// A missing version name becomes an empty tooltip.
				if (tooltip==null) {
					tooltip="";
				}
				VersionBean versionBean = new VersionBean(itemID, label, tooltip);
				versions.add(versionBean);
			}
		}
		return versions;
	}

	/**
	 * Sort a list of version
	 * @param itemVersions
	 * @return
	 */
	public static List<TWorkItemBean> sort(List<TWorkItemBean> itemVersions) {
		// Highest version number first.
		return itemVersions.stream()
				.sorted((Comparator.<TWorkItemBean>comparingInt(BaseTWorkItemBean::getVersionNo).thenComparingInt (TWorkItemBean::getVersionNo)).reversed()).collect(Collectors.toList());
	}
	
	/**
	 * Get the non head document content
	 * @param versionItemID
	 * @param renderAttachments
	 * @param renderAttachmentsInSection
	 * @param renderLinks
	 * @param renderComments
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static String getNonHeadWikiDocumentContent(Integer versionItemID,
			boolean renderAttachments, boolean renderAttachmentsInSection,
			boolean renderLinks, boolean renderComments, TPersonBean personBean,
			Locale locale) {
		DocumentBuilder documentBuilder = buildDocumentVersion(versionItemID, renderAttachments, renderAttachmentsInSection, renderLinks, renderComments,
				personBean, locale);
		return documentBuilder.createDocument();
	}

	/**
	 * Saves the versionName
	 * @param workItemID
	 * @param versionName
	 * @param personBean
	 * @param locale
	 * @return
	 */
	public static String saveVersionName(Integer workItemID, String versionName, TPersonBean personBean, Locale locale) {
		// Attribute 40 is the same key that commitVersion writes the version name to.
		FieldsManagerRT.saveOneField(personBean, workItemID, locale, false, 
				40, versionName, false, new HashMap<>(), new ArrayList<>());
		return JSONUtility.encodeJSONSuccess();
	} 
	
	/**
	 * Loads the details of a task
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
		return VersionsJSON.encodeVersionDetails(item);
		
	}
	
	/**
	 * Get the available versions
	 * @param workItemID
	 * @return
	 */
	public static String loadNoAvailableVersions(Integer workItemID) {
		int noVersions = 0;
		List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
		if (itemVersions!=null) {
			// The head is not counted. For example, 4 entries give 3 available versions.
			noVersions = itemVersions.size()-1;//the head is not counted
		}
		return VersionsJSON.encodeNoAvailableVersions(noVersions);
	}
	
	/**
	 * Delete the last versions
	 * @param workItemID
	 * @param noVersionsToDelete
	 * @param personBean 
	 * @return
	 */
	public static String deleteLastXVersions(Integer workItemID, Integer noVersionsToDelete,  TPersonBean personBean) {
		List<TWorkItemBean> itemVersions = ItemVersionBL.getItemVersions(workItemID);
		if (itemVersions!=null && itemVersions.size()>1) {
			//sort ascending and remove the head
			itemVersions = itemVersions.stream().sorted(Comparator.comparing(TWorkItemBean::getVersionNo)).collect(Collectors.toList());
			itemVersions.removeIf(TWorkItemBean::isHead);
			// noVersionsToDelete must be between 0 and the number of non-head versions. A larger
			// value makes subList throw IndexOutOfBoundsException.
			List<Integer> itemIDsToDelete = itemVersions
					.subList(0, noVersionsToDelete).stream().map(TWorkItemBean::getObjectID).collect(Collectors.toList());
			ItemDeleteContext itemDeleteContext = new ItemDeleteContext(personBean);
			deleteVersions(workItemID, itemIDsToDelete, itemDeleteContext);
		}
		return JSONUtility.encodeJSONSuccess();
	}

}
