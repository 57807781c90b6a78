/*
 * Backs the versioning configuration tree and the per-item-type settings shown for each tree node.
 * Node ids are either "projectTypeID" or "projectTypeID_itemTypeID", joined by LINK_CHAR.
 * decodeNode parses these ids for getChildrenJSON, which lists project types at the root and
 * versionable item types beneath a project type. loadItemTypeFieldAssignment splits the
 * versionable fields into assigned and unassigned lists for a project/item type pair.
 * assignUnassing creates that pair's versioning record when needed, adds or removes versioned
 * fields, and returns the refreshed lists. saveItemTypeConfig and loadItemTypeConfig write and
 * read the pair's versioning mode. All public methods return JSON strings.
 */
package com.pribevan.track.admin.customize.versioningConfig;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.projectType.ProjectTypeJSON;
import com.pribevan.track.admin.customize.projectType.ProjectTypesBL;
import com.pribevan.track.admin.customize.projectType.assignments.simple.ProjectTypeItemTypeAssignmentFacade;
import com.pribevan.track.admin.customize.treeConfig.field.FieldBL;
import com.pribevan.track.admin.customize.treeConfig.field.FieldConfigBL;
import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TItemTypeVersioningBean;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TVersionedFieldBean;
import com.pribevan.track.beans.base.BaseTFieldBean;
import com.pribevan.track.beans.base.BaseTFieldConfigBean;
import com.pribevan.track.beans.base.BaseTVersionedFieldBean;
import com.pribevan.track.item.itemDetailTab.versions.ItemVersionBL;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Versioning tree tab business logic
 *
 */
public class VersioningConfigBL {

	private static final Logger LOGGER = LogManager.getLogger(VersioningConfigBL.class);
	/**
	 * Separator used both to build node ids and, through String.split, to parse them; "_" has no
	 * special meaning as a regex.
	 */
	private static String LINK_CHAR = "_";

	/**
	 * Types of configration anchors
	 *
	 */
	public enum ConfigTypes {
		/**
		 * Numeric kind stored in each tree node so the client can tell project-type nodes from
		 * item-type nodes; only ITEM_TYPE is set in this class.
		 */
		PROJECT_TYPE(0),
		ITEM_TYPE(1);

		private int type;

		/**
		 * Getter for type property
		 * @return
		 */
		public int getType() {
			return type;
		}

		/**
		 * Constructor for enum
		 * @param type
		 */
		private ConfigTypes(int type) {
			this.type = type;
		}
	}

	/**
	 * Getting tree nodes
	 * @param node
	 * @param locale
	 * @return
	 */
	public static String getChildrenJSON(String node, Locale locale) {
		LOGGER.debug("Loading versioning config tree items");
		VersioningCfgIDTokens versioningCfgIDTokens = decodeNode(node);
		Integer projectTypeID = versioningCfgIDTokens.getProjectTypeID();
		// A null or empty node yields no project type, so the root level lists project types. Any
		// node with a project part, including "3_5", lists the item types of project type 3.
		if (projectTypeID == null) {
			LOGGER.debug("Loading project types tree items");
			return ProjectTypeJSON.getChildrenJSON(ProjectTypesBL.getFirstLevelNodes());
		}

		LOGGER.debug("Loading project type specific item type tree items");
		return getItemTypeNodes(projectTypeID, locale);
	}

	/**
	 * Decode ids for item type nodes
	 * @param id
	 * @return
	 */
	public static VersioningCfgIDTokens decodeNode(String id) {
		LOGGER.debug("Decoding tokens");
		VersioningCfgIDTokens versioningCfgIDTokens = new VersioningCfgIDTokens();
		// Example: "3_5" splits to ["3","5"], giving project 3 and item 5. "3" and "3_" give
		// project 3 only, because split drops trailing empty strings. A non-numeric token makes
		// Integer.valueOf throw NumberFormatException.
		if (id != null && !"".equals(id)) {
			String[] tokens = id.split(LINK_CHAR);
			// The length check matters because "_".split("_") returns an empty array.
			if (tokens != null && tokens.length > 0) {
				versioningCfgIDTokens.setProjectTypeID(Integer.valueOf(tokens[0]));
				LOGGER.debug("Project type id found!");
				if (tokens.length > 1 && tokens[1] != null && !"".equals(tokens[1])) {
					LOGGER.debug("Item type id found");
					versioningCfgIDTokens.setItemTypeID(Integer.valueOf(tokens[1]));
				}
			}
		}
		return versioningCfgIDTokens;
	}

	/**
	 * Item type nodes retrieving
	 * @param projectTypeID
	 * @return
	 */
	private static String getItemTypeNodes(Integer projectTypeID, Locale locale) {
		LOGGER.debug("Loading project type specific item type tree nodes");
		Set<Integer> itemTypeIDs = ProjectTypeItemTypeAssignmentFacade.getInstance().getAssignedIDsByProjectTypeID(projectTypeID);
		List<VersionConfigTreeNodeTO> result = new ArrayList<>();
		List<TListTypeBean> itemTypeBeans;
		// A null or empty assignment set means the project type has no restriction, so every item
		// type is loaded.
		if (itemTypeIDs != null && !itemTypeIDs.isEmpty()) {
			itemTypeBeans = IssueTypeBL.loadByIssueTypeIDs(itemTypeIDs.stream().collect(Collectors.toList()));
		} else {
			LOGGER.debug("Project type specific item type restriction is empty.");
			itemTypeBeans = IssueTypeBL.loadAll();
		}
		// Item types whose type flag is listed as non-versioned are removed, so they never appear
		// as tree nodes.
		itemTypeBeans.removeIf( item -> ItemVersionBL.NON_VERSIONED_ITEM_TYPE_FLAGS.contains(item.getTypeflag()));
		LocalizeUtil.localizeDropDownList(itemTypeBeans, locale);
		// The %s is replaced by the item type id; for example, id 5 yields "...&optionID=5".
		String itemTypeIconTpl = "optionIconStream.action?fieldID=-2&optionID=%s";
		if (!itemTypeBeans.isEmpty()) {

			itemTypeBeans.forEach(itemTypeBean -> {
				int id = itemTypeBean.getObjectID();
				// This id uses the same "project_item" form that decodeNode parses, so selecting
				// the node recovers both ids.
				String idPreffixed = projectTypeID + LINK_CHAR + itemTypeBean.getObjectID();
				String icon = String.format(itemTypeIconTpl, id);
				VersionConfigTreeNodeTO itemTypeTreeNode = new VersionConfigTreeNodeTO(idPreffixed, itemTypeBean.getLabel(), icon, true, ConfigTypes.ITEM_TYPE.getType(), projectTypeID);
				result.add(itemTypeTreeNode);
			});
		}
		return VersioningConfigJson.getChildrenJSON(result);
	}

	/**
	 * Item type specific field assignments loading
	 * @param projectTypeID
	 * @param itemTypeID
	 * @param locale
	 * @return
	 */
	public static String loadItemTypeFieldAssignment(Integer projectTypeID, Integer itemTypeID, Locale locale) {
		LOGGER.debug("Loading item type field assignment!");
		List<TFieldConfigBean> assigned = new ArrayList<>();
		TItemTypeVersioningBean itemTypeVersioningBean = ItemTypeVersioningBL.loadByProjectTypeAndItemType(projectTypeID, itemTypeID);
		List<TVersionedFieldBean> assignments = new ArrayList<>();
		// Without a versioning record the assignment list stays empty, so every versionable field
		// ends up in the unassigned list.
		if (itemTypeVersioningBean != null) {
			assignments = VersionedFieldBL.loadByItemTypeVersioningID(itemTypeVersioningBean.getObjectID());
		}

		Set<Integer> assignedFieldIDs = assignments.stream().map(BaseTVersionedFieldBean::getField).collect(Collectors.toSet());

		List<TFieldBean> allVersionalbeFields = FieldBL.loadByFieldIDs(VersionedFieldBL.getVersionableFieldIDs());
		List<TFieldConfigBean> allFieldCgs = FieldConfigBL.loadDefaultForFields(allVersionalbeFields.stream().map(BaseTFieldBean::getObjectID).collect(Collectors.toList()));
		LocalizeUtil.localizeFieldConfigs(allFieldCgs, locale);
		// The map is keyed by field id; if two configs share a field, the merge function keeps the
		// first one.
		Map<Integer, TFieldConfigBean> fieldIDToFieldCfg = allFieldCgs.stream().collect(Collectors.toMap(BaseTFieldConfigBean::getField, bean -> bean, (v1, v2) -> v1));
		if (!assignedFieldIDs.isEmpty()) {

			// Removing each assigned field leaves only unassigned fields in the map. An assigned
			// id with no config in the map is logged and appears in neither list.
			assignedFieldIDs.forEach( assignedID -> {
				TFieldConfigBean cfgBean = fieldIDToFieldCfg.get(assignedID);
				if (cfgBean != null) {
					assigned.add(cfgBean);
					fieldIDToFieldCfg.remove(assignedID); // the map keeps only the unassigned fields
				} else {
					LOGGER.warn("Field cfg not found for: " + assignedID);
				}
			});

		}

		// The unassigned order is the map's iteration order, which is not sorted.
		List<TFieldConfigBean> unassigned = fieldIDToFieldCfg.values().stream().collect(Collectors.toList());
		String infoBoxText = LocalizeUtil.getLocalizedTextFromApplicationResources("versioning.versioningConfig.itemTypeConfigInfo", locale);
		return VersioningConfigJson.encodeItemTypeFieldAssignment(assigned, unassigned, infoBoxText);
	}

	/**
	 * Assignment saving for specific field
	 * @param assign
	 * @param unAssign
	 * @param itemTypeID
	 * @param projectTypeID
	 * @param locale
	 * @return
	 */
	public static String assignUnassing(String assign, String unAssign, Integer itemTypeID, Integer projectTypeID, Locale locale) {
		LOGGER.debug("Assign/unassign, assign: " + assign + " unAssign: " + unAssign + " itemTypeID: " + itemTypeID + " projectTypeID: " + projectTypeID);
		TItemTypeVersioningBean itemTypeVersioningBean = ItemTypeVersioningBL.loadByProjectTypeAndItemType(projectTypeID, itemTypeID);
		// When no record exists, one is created in IMPLICIT mode and then reloaded by its saved
		// key so that getObjectID is available for the field rows.
		if (itemTypeVersioningBean == null) {
			itemTypeVersioningBean = new TItemTypeVersioningBean();
			itemTypeVersioningBean.setProjectType(projectTypeID);
			itemTypeVersioningBean.setItemType(itemTypeID);
			itemTypeVersioningBean.setVersioning(ItemTypeVersioningMode.IMPLICIT.getMode());
			Integer pkey = ItemTypeVersioningBL.save(itemTypeVersioningBean);
			if (pkey != null) {
				itemTypeVersioningBean = ItemTypeVersioningBL.loadByPrimaryKey(pkey);
			}
		}

		if (itemTypeVersioningBean != null) {
			List<Integer> assignedFIeldIDs = GeneralUtils.createIntegerListFromString(assign);
			List<Integer> unassignedFieldIDs = GeneralUtils.createIntegerListFromString(unAssign);
			// Assignment takes precedence: if both strings contain ids, only the assign list is
			// processed in this call and the unassign list is ignored.
			if (assignedFIeldIDs != null && !assignedFIeldIDs.isEmpty()) {

				LOGGER.debug("Save new versioned field (assign)");
				for (Integer fieldID : assignedFIeldIDs) {
					TVersionedFieldBean versionedField = new TVersionedFieldBean();
					versionedField.setField(fieldID);
					versionedField.setItemTypeVersioning(itemTypeVersioningBean.getObjectID());
					VersionedFieldBL.save(versionedField);
				}

			} else if (unassignedFieldIDs != null && !unassignedFieldIDs.isEmpty()) {
				LOGGER.debug("Remove versioned field (unassign)");
				for (Integer fieldID : unassignedFieldIDs) {
					VersionedFieldBL.deleteByItemTypeVersioningIDAndField(itemTypeVersioningBean.getObjectID(), fieldID);
				}
			}
			// The updated assigned and unassigned lists are returned so the client can redraw both
			// lists after the change.
			return loadItemTypeFieldAssignment(projectTypeID, itemTypeID, locale);
		}
		LOGGER.debug("Item type versioning config. not found");
		return VersioningConfigJson.encodeAssignUnassignError(locale);
	}

	/**
	 * Saves item type specific configuration
	 * @param versioningConfigTO
	 * @return
	 */
	public static String saveItemTypeConfig(VersioningConfigTO versioningConfigTO) {
		LOGGER.debug("Saving item type specific versioning general configuration");
		Integer projectTypeID = versioningConfigTO.getProjectTypeID();
		Integer itemTypeID = versioningConfigTO.getItemTypeID();
		TItemTypeVersioningBean itemTypeVersioningBean = ItemTypeVersioningBL.loadByProjectTypeAndItemType(projectTypeID, itemTypeID);
		// A missing record is created here. The mode from the transfer object is then applied to
		// new and existing records alike, replacing the stored mode.
		if (itemTypeVersioningBean == null) {
			itemTypeVersioningBean = new TItemTypeVersioningBean();
			itemTypeVersioningBean.setProjectType(projectTypeID);
			itemTypeVersioningBean.setItemType(itemTypeID);
		}
		itemTypeVersioningBean.setVersioning(versioningConfigTO.getVersioningMode());
		ItemTypeVersioningBL.save(itemTypeVersioningBean);
		return JSONUtility.encodeJSONSuccess();
	}

	/**
	 * Loads item type specific configuration
	 * @param node
	 * @return
	 */
	public static String loadItemTypeConfig(String node) {
		LOGGER.debug("Loading item type specific versioning configuration!");
		VersioningCfgIDTokens versioningCfgIDTokens = decodeNode(node);
		Integer projectTypeID = versioningCfgIDTokens.getProjectTypeID();
		Integer itemTypeID = versioningCfgIDTokens.getItemTypeID();
		// Both ids are required. For example, node "3" leaves itemTypeID null, and the method
		// returns failure code 0.
		if (projectTypeID == null || itemTypeID == null) {
			LOGGER.debug("Failed to retreive projectTypeID: " + projectTypeID +  " itemTypeID: " + itemTypeID);
			return JSONUtility.encodeJSONFailure(0);
		}

		TItemTypeVersioningBean itemTypeVersioningBean = ItemTypeVersioningBL.loadByProjectTypeAndItemType(projectTypeID, itemTypeID);
		TListTypeBean itemType = IssueTypeBL.loadByPrimaryKey(itemTypeID);
		// The modes offered to the client depend on the item type loaded for this node.
		Set<Integer> versioningModes = VersionedFieldBL.getVersioningModesByItemType(itemType);
		VersioningConfigTO versioningConfigTO = new VersioningConfigTO();
		versioningConfigTO.setVersioningModes(versioningModes);
		// An item type with no stored record is reported as NO_VERSIONING.
		Integer versioningMode = itemTypeVersioningBean != null ? itemTypeVersioningBean.getVersioning() : ItemTypeVersioningMode.NO_VERSIONING.getMode();
		versioningConfigTO.setVersioningMode(versioningMode);
		versioningConfigTO.setItemTypeID(itemTypeID);
		versioningConfigTO.setProjectTypeID(projectTypeID);
		return VersioningConfigJson.encodeVersioningConfig(versioningConfigTO);
	}
}
