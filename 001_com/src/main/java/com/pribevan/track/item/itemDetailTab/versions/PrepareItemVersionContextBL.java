/*
 * Decides, item by item, whether an item must be copied as an implicit version and which of its
 * fields are versioned, and captures that in an ItemVersionContext. The bulk method loads the
 * versionable fields per project and item type, then runs three bulk lookups over all item IDs:
 * children in version hierarchies, inline successors of non-head versions, and children of
 * branches or baselines. getItemVersionContext merges those flags with the field map for one item.
 * The single-item method wraps its item in a list and reads the result map, while explicit
 * contexts are built directly with no checks.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.admin.customize.versioningConfig.ItemTypeVersioningBL;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
import com.pribevan.track.fieldType.runtime.base.ItemVersionContext;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.linkType.InlineLinkType;
import com.pribevan.track.linkType.LinkTypeBL;
import com.pribevan.track.versioning.BranchBaselineHierarchyBL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Business logic operations for implicitly and explicitly versioning items
 *
 */
public class PrepareItemVersionContextBL {

	static final Logger LOGGER = LogManager.getLogger(PrepareItemVersionContextBL.class);


	/**
	 * Creates a context for copying an item as an explicit version
	 *
	 * @param workItemID
	 * @return
	 */
	public static ItemVersionContext getExplicItemVersionContext(Integer workItemID) {
		ItemVersionContext itemVersionContext = new ItemVersionContext(workItemID);
		// Only the explicit flag is set; no versioned fields or implicit-version flags are filled
		// in here.
		itemVersionContext.setCopyAsExplicitVersion(true);
		return itemVersionContext;
	}

	/**
	 * Gets the implicit version context for a single item, null if the item is not implicitly versioned
	 *
	 * @param workItemBean
	 * @return
	 */
	public static ItemVersionContext getImplicitItemVersionContext(TWorkItemBean workItemBean) {
		// An item without an objectID cannot be found in any hierarchy, link or version lookup,
		// and the result map is keyed by objectID, so null is returned at once.
		if (workItemBean.getObjectID() != null) {
			List<TWorkItemBean> versionableItems = new ArrayList<>(1);
			versionableItems.add(workItemBean);
			Map<Integer, ItemVersionContext> itemVersionContextMap = getImplicitItemVersionContexts(versionableItems);
			// Null here means getItemVersionContext built no context for the item: it is not
			// implicitly versioned or has no versioned fields.
			return itemVersionContextMap.get(workItemBean.getObjectID());
		}
		return null;
	}

	/**
	 * Check on implicit versioning of fields.
	 * Checks if an item is implicitly versioned (as child, as inline item or in a branch or baseline) or not,
	 * and if it has versioned fields for its project and item type
	 * 
	 * @param items
	 * @return
	 */
	public static Map<Integer, ItemVersionContext> getImplicitItemVersionContexts(Collection<TWorkItemBean> items) {
		// The map holds only items that got a context, so it is empty when items is null or when
		// no versionable fields are configured.
		Map<Integer, ItemVersionContext> itemVersionContextMap = new HashMap<Integer, ItemVersionContext>();
		if (items!=null) {
			List<TWorkItemBean> versionableItems = new ArrayList<TWorkItemBean>(items);
			// Shape of the result: project ID to item type ID to the set of versioned field IDs,
			// read back in the same order in getItemVersionContext.
			Map<Integer, Map<Integer, Set<Integer>>> versionableFieldsMap = ItemTypeVersioningBL.getVersionableFieldsMap(versionableItems);
			// With no versionable fields anywhere, no item could get a context, so the three bulk
			// lookups are skipped.
			if (versionableFieldsMap != null && !versionableFieldsMap.isEmpty()) {
				// The IDs are collected once and shared by all three bulk lookups, keeping it to
				// one query set per kind instead of one per item.
				List<Integer> itemIDs = versionableItems.stream().map(BaseTWorkItemBean::getObjectID).collect(Collectors.toList());
				Set<Integer> versionedChildrenSet = VersionHierarchyBL.getVersionedChildIDs(itemIDs);
				Map<Integer, List<TWorkItemLinkBean>> versionedInlineItems = getVersionedInlineItems(itemIDs);

				Set<Integer> branchedBaselinedItemIDs = BranchBaselineHierarchyBL.getBranchedOrBaselinedChildIDs(itemIDs);
				for (TWorkItemBean workItemBean : versionableItems) {
					Integer itemID = workItemBean.getObjectID();
					// A null set from either lookup counts as the item not being contained.
					boolean isVersionedAsChild = versionedChildrenSet != null && versionedChildrenSet.contains(itemID);
					boolean isInBranchOrBaseline = branchedBaselinedItemIDs != null && branchedBaselinedItemIDs.contains(itemID);
					// Null when no non-head version references this item as an inline item.
					List<TWorkItemLinkBean> versionedInlineItemLinks = versionedInlineItems.get(itemID);
					ItemVersionContext itemVersionContext = getItemVersionContext(workItemBean, versionableFieldsMap,
							isVersionedAsChild, isInBranchOrBaseline, versionedInlineItemLinks);
					// Items that are not versioned, or that have no versioned fields, are left out
					// of the map rather than mapped to null.
					if (itemVersionContext != null) {
						itemVersionContextMap.put(itemID, itemVersionContext);
					}
				}
			}

		}
		return itemVersionContextMap;
	}


	/**
	 * Prepare the {@link ItemVersionContext} for an item if is versionable
	 *
	 * @param workItemBean
	 * @param versionableFieldsMap
	 * @param isVersionedAsChild
	 * @param isInBranchOrBaseline
	 * @param versionedInlineItemLinks
	 * @return
	 */
	private static ItemVersionContext getItemVersionContext(TWorkItemBean workItemBean,
															Map<Integer, Map<Integer, Set<Integer>>> versionableFieldsMap,
															boolean isVersionedAsChild,
															boolean isInBranchOrBaseline,
															List<TWorkItemLinkBean> versionedInlineItemLinks) {
		// Stays null unless the item is versioned for some reason and has a non-empty set of
		// versioned fields for its project and type.
		ItemVersionContext itemVersionContext = null;
		Integer itemID = workItemBean.getObjectID();
		// An empty link list does not count as inline versioning; at least one link is needed.
		boolean isVersionedAsInlineItem = versionedInlineItemLinks != null && !versionedInlineItemLinks.isEmpty();
		if (LOGGER.isDebugEnabled()) {
			if (isVersionedAsChild) {
				LOGGER.debug("Item " + itemID + " is implicitly versioned as child");
			}
			if (isInBranchOrBaseline) {
				LOGGER.debug("Item " + itemID + " is contained in a branch or baseline");
			}
			if (isVersionedAsInlineItem) {
				LOGGER.debug("Item " + itemID + " is implicitly versioned as inline item ");
			}

		}
		// Any one reason is enough: an item that is only in a baseline, and neither a versioned
		// child nor an inline item, is still versioned.
		boolean isVersioned = isVersionedAsChild || isInBranchOrBaseline || isVersionedAsInlineItem;
		if (isVersioned && versionableFieldsMap != null) {
			Integer projectID = workItemBean.getProjectID();
			// Example: with the map {5: {3: {10, 11}}}, an item of project 5 and type 3 gets a
			// context with fields {10, 11}, while an item of project 5 and type 4, or of project
			// 6, gets none.
			Map<Integer, Set<Integer>> versionableFieldsForProjectMap = versionableFieldsMap.get(projectID);
			if (versionableFieldsForProjectMap != null) {
				Integer itemTypeID = workItemBean.getListTypeID();
				Set<Integer> versionedFieldIDs = versionableFieldsForProjectMap.get(itemTypeID);
				if (versionedFieldIDs != null && !versionedFieldIDs.isEmpty()) {
					LOGGER.debug("Versioned fields for itemID " + itemID + ": " + versionedFieldIDs);
					itemVersionContext = new ItemVersionContext(itemID);
					itemVersionContext.setVersionedFields(versionedFieldIDs);
					itemVersionContext.setCopyAsImplicitVersion(true);
					itemVersionContext.setVersionedAsChild(isVersionedAsChild);
					itemVersionContext.setInBranchOrBaseline(isInBranchOrBaseline);
					// The link list is attached only for inline versioning, so the context shows
					// which non-head versions reference the item.
					if (isVersionedAsInlineItem) {
						itemVersionContext.setInlineLinkedList(versionedInlineItemLinks);
					}
				} else {
					LOGGER.debug("No fields are versioned for itemID " + itemID + "(project " + projectID + " itemType " + itemTypeID + ")");
				}
			}
		}
		return itemVersionContext;
	}

	/**
	 * Prepare the map of items which are referenced in other not HEAD versions as inline items
	 * @param inlineItems
	 * @return
	 */
	private static Map<Integer, List<TWorkItemLinkBean>> getVersionedInlineItems(List<Integer> inlineItems) {
		// IDs of every link type whose plugin is InlineLinkType, so only inline links are
		// searched.
		List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(InlineLinkType.getInstance());
		// 1: the items are searched as link successors
		List<TWorkItemLinkBean> inlineItemLinks = ItemLinkBL.getNonHeadVersionsByWorkItemsOfLinkTypeAndDirection(
				inlineItems,  false, inlineLinkTypes, 1,true);
		// Keyed by the successor (the inline item) ID, each value holding the links from non-head
		// predecessors; an item linked from two non-head documents gets a list of two.
		Map<Integer, List<TWorkItemLinkBean>> inlineItemsInDocumentVersionsMap = new HashMap<Integer, List<TWorkItemLinkBean>>();
		// No links means an empty map, which callers read as no item being versioned as inline
		// item.
		if (inlineItemLinks == null || inlineItemLinks.isEmpty()) {
			return inlineItemsInDocumentVersionsMap;
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(inlineItems.size() + " items referenced as inline items in all non head versions " + inlineItemLinks.size() + " times");
		}
		for (TWorkItemLinkBean workItemLinkBean : inlineItemLinks) {
			Integer inlineItemID = workItemLinkBean.getLinkSucc();
			// computeIfAbsent creates the list on the first link for an item and appends to it for
			// later links.
			inlineItemsInDocumentVersionsMap.computeIfAbsent(inlineItemID, value -> new ArrayList<TWorkItemLinkBean>()).add(workItemLinkBean);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("The inline item " + inlineItemID + " is referenced from at least one non head document " + workItemLinkBean.getLinkPred() + " therefore this item should be versioned");
			}
		}
		return inlineItemsInDocumentVersionsMap;

	}
}
