package com.pribevan.track.admin.customize.versioningConfig;

import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TVersionedFieldBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.VersionedFieldDAO;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.item.itemDetailTab.versions.ItemVersionBL;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The fields a version of an item type keeps.
 */
public class VersionedFieldBL {

	private static VersionedFieldDAO versionedFieldDAO = DAOFactory.getFactory().getVersionedFieldDAO();

	private VersionedFieldBL() {
	}

	public static List<TVersionedFieldBean> loadByItemTypeVersioningID(Integer itemTypeVersioningID) {
		return versionedFieldDAO.loadByItemTypeVersioningID(itemTypeVersioningID);
	}

	public static Integer save(TVersionedFieldBean versionedFieldBean) {
		return versionedFieldDAO.save(versionedFieldBean);
	}

	public static void deleteByItemTypeVersioningIDAndField(Integer itemTypeVersioningID, Integer fieldID) {
		versionedFieldDAO.deleteByItemTypeVersioningIDAndField(itemTypeVersioningID, fieldID);
	}

	/**
	 * The fields a version can keep: the text of the item (its title and its rich-text
	 * description).
	 */
	public static List<Integer> getVersionableFieldIDs() {
		return Arrays.asList(SystemFields.SYNOPSIS, SystemFields.DESCRIPTION);
	}

	/**
	 * The versioning modes the item type may have: none for the item types that are never
	 * versioned (document sections), all otherwise.
	 */
	public static Set<Integer> getVersioningModesByItemType(TListTypeBean itemType) {
		Set<Integer> modes = new LinkedHashSet<>();
		modes.add(ItemTypeVersioningMode.NO_VERSIONING.getMode());
		if (itemType != null && !ItemVersionBL.NON_VERSIONED_ITEM_TYPE_FLAGS.contains(itemType.getTypeflag())) {
			modes.add(ItemTypeVersioningMode.IMPLICIT.getMode());
			modes.add(ItemTypeVersioningMode.EXPLICIT.getMode());
		}
		return modes;
	}
}
