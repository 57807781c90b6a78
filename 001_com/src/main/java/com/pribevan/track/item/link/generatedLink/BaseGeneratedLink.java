package com.pribevan.track.item.link.generatedLink;

import com.pribevan.track.beans.TVersionHierarchyBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.beans.base.BaseTVersionHierarchyBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
import com.pribevan.track.item.itemDetailTab.versions.ItemVersionBL;
import com.pribevan.track.item.itemDetailTab.versions.VersionHierarchyBL;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.linkType.LinkTypeBL;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps document-to-item links whose StringValue1 holds the IDs of the sections that reference the
 * item, joined by ";".
 */
public abstract class BaseGeneratedLink implements IGeneratedLink {
	private static final Logger LOGGER = LogManager.getLogger(BaseGeneratedLink.class);
	private static final String SECTION_SPLITTER = ";";


	@Override
	public Integer getLinkTypeID() {
		List<Integer> inlineLinkTypes = LinkTypeBL.getLinkTypesByPluginClass(getLinkType());
		if (inlineLinkTypes == null || inlineLinkTypes.isEmpty()) {
			LOGGER.debug(getLinkType() + " link type not found!");
			return null;
		}
		// Several link types may use the same plugin class; only the first is used when links are
		// created or updated.
		return inlineLinkTypes.get(0);
	}

	@Override
	public List<Integer> getLinkTypeIDs() {
		return LinkTypeBL.getLinkTypesByPluginClass(getLinkType());
	}

	/**
	 * Get the linkTypeIDs assuming that there are more link types for inline items/internal links
	 * @return
	 */
	public Set<Integer> getLinkTypeIDSet() {
		List<Integer> ids = LinkTypeBL.getLinkTypesByPluginClass(getLinkType());
		if (ids == null || ids.isEmpty()) {
			return new HashSet<Integer>();
		}
		return ids.stream().collect(Collectors.toSet());
	}

	/**
	 * Updates the links based on all macros occurred in the section
	 * @param internaLinkedItemsInSectionMacros
	 * @param sectionID
	 * @param documentID
	 */
	@Override
	public void updateGeneratedLinks(List<Integer> internaLinkedItemsInSectionMacros, Integer sectionID,
			Integer documentID) {
		Integer linkTypeID = getLinkTypeID();
		// With any of these null, existing links stay untouched.
		if (linkTypeID == null || sectionID == null || documentID == null) {
			return;
		}
		// New links are created in this direction, and existing ones are loaded in the same
		// direction.
		Integer linkDirection = 1;
		List<TWorkItemLinkBean> existingGeneratedLinks =
				ItemLinkBL.loadByPredAndLinkType(documentID, linkTypeID, linkDirection, true);
		//all the sections where the link is present
		Map<Integer, Set<Integer>> inlineItemToSectionsMapOriginal = new HashMap<Integer, Set<Integer>>();
		//all the inline linked items for the particular section
		Set<Integer> inlineItemsInSection = new HashSet<Integer>();
		//existing links by the inline item
		Map<Integer, TWorkItemLinkBean> linkByInlineItemMap = getInlineItemToSectionsMap(existingGeneratedLinks,
				sectionID, inlineItemToSectionsMapOriginal, inlineItemsInSection);
		// An empty or null macro list removes this section from every link that referenced it.
		if (internaLinkedItemsInSectionMacros!=null && !internaLinkedItemsInSectionMacros.isEmpty()) {
			//resolve the history representatives to the head ones
			List<TWorkItemBean> headInternalLinks = ItemVersionBL.loadByWorkItemKeys(
					new HashSet<Integer>(internaLinkedItemsInSectionMacros), true);
			// If the lookup returns null, no item counts as still referenced, so every item
			// listing this section loses it below.
			if (headInternalLinks!=null) {
				internaLinkedItemsInSectionMacros = headInternalLinks.stream()
						.map(BaseTWorkItemBean::getObjectID).collect(Collectors.toList());
				// Each still-referenced item is removed from inlineItemsInSection by
				// updateCreateLink, so this loop must run before the cleanup loop.
				for (Integer inlineItemID : internaLinkedItemsInSectionMacros) {
					//check if the item was already linked with a generated link
					TWorkItemLinkBean workItemLinkBean = linkByInlineItemMap.get(inlineItemID);
					Set<Integer> sectionIDsListOriginal = inlineItemToSectionsMapOriginal.get(inlineItemID);
					updateCreateLink(workItemLinkBean, sectionIDsListOriginal, inlineItemsInSection,
							inlineItemID, sectionID, documentID, linkTypeID, linkDirection);
				}
			}
		}

		// Only items whose link listed this section but which no macro references any more are
		// left here.
		if (!inlineItemsInSection.isEmpty()) {
			//for many inline items used in section but not referred any more delete the sectionID from the references
			for (Integer inlineItem : inlineItemsInSection) {
				TWorkItemLinkBean workItemLinkBean = linkByInlineItemMap.get(inlineItem);
				Set<Integer> sectionIDsListOriginal = inlineItemToSectionsMapOriginal.get(inlineItem);
				deleteLinksNotReferencedInMacros(workItemLinkBean, sectionIDsListOriginal, sectionID);
			}
		}
	}

	/**
	 * Deletes those links list which are not used again in the section macros
	 * @param workItemLinkBean
	 * @param sectionIDsListOriginal
	 * @param sectionID
	 */
	private static void deleteLinksNotReferencedInMacros(TWorkItemLinkBean workItemLinkBean,
			Set<Integer> sectionIDsListOriginal, Integer sectionID) {
		// Items reaching here always have a non-null set, because only links with this section in
		// their list were collected. The set is the shared parsed instance and is changed in
		// place.
		if (sectionIDsListOriginal!=null) {
			sectionIDsListOriginal.remove(sectionID);
			// Example: "5;9" with section 5 removed leaves "9" and is saved. "5" alone leaves
			// nothing, so the whole link is deleted.
			if (sectionIDsListOriginal.isEmpty()) {
				//inline item is not used any more: delete the reference
				ItemLinkBL.deleteLink(workItemLinkBean.getObjectID());
				LOGGER.debug("Delete link to inline item " + workItemLinkBean.getLinkSucc() +
						" from document " + workItemLinkBean.getLinkPred() + " section " + sectionID);
			} else {
				//update the section list of the reference
				workItemLinkBean.setStringValue1(mergeSectionString(sectionIDsListOriginal));
				ItemLinkBL.saveLink(workItemLinkBean);
				LOGGER.debug("Inline item " + workItemLinkBean.getLinkSucc() + " in document "
						+ workItemLinkBean.getLinkPred() + " is not referred any more from section " + sectionID);
			}
		}
	}

	/**
	 * Replace the references to a section from the given headSectionID to the versionedSectionID
	 * in the case of generated inline item links in the corresponding inline linked items field as well.
	 * @param headSectionID
	 * @param versionedSectionID
	 */
	public void replaceSectionRefsInVersionedDocumentInlineItemLinks(Integer headSectionID, Integer versionedSectionID) {
		// Each hierarchy entry with the head section as child gives a root document containing
		// that section.
		List<TVersionHierarchyBean> versionsList = VersionHierarchyBL.loadByChildID(headSectionID);
		if (versionsList == null || versionsList.isEmpty()) {
			return;
		}
		//the root documents of the section
		Set<Integer> documentIDs = versionsList.stream().
				map(BaseTVersionHierarchyBean::getRoot).collect(Collectors.toSet());
		//select all links generated by inline items references from the documents
		List<Integer> generatedLinkTypes = getLinkTypeIDs();
		// This uses all link types of the plugin class, not only the first one.
		List<TWorkItemLinkBean> inlineItemLinks =
				ItemLinkBL.getAllLinksByLinkTypesAndDirection(
						documentIDs, true, generatedLinkTypes,1);
		if (inlineItemLinks != null) {
			for (TWorkItemLinkBean workItemLinkBean : inlineItemLinks) {
				String sectionsStr = workItemLinkBean.getStringValue1();
				Set<Integer> sectionsForInlineItem = parseSectionString(sectionsStr);
				// A null set means a null StringValue1. Such links are skipped.
				if (sectionsForInlineItem!=null && sectionsForInlineItem.contains(headSectionID)) {
					//replace the sectionID reference to versioned
					sectionsForInlineItem.remove(headSectionID);
					// If the versioned ID is already listed, the set keeps it once.
					sectionsForInlineItem.add(versionedSectionID);
					sectionsStr = mergeSectionString(sectionsForInlineItem);
					workItemLinkBean.setStringValue1(sectionsStr);
					LOGGER.debug("Replace the reference to section from " + headSectionID + " to " + versionedSectionID +
							" in inline linked item " + workItemLinkBean.getLinkSucc() + " of versioned document "
							+ workItemLinkBean.getLinkPred());
					ItemLinkBL.saveLink(workItemLinkBean);
				}
			}
		}
	}


	/**
	 * Get a map with key inlineItemID and value the links of the inline item
	 * @param linkList
	 * @param sectionID
	 * @param inlineItemInSectionsMap
	 * @param inlineItemsInSection inline items linked with the section
	 * @return
	 */
	private static Map<Integer, TWorkItemLinkBean> getInlineItemToSectionsMap(List<TWorkItemLinkBean> linkList,
			Integer sectionID, Map<Integer, Set<Integer>> inlineItemInSectionsMap, Set<Integer> inlineItemsInSection) {
		Map<Integer, TWorkItemLinkBean> inlineItemToLinkBeanMap = new HashMap<Integer, TWorkItemLinkBean>();
		if (linkList!=null) {
			for (TWorkItemLinkBean workItemLinkBean : linkList) {
				Integer inlineItemID = workItemLinkBean.getLinkSucc();
				// If one item has several links, the last one in the list wins.
				inlineItemToLinkBeanMap.put(inlineItemID, workItemLinkBean);
				String linkedInSectionsStr = workItemLinkBean.getStringValue1();
				Set<Integer> sectionIDsSet = parseSectionString(linkedInSectionsStr);
				if (sectionIDsSet!=null && !sectionIDsSet.isEmpty()) {
					// Links without any parseable section ID get no entry, so callers see null for
					// them.
					inlineItemInSectionsMap.put(inlineItemID, sectionIDsSet);
					// Only items whose existing link already lists this section are candidates for
					// removal.
					if (sectionIDsSet.contains(sectionID)) {
						inlineItemsInSection.add(inlineItemID);
					}
				}
			}
		}
		return inlineItemToLinkBeanMap;
	}

	/**
	 * Update/create generated inline link item to section reference
	 * @param workItemLinkBean
	 * @param sectionIDsListOriginal
	 * @param inlineItemsForSection
	 * @param inlineItemID
	 * @param sectionID
	 * @param documentID
	 * @param linkTypeID
	 * @param linkDirection
	 */
	private static void updateCreateLink(TWorkItemLinkBean workItemLinkBean,  Set<Integer> sectionIDsListOriginal,
			Set<Integer> inlineItemsForSection,
			Integer inlineItemID, Integer sectionID,
			Integer documentID, Integer linkTypeID, Integer linkDirection) {
		Set<Integer> sectionIDsListNew;
		boolean needToSave = false;
		// An existing link whose list already contains the section is only rewritten in memory and
		// not saved.
		if (workItemLinkBean!=null) {
			//link exists
			inlineItemsForSection.remove(inlineItemID);
			if (sectionIDsListOriginal!=null && sectionIDsListOriginal.contains(sectionID)) {
				//already linked with this section, nothing to be updated
				LOGGER.debug("Inline item " + inlineItemID + " already to section " + sectionID);
				sectionIDsListNew = sectionIDsListOriginal;
			} else {
				//present, but not in section: update this link
				if (sectionIDsListOriginal == null) {
					sectionIDsListNew = new HashSet<Integer>();
					LOGGER.debug("Add inline item " + inlineItemID + " to section " + sectionID);
				} else {
					//not in this section: add it
					sectionIDsListNew = sectionIDsListOriginal;
					LOGGER.debug("Add also inline item " + inlineItemID + " to section " + sectionID);
				}
				sectionIDsListNew.add(sectionID);
				needToSave = true;
			}
		} else {
			//create new generated link
			LOGGER.debug("Create new generated link for inline item " +
					inlineItemID + " to section " + sectionID + " documentID " + documentID
					+ " linkTypeID " + linkTypeID + " linkDirection " + linkDirection);
			sectionIDsListNew = new HashSet<Integer>();
			sectionIDsListNew.add(sectionID);
			workItemLinkBean = new TWorkItemLinkBean();
			workItemLinkBean.setLinkType(linkTypeID);
			workItemLinkBean.setLinkDirection(linkDirection);
			workItemLinkBean.setLinkSucc(inlineItemID);
			workItemLinkBean.setLinkPred(documentID);
			needToSave = true;
		}
		// The order follows HashSet iteration, so the stored string may be reordered.
		workItemLinkBean.setStringValue1(mergeSectionString(sectionIDsListNew));
		if (needToSave) {
			ItemLinkBL.saveLink(workItemLinkBean);
		}
	}

	/**
	 * Merge a set of numbers into a string separated by ;
	 * @param itemIDs
	 * @return
	 */
	public static String mergeSectionString(Set<Integer> itemIDs) {
		// Null or empty input gives "". Example: {7, 42} gives "7;42" or "42;7", depending on set
		// order.
		StringBuilder stringBuffer = new StringBuilder();
		if (itemIDs != null && !itemIDs.isEmpty()) {
			Iterator<Integer> iterator = itemIDs.iterator();
			while (iterator.hasNext()) {
				Integer itemID = iterator.next();
				stringBuffer.append(itemID);
				if (iterator.hasNext()) {
					stringBuffer.append(SECTION_SPLITTER);
				}
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Splits a string by ; and gets a list if integer ids
	 * @param linkedInSectionsStr
	 * @return
	 */
	public static Set<Integer> parseSectionString(String linkedInSectionsStr) {
		Set<Integer> sectionIDsList = null;
		if (linkedInSectionsStr!=null) {
			// Trailing empty parts are dropped by split. So ";" yields no parts and null is
			// returned, while "" yields one empty part and an empty set.
			String[] sectionIDsWhereLinkIsPresentArr = linkedInSectionsStr.split(SECTION_SPLITTER);
			if (sectionIDsWhereLinkIsPresentArr!=null && sectionIDsWhereLinkIsPresentArr.length>0) {
				sectionIDsList = new HashSet<Integer>();
				for (String item : sectionIDsWhereLinkIsPresentArr) {
					// Parts that are not integers are logged and skipped. Example: "4;x;9" gives
					// {4, 9}. Padded values like " 4" are skipped too.
					try {
						Integer sectionItemID = Integer.valueOf(item);
						if (sectionItemID!=null) {
							sectionIDsList.add(sectionItemID);
						}
					} catch (Exception e) {
						LOGGER.debug("Parsing the integer value " + item + " for section/document failed with " + e.getMessage());
					}
				}
			}
		}
		return sectionIDsList;
	}

}
