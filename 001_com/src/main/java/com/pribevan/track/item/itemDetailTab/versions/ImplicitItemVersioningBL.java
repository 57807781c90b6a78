package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.ItemHelper;
import com.pribevan.track.fieldType.runtime.base.ItemVersionContext;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.item.link.generatedLink.BaseGeneratedLink;
import com.pribevan.track.item.link.generatedLink.InlineItemLinkBL;
import com.pribevan.track.item.link.generatedLink.InternalLinkBL;
import com.pribevan.track.macro.MacroBL;
import com.pribevan.track.macro.MacroDef;
import com.pribevan.track.util.EqualUtils;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.versioning.BranchBaselineHierarchyBL;
import com.pribevan.track.wiki.WikiBaseBL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Business logic related to implicit item versioning (versioning on saving the item)
 */
public class ImplicitItemVersioningBL {
	private static final Logger LOGGER = LogManager.getLogger(ImplicitItemVersioningBL.class);


	/**
	 * First thing to call either on saving a new item or updating an existing item
	 * Makes a commit of the original values if versioned fields are changed or versioned attributes are set
	 * Attribute the versioned item id to the item version context
	 * @param itemVersionContext
	 * @param workItemContext
	 */
	public static void prePorcessImplicitVersion(ItemVersionContext itemVersionContext, WorkItemContext workItemContext) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		setRootItem(workItemContext);
		Integer originalItemID = workItemBean.getObjectID();
		Set<Integer> versionedFields = itemVersionContext.getVersionedFields();
		if (ItemHelper.hasChanged(workItemBean, workItemContext.getWorkItemBeanOriginal(), versionedFields) ||
				itemVersionContext.getItemAttributes()!=null) {
			//something requested version: commit the old value
			Integer versionedItemID = copyAsVersion(originalItemID, itemVersionContext.getItemAttributes(), workItemContext.getPersonBean(), workItemContext.getLocale());
			//apply to the head item the version related modifications (incremented version, crossVersionItemID)
			if (versionedItemID!=null) {
				updateHeadAttributes(workItemBean);
			}
			// Left null when nothing requested a version, the item could not be loaded or its copy
			// not saved; postProcessImplicitVersion then does nothing.
			itemVersionContext.setVersionedItemID(versionedItemID);
		}
	}

	/**
	 * Set the document root item of a wiki item if not yet set
	 * @param workItemContext
	 */
	private static void setRootItem(WorkItemContext workItemContext) {
		//find the root item
		Integer documentID = workItemContext.getRootItemID();
		// An existing root item is kept; only wiki items get their document root looked up.
		if (documentID==null) {
			TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
			if (ItemBL.isWikIssueType(workItemBean)) {
				TWorkItemBean documentBean = WikiBaseBL.getDocumentRoot(workItemBean.getObjectID());
				if (documentBean!=null) {
					documentID = documentBean.getObjectID();
					workItemContext.setRootItemID(documentID);
				}
			}
		}
	}


	/**
	 * Version (copy) the item before saving the changed value
	 * @param itemID
	 * @param itemAttributes
	 * @param personBean
	 * @param locale
	 * @return
	 */
	private static Integer copyAsVersion(Integer itemID, Map<Integer, Object> itemAttributes, TPersonBean personBean, Locale locale) {
		WorkItemContext workItemContext = ItemBL.viewWorkItem(itemID, personBean, locale, false);
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		if (workItemBean!=null) {
			if (itemAttributes!=null) {
				for (Map.Entry<Integer, Object> entry : itemAttributes.entrySet()) {
					// Attributes override loaded values only on the version, e.g. the rewritten
					// description of a section.
					workItemBean.setAttribute(entry.getKey(), entry.getValue());
				}
			}
			//item version to be saved
			TWorkItemBean copyWorkItemBean = workItemBean;
			copyWorkItemBean.setHead(false);
			Integer crossVersionItemID =  workItemBean.getCrossVersionItemID();
			if(crossVersionItemID==null) {
				//first version: the cross version item is the item itself
				workItemBean.setCrossVersionItemID(workItemBean.getObjectID());
			}
			Integer versionNo = workItemBean.getVersionNo();
			//the initial version number is 1
			if (versionNo==null) {
				versionNo = Integer.valueOf(1);
				workItemBean.setVersionNo(versionNo);
			}
			List<ErrorData> errorList = new ArrayList<ErrorData>();
			//prepare the item to be saved as version copy
			ItemVersionBL.prepareVersionCopy(copyWorkItemBean);
			workItemContext.setWorkItemBean(copyWorkItemBean.copyDeep());
			// Saving the deep copy as a new item gives it a fresh object ID, read back below.
			FieldsManagerRT.performSave(workItemContext, false, errorList, true, false, true);
			if (!errorList.isEmpty()) {
				LOGGER.warn("Saving the version copy of item "+itemID+" failed");
				return null;
			}
			TWorkItemBean versionedItemBean = workItemContext.getWorkItemBean();
			Integer versionedItemID = versionedItemBean.getObjectID();
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Item " +  itemID + " " + workItemBean.getSynopsis()
						+ " crossversionItemID " + versionedItemBean.getCrossVersionItemID()
						+ " versioned after implicit commit as item " + versionedItemID
						+ " version " + versionedItemBean.getVersionNo());
			}
			return versionedItemID;
		}
		return null;
	}

	/**
	 * Update the head item attributes to the modifications which were applied to the copied item
	 * @param headItemBean
	 */
	private static void updateHeadAttributes(TWorkItemBean headItemBean) {
		Integer crossVersionItemID = headItemBean.getCrossVersionItemID();
		if(crossVersionItemID==null) {
			//add the crossVersionItemID if missing
			headItemBean.setCrossVersionItemID(headItemBean.getObjectID());
		}
		Integer versionNo = headItemBean.getVersionNo();
		if (versionNo==null) {
			//first version number is 2
			versionNo = Integer.valueOf(2);
		} else {
			//one more version
			versionNo++;
		}
		headItemBean.setVersionNo(versionNo);
	}

	/**
	 * Take implicit actions after updating or inserting the item:
	 * replace the references to the head item with the versioned item
	 * @param workItemContext
	 */
	public static void postProcessImplicitVersion(WorkItemContext workItemContext) {
		ItemVersionContext itemVersionContext = workItemContext.getItemVersionContext();
		TPersonBean personBean = workItemContext.getPersonBean();
		Locale locale = workItemContext.getLocale();
		Integer headItemID = itemVersionContext.getHeadItemID();
		Integer versionedItemID = itemVersionContext.getVersionedItemID();
		TWorkItemBean workItemBeanOriginal = workItemContext.getWorkItemBeanOriginal();
		TWorkItemBean copiedItemVersionBean = workItemContext.getWorkItemBean();
		// All reference rewrites run only when the pre-processing step created a version.
		if (versionedItemID!=null) {
			//replace the head element in the parent child definitions in section hierarchies
			if (itemVersionContext.isVersionedAsChild()) {
				postProcessChildVersion(headItemID, versionedItemID);
			}
			//replace the head element in the branch baseline hierarchy
			if (itemVersionContext.isInBranchOrBaseline()) {
				postProcessBranchBaseline(headItemID, versionedItemID);
			}
			List<TWorkItemLinkBean> inlineLinkedList = itemVersionContext.getInlineLinkedList();
			if (inlineLinkedList!=null && !inlineLinkedList.isEmpty()) {
				//replace the head element within the inline item links and the macros of the sections
				postProcessInlineItemVersion(headItemID, versionedItemID, itemVersionContext.getInlineLinkedList(), personBean, locale);
			}
			ItemVersionBL.copyReplaceAttachmentsAndWatchers(workItemBeanOriginal, copiedItemVersionBean, personBean.getObjectID());
		}
	}

	/**
	 * Replace the parent child references related to versioned items.
	 * @param headSectionID
	 * @param versionedSectionID
	 */
	public static void postProcessChildVersion(Integer headSectionID, Integer versionedSectionID) {
		//replace the section head element in the generated links
		new InlineItemLinkBL().replaceSectionRefsInVersionedDocumentInlineItemLinks(headSectionID, versionedSectionID);
		new InternalLinkBL().replaceSectionRefsInVersionedDocumentInlineItemLinks(headSectionID, versionedSectionID);
		//replace the head item with the versioned item as child
		VersionHierarchyBL.updateChild(headSectionID, versionedSectionID);
		//replace the head item with the versioned item as parent
		VersionHierarchyBL.updateParent(headSectionID, versionedSectionID);
	}


	/**
	 * Replace the head item with the versioned item in the branch baseline hierarchy
	 * @param headItemID
	 * @param versionedItemID
	 */
	public static void postProcessBranchBaseline(Integer headItemID, Integer versionedItemID) {
		// Both calls together hand the head item's child and parent roles over to the version.
		BranchBaselineHierarchyBL.updateChild(headItemID, versionedItemID);
		BranchBaselineHierarchyBL.updateParent(headItemID, versionedItemID);
	}

	/**
	 * Replace the head item with the versioned item in the inline item links
	 * @param headInlineItemID
	 * @param versionedInlineItemID the newly versioned item of the headInlineItemID
	 * @param inlineLinkedList the links to the head item
	 * @param personBean
	 * @param locale
	 */
	public static void postProcessInlineItemVersion(Integer headInlineItemID,
			Integer versionedInlineItemID, List<TWorkItemLinkBean> inlineLinkedList, TPersonBean personBean, Locale locale) {
		if (inlineLinkedList==null || inlineLinkedList.isEmpty()) {
			return;
		}
		//collect all sections referencing the inline item
		Set<Integer> sectionIDs = new HashSet<Integer>();
		for (TWorkItemLinkBean workItemLinkBean : inlineLinkedList) {
			String sections = workItemLinkBean.getStringValue1();
			Set<Integer> sectionsForInlineItem = BaseGeneratedLink.parseSectionString(sections);
			if (sectionsForInlineItem!=null) {
				sectionIDs.addAll(sectionsForInlineItem);
			}
		}
		// With no section referenced nothing changes, not even the link successors.
		if (sectionIDs.isEmpty()) {
			//no sections referenced
			return ;
		}
		//replace the inline item macros in the sections with the newly versioned item
		Map<Integer ,Integer> oldNewSectionIDsMap = rebindNewlyVersionedInlineItemInVersionedSectionMacros(sectionIDs, headInlineItemID, versionedInlineItemID, personBean, locale);
		for (TWorkItemLinkBean workItemLinkBean : inlineLinkedList) {
			// Every link to the head inline item is pointed at the version, even if none of its
			// sections were replaced.
			workItemLinkBean.setLinkSucc(versionedInlineItemID);
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Replace original inline item " + headInlineItemID + " with the newly versioned item " + versionedInlineItemID +
					" in the link to head document " + workItemLinkBean.getLinkPred());
			}
			//replace the versioned sections in the list of section IDs of the link
			if (!oldNewSectionIDsMap.isEmpty()) {
				String sections = workItemLinkBean.getStringValue1();
				Set<Integer> sectionsForInlineItem = BaseGeneratedLink.parseSectionString(sections);
				if (sectionsForInlineItem!=null) {
					for (Map.Entry<Integer, Integer> entry : oldNewSectionIDsMap.entrySet()) {
						Integer oldSectionID = entry.getKey();
						Integer newSectionID = entry.getValue();
						// E.g. link sections {7, 9} and map {7 to 30} give {9, 30}.
						if (sectionsForInlineItem.contains(oldSectionID)) {
							sectionsForInlineItem.remove(oldSectionID);
							sectionsForInlineItem.add(newSectionID);

							LOGGER.debug("Replace original section item " + oldSectionID + " with the newly versioned section " +
									newSectionID + " in the link to head document " + workItemLinkBean.getLinkPred());
						}
					}
					workItemLinkBean.setStringValue1(BaseGeneratedLink.mergeSectionString(sectionsForInlineItem));
				}
			}
			ItemLinkBL.saveLink(workItemLinkBean);
		}
	}

	/**
	 * Replace the inline item macros in the versioned sections with the newly versioned inline item
	 * @param sectionIDs the sections referencing the inline item
	 * @param headInlineItemID the head item before versioning
	 * @param versionedInlineItemID the newly versioned item
	 * @param personBean
	 * @param locale
	 * @return oldNewSectionIDsMap map which relates the original section ID with the newly versioned one
	 */
	private static Map<Integer,Integer> rebindNewlyVersionedInlineItemInVersionedSectionMacros(Set<Integer> sectionIDs,
			Integer headInlineItemID, Integer versionedInlineItemID, TPersonBean personBean, Locale locale) {
		Map<Integer, Integer> oldNewSectionIDsMap = new HashMap<Integer, Integer>();
		List<TWorkItemBean> sectionBeans = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(sectionIDs));
		Set<Integer> fieldsSet = new HashSet<Integer>();
		fieldsSet.add(SystemFields.INTEGER_DESCRIPTION);
		//get the workItemContexts with loaded description field
		Map<Integer, Map<Integer, Map<Integer, TFieldConfigBean>>> projectsIssueTypesFieldConfigsMap =
				FieldRuntimeBL.getFieldConfigsForWorkItemBeans(sectionBeans, fieldsSet, locale);
		Map<Integer, Map<Integer,Map<String,Object>>> projectsIssueTypesFieldSettingsMap =
				FieldRuntimeBL.getFieldSettingsForFieldConfigs(projectsIssueTypesFieldConfigsMap);
		Map<Integer, WorkItemContext> existingIssueContextsMap = FieldsManagerRT.createWorkItemContextMap(sectionBeans, fieldsSet,
				null, projectsIssueTypesFieldConfigsMap, projectsIssueTypesFieldSettingsMap, null, null, personBean, locale, true);
		//iterate through the versioned sections
		for (Map.Entry<Integer, WorkItemContext> entry : existingIssueContextsMap.entrySet()) {
			WorkItemContext workItemContext = entry.getValue();
			TWorkItemBean sectionItem = workItemContext.getWorkItemBean();
			ItemVersionContext itemVersionContext = workItemContext.getItemVersionContext();
			// Sections without a version context are skipped, so their macros keep referencing the
			// head item.
			if (itemVersionContext==null) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Section " + sectionItem.getObjectID() + " " + sectionItem.getSynopsis() + " is not versioned");
				}
				continue;
			}
			Integer	originalSectionID = sectionItem.getObjectID();
			String description = sectionItem.getDescription();
			Map<Integer,Integer> headToVersionedInlineItemMap = new HashMap<Integer, Integer>(1);
			headToVersionedInlineItemMap.put(headInlineItemID, versionedInlineItemID);
			List<MacroDef> macroDefList = MacroBL.parseMacros(description, "issue");
			//make up to date the inline items from that section
			Set<Integer> inlineItems = MacroBL.getMacroItems(macroDefList, "issue");
			// Inline items are taken from the description before replacement, so the list still
			// holds the head item ID.
			workItemContext.setInlineItems(new ArrayList<Integer>(inlineItems));
			String newDescription = MacroBL.replaceReferencesInMacros(description, headToVersionedInlineItemMap, "issue", macroDefList);
			// Only sections whose macros actually referenced the head item are saved.
			if (EqualUtils.isNotEqual(newDescription, description)) {
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Replace old inline item " + headInlineItemID + " with new inline item " + versionedInlineItemID + " in the macro within the section html source " + originalSectionID + ": " + sectionItem.getSynopsis());
				}
				/*############Version the section(if necessary)##################*/
				boolean sectionIsInHead = sectionIsInHead(sectionItem);
				// A section that is itself the inline item is not versioned again; its description
				// is rewritten in place.
				boolean sectionIsInlineLinkedToItself = originalSectionID!=null && headInlineItemID!=null && originalSectionID.equals(headInlineItemID);
				if (sectionIsInHead && !sectionIsInlineLinkedToItself) {
					//version the originalSectionID
					Map<Integer, Object> attributesMap = new HashMap<Integer, Object>();
					//changed description for versioning
					attributesMap.put(21, newDescription);
					//reset the superior work item of the version
					attributesMap.put(SystemFields.INTEGER_SUPERIORWORKITEM, null);
					// Non-null attributes are what prePorcessImplicitVersion checks to version the
					// section on the save below. The version gets the new description and no
					// parent.
					itemVersionContext.setItemAttributes(attributesMap);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("Section " + sectionItem.getObjectID() +  " " + sectionItem.getSynopsis() +
								" should be versioned due to the modified inline item macro");
					}
				} else {
					//no versioning: only replace the references
					//either the section is not in the head or the section is inline linked to itself
					if (!sectionIsInHead) {
						// Clearing the context keeps the save below from versioning the section
						// and keeps it out of the returned map.
						itemVersionContext = null;
						workItemContext.setItemVersionContext(null);
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("Short circuit versioning for section " + sectionItem.getObjectID() +  " " + sectionItem.getSynopsis() +
									" because is not present in the head document, replace the reference in inline item macro");
						}
					}
					sectionItem.setDescription(newDescription);
				}

				FieldsManagerRT.performSaveWithCommit(workItemContext, false, new ArrayList<ErrorData>(), false, false, true);
				// Only newly created versions are recorded; saves that only rewrote the
				// description add nothing.
				if (itemVersionContext!=null && sectionIsInHead) {
					Integer newSectionID = itemVersionContext.getVersionedItemID();
					if (newSectionID!=null) {
						//put the newly created section into the map
						oldNewSectionIDsMap.put(sectionItem.getObjectID(), newSectionID);
					}
				}
			}
		}
		return oldNewSectionIDsMap;
	}

	/**
	 * Whether the section has a parent and is a head item
	 * @param sectionItem
	 * @return
	 */
	private static boolean sectionIsInHead(TWorkItemBean sectionItem) {
		// A section with no parent counts as not in the head, even if it is flagged as head.
		return sectionItem.getSuperiorworkitem()!=null && sectionItem.isHead();
	}
}
