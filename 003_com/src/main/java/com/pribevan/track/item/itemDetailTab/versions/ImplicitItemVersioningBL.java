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
 * A facade for the implicit item versioning
 */

public class ImplicitItemVersioningBL {

	private static final Logger LOGGER = LogManager.getLogger(ImplicitItemVersioningBL.class);

	/**
	 * Intercept the saving of an item
	 * @param itemVersionContext
	 * @param workItemContext
	 */
	public static void prePorcessImplicitVersion(ItemVersionContext itemVersionContext, WorkItemContext workItemContext) {
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		setRootItem(workItemContext);
		Integer originalItemID = workItemBean.getObjectID();//the ID of the original item i.e. the head
		Set<Integer> versionedFields = itemVersionContext.getVersionedFields();

		// A version is made either when a versioned field differs from the original bean, or when
		// explicit item attributes were set. The attributes path is taken for sections rebound
		// after an inline item was versioned.
		if(ItemHelper.hasChanged(workItemBean, workItemContext.getWorkItemBeanOriginal(), versionedFields) || itemVersionContext.getItemAttributes()!=null) {
			//has changed and shoud be versioned
			Integer versionedItemID = copyAsVersion(originalItemID, itemVersionContext.getItemAttributes(), workItemContext.getPersonBean(), workItemContext.getLocale());
			// The copy is reloaded by ID, so it keeps the stored version number while only the
			// in-memory head is bumped. For example, a head at 3 yields a copy saved as 3 and a
			// head that becomes 4.
			if (versionedItemID!=null) {
				updateHeadAttributes(workItemBean);
			}
			itemVersionContext.setVersionedItemID(versionedItemID);
		}
	}

	/**
	 * In case of versioning a section from a wiki item we need to set explicitly the rootItemID
	 * @param workItemContext
	 */
	private static void setRootItem(WorkItemContext workItemContext) {
		// The root is looked up only for wiki-type items that have none yet. If no document root
		// is found, the context keeps a null root.
		Integer rootItemID = workItemContext.getRootItemID();
		if (rootItemID==null) {
			TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
			if (ItemBL.isWikIssueType(workItemBean)) {
				TWorkItemBean document = WikiBaseBL.getDocumentRoot(workItemBean.getObjectID());
				if (document!=null) {
					rootItemID = document.getObjectID();
					workItemContext.setRootItemID(rootItemID);
				}
			}
		}
	}

	/**
	 * Make a copy of the head version and adjust few new attributes before the save
	 * @param itemID
	 * @param itemAttributes
	 * @param personBean
	 * @param locale
     * @return the ID of the newly versioned item
     */
	private static Integer copyAsVersion(Integer itemID, Map<Integer, Object> itemAttributes, TPersonBean personBean, Locale locale) {
		// The copy starts from the item as loaded by ID, not from the caller's unsaved bean. If
		// nothing loads, null is returned and no post-processing follows.
		WorkItemContext workItemContext = ItemBL.viewWorkItem(itemID, personBean, locale, false);
		TWorkItemBean workItemBean = workItemContext.getWorkItemBean();
		if(workItemBean!=null) {
			//set the original state
			if (itemAttributes!=null) {
				// Each entry overwrites the attribute on the copy, null values included.
				for (Map.Entry<Integer, Object> entry : itemAttributes.entrySet()) {
					workItemBean.setAttribute(entry.getKey(), entry.getValue());
				}
			}
			//mark the item as version
			workItemBean.setHead(false);
			Integer crossVersionItemID = workItemBean.getCrossVersionItemID();
			// The first version in a tree points back to the head's own ID, so the head and all
			// its copies share one cross-version ID.
			if (crossVersionItemID == null) {
				//the item is the head item of a version tree
				workItemBean.setCrossVersionItemID(workItemBean.getObjectID());
			}
			Integer versionNo = workItemBean.getVersionNo();
			// An item never versioned before has no number. The copy takes 1 and
			// updateHeadAttributes moves the head to 2.
			if (versionNo == null) {
				versionNo = 1;
				workItemBean.setVersionNo(versionNo);
			}
			List<ErrorData> errorList = new ArrayList<ErrorData>();
			ItemVersionBL.prepareVersionCopy(workItemBean);
			// The save works on a deep copy, so the loaded bean is not altered by the save.
			workItemContext.setWorkItemBean(workItemBean.copyDeep());
			//save the copy as a new version
			FieldsManagerRT.performSave(workItemContext, false, errorList, true, false, true);
			if (!errorList.isEmpty()) {
				LOGGER.warn("Saving the version copy of item "+itemID+" failed");
				return null;
			}
			// The new version's ID is read back from the context after the save.
			TWorkItemBean versionedItemBean = workItemContext.getWorkItemBean();
			Integer versionedItemID = versionedItemBean.getObjectID();
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Item "+itemID+" "+workItemBean.getSynopsis()+
						" crossversionItemID "+versionedItemBean.getCrossVersionItemID()+
						" versioned after implicit commit as item "+versionedItemID+
						" version "+versionedItemBean.getVersionNo());
			}
			return versionedItemID;
		}
		return null;
	}

	/**
	 * Sets the cross version item and increments the version number of the head item
	 * @param headItemBean
	 */
	private static void updateHeadAttributes(TWorkItemBean headItemBean) {
		Integer crossVersionItemID = headItemBean.getCrossVersionItemID();
		if (crossVersionItemID == null) {
			headItemBean.setCrossVersionItemID(headItemBean.getObjectID());
		}
		//increment the version number
		Integer versionNo = headItemBean.getVersionNo();
		// Null means this is the first versioning, because the copy just took 1.
		if (versionNo == null) {
			versionNo = 2;
		} else {
			Integer previousVersionNo = versionNo;
			versionNo = versionNo + 1;
		}
		headItemBean.setVersionNo(versionNo);
	}

	/**
	 * Perform the "post" actions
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
		// Set only when prePorcessImplicitVersion actually saved a copy. Otherwise links,
		// hierarchy and attachments stay untouched.
		if (versionedItemID!=null) {
			//actual versioning took place

			//Transfer the outgoing child links of the head item to the newly versioned item
			if (itemVersionContext.isVersionedAsChild()) {
				postProcessChildVersion(headItemID, versionedItemID);
			}

			if(itemVersionContext.isInBranchOrBaseline()) {
				//switch the item ID of the items in the developmentBaseline
				postProcessBranchBaseline(headItemID, versionedItemID);
			}

			List<TWorkItemLinkBean> inlineLinkedList = itemVersionContext.getInlineLinkedList();
			if (inlineLinkedList!=null && !inlineLinkedList.isEmpty()) {
				//replace the referred newly versioned inline head items with the newly versioned item
				postProcessInlineItemVersion(headItemID, versionedItemID, itemVersionContext.getInlineLinkedList(), personBean, locale);
			}
			//copy the new attachments and watchers from the old to the new (versioned) item
			ItemVersionBL.copyReplaceAttachmentsAndWatchers(workItemBeanOriginal, copiedItemVersionBean, personBean.getObjectID());
		}
	}

	/**
	 * Operations after versioning a parent item: transfers the inline item links,
	 * internal links and the hierarchy of the head item to the newly created version
	 * @param headSectionID
	 * @param versionedSectionID
	 */
	public static void postProcessChildVersion(Integer headSectionID, Integer versionedSectionID) {
		new InlineItemLinkBL().replaceSectionRefsInVersionedDocumentInlineItemLinks(headSectionID, versionedSectionID);
		new InternalLinkBL().replaceSectionRefsInVersionedDocumentInlineItemLinks(headSectionID, versionedSectionID);
		VersionHierarchyBL.updateChild(headSectionID, versionedSectionID);
		VersionHierarchyBL.updateParent(headSectionID, versionedSectionID);
	}

	/**
	 * Operations should be performed after versioning items in branches or baselines
	 * @param headItemID
	 * @param versionedItemID
	 */
	public static void postProcessBranchBaseline(Integer headItemID, Integer versionedItemID) {
		BranchBaselineHierarchyBL.updateChild(headItemID, versionedItemID);
		BranchBaselineHierarchyBL.updateParent(headItemID, versionedItemID);
	}

	/**
	 * Postprocess after an inline item is versioned
	 * @param headInlineItemID
	 * @param versionedInlineItemID
	 * @param inlineLinkedList
	 * @param personBean
	 * @param locale
	 */
	public static void postProcessInlineItemVersion(Integer headInlineItemID, Integer versionedInlineItemID,
										  List<TWorkItemLinkBean> inlineLinkedList, TPersonBean personBean,
										  Locale locale) {
		// Collects every section named in any link's section string. Links whose string parses to
		// null add nothing.
		if (inlineLinkedList!=null && !inlineLinkedList.isEmpty()) {
			Set<Integer> sectionIDs = new HashSet<Integer>();
			for (TWorkItemLinkBean workItemLinkBean : inlineLinkedList) {
				String sections = workItemLinkBean.getStringValue1();
				Set<Integer> sectionsForInlineItem = BaseGeneratedLink.parseSectionString(sections);
				if (sectionsForInlineItem!=null) {
					sectionIDs.addAll(sectionsForInlineItem);
				}
			}
			// If no section is named, the links are left pointing at the old inline item.
			if (!sectionIDs.isEmpty()) {
				//rebind the inline items in the macros to the pointed version
				Map<Integer, Integer> oldNewSectionIDsMap = rebindNewlyVersionedInlineItemInVersionedSectionMacros(sectionIDs, headInlineItemID, versionedInlineItemID, personBean, locale);
				for (TWorkItemLinkBean workItemLinkBean : inlineLinkedList) {
					workItemLinkBean.setLinkSucc(versionedInlineItemID);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("Replace original inline item "+headInlineItemID+" with the newly versioned item "+versionedInlineItemID+" in the link to head document "+workItemLinkBean.getLinkPred());
					}
					String sections = workItemLinkBean.getStringValue1();
					Set<Integer> sectionsForInlineItem = BaseGeneratedLink.parseSectionString(sections);
					// Example: the link names sections {5, 7} and the map holds 5→12, so the link
					// now stores {7, 12}.
					for (Map.Entry<Integer, Integer>  entry : oldNewSectionIDsMap.entrySet()) {
						//replace old section with newly versioned section
						Integer oldSectionID = entry.getKey();
						Integer newSectionID = entry.getValue();
						if (sectionsForInlineItem!=null && sectionsForInlineItem.contains(oldSectionID)) {
							sectionsForInlineItem.remove(oldSectionID);
							sectionsForInlineItem.add(newSectionID);
							LOGGER.debug("Replace original section item "+oldSectionID+" with the newly versioned section "+newSectionID+" in the link to head document "+workItemLinkBean.getLinkPred());
						}
					}
					workItemLinkBean.setStringValue1(BaseGeneratedLink.mergeSectionString(sectionsForInlineItem));
					ItemLinkBL.saveLink(workItemLinkBean);
				}
			}
		}
	}

	/**
	 * Replaces the original inline item with the new one in the inline item macros of the sections
	 * @param sectionIDs
	 * @param originalInlineItemID
	 * @param newInlineItemID
	 * @return oldSectionID->newSectionID map
	 */
	private static Map<Integer, Integer> rebindNewlyVersionedInlineItemInVersionedSectionMacros(Set<Integer> sectionIDs, Integer originalInlineItemID, Integer newInlineItemID, TPersonBean personBean, Locale locale) {
		//oldSectionID -> newlyVersioned section
		Map<Integer, Integer> oldNewSectionIDsMap = new HashMap<Integer, Integer>();
		// Only the description field is configured for the loaded sections, which limits the
		// contexts to what the macro replacement needs.
		List<TWorkItemBean> sectionBeans = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(sectionIDs));
		Set<Integer> fieldsSet = new HashSet<Integer>();
		fieldsSet.add(SystemFields.INTEGER_DESCRIPTION);
		Map<Integer, Map<Integer, Map<Integer, TFieldConfigBean>>> projectsIssueTypesFieldConfigsMap = FieldRuntimeBL.getFieldConfigsForWorkItemBeans(
				sectionBeans, fieldsSet, locale);
		Map<Integer, Map<Integer, Map<String, Object>>> projectsIssueTypesFieldSettingsMap = FieldRuntimeBL.getFieldSettingsForFieldConfigs(projectsIssueTypesFieldConfigsMap);
		//create the WorkItemContexts containing current attribute values and configurations
		Map<Integer, WorkItemContext> existingIssueContextsMap = FieldsManagerRT.createWorkItemContextMap(sectionBeans,
				fieldsSet, null, projectsIssueTypesFieldConfigsMap, projectsIssueTypesFieldSettingsMap, null, null, personBean, locale, true);
		//replace in the macros belonging to the section html source
		for (Map.Entry<Integer, WorkItemContext> entry : existingIssueContextsMap.entrySet()) {
			WorkItemContext workItemContext = entry.getValue();
			TWorkItemBean sectionItem = workItemContext.getWorkItemBean();
			Integer originalSectionID = sectionItem.getObjectID();
			String description = sectionItem.getDescription();
			// A one-entry map: only references to the versioned inline item are rewritten.
			Map<Integer, Integer> workItemIDsMatcherMap = new HashMap<Integer, Integer>(1);
			workItemIDsMatcherMap.put(originalInlineItemID, newInlineItemID);
			List<MacroDef> macroDefList = MacroBL.parseMacros(description, "issue");
			Set<Integer> inlineItems = MacroBL.getMacroItems(macroDefList, "issue");
			// The inline items come from the macros of the description before replacement.
			workItemContext.setInlineItems(new ArrayList<Integer>(inlineItems));
			String newDescription = MacroBL.replaceReferencesInMacros(description, workItemIDsMatcherMap, "issue", macroDefList);
			// A section whose macros do not reference the old inline item is neither saved nor
			// versioned.
			if (EqualUtils.isNotEqual(newDescription, description)) {
				//there is a change -> save
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Replace old inline item "+originalInlineItemID+" with new inline item "+newInlineItemID+" in the macro within the section html source "+originalSectionID+": "+sectionItem.getSynopsis());
				}
				ItemVersionContext itemVersionContext = workItemContext.getItemVersionContext();
				boolean sectionIsInHead = sectionIsInHead(sectionItem);
				// Versioning applies only to head sections that have a parent and a version
				// context. The head bean's description is left as is; the new text reaches the
				// saved copy only through the attribute map, which also clears that copy's parent.
				if (itemVersionContext!=null && sectionIsInHead) {
					//versioning is really necessary
					Map<Integer, Object> attributesMap = new HashMap<Integer, Object>();
					attributesMap.put(21, newDescription);
					attributesMap.put(SystemFields.INTEGER_SUPERIORWORKITEM, null);
					itemVersionContext.setItemAttributes(attributesMap);
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("Section "+sectionItem.getObjectID()+ " "+sectionItem.getSynopsis()+" should be versioned due to the modified inline item macro");
					}
				} else {
					// A non-head section must not spawn a version, so its version context is
					// dropped and the description is changed in place.
					if (itemVersionContext!=null && !sectionIsInHead) {
						itemVersionContext = null;
						workItemContext.setItemVersionContext(null);
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("Short circuit versioning for section "+sectionItem.getObjectID()+ " "+sectionItem.getSynopsis()
									+" because is not present in the head document, replace the reference in inline item macro");
						}
					} else {
						if (LOGGER.isDebugEnabled()) {
							LOGGER.debug("Section "+sectionItem.getObjectID()+ " "+sectionItem.getSynopsis()+" is not versioned, replace the reference in inline item macro");
						}
					}
					sectionItem.setDescription(newDescription);
				}
				// Every changed section is saved with a commit here, whichever branch was taken.
				FieldsManagerRT.performSaveWithCommit(workItemContext, false, new ArrayList<ErrorData>(), false, false, true);
				// Only sections that really produced a version enter the old→new map. Sections
				// edited in place keep their ID and need no remapping in the links.
				if (itemVersionContext!=null && sectionIsInHead) {
					Integer newSectionID = itemVersionContext.getVersionedItemID();
					if (newSectionID!=null) {
						oldNewSectionIDsMap.put(sectionItem.getObjectID(), newSectionID);
					}
				}
			}
		}
		return oldNewSectionIDsMap;
	}

	/**
	 * Whether the section has a parent and is the head version
	 * @param sectionItem
	 */
	private static boolean sectionIsInHead(TWorkItemBean sectionItem) {
		// Both conditions are required: a section without a parent, or one that is not the head,
		// counts as outside the head document.
		return sectionItem.getSuperiorworkitem()!=null &&
			sectionItem.isHead();
	}

}
