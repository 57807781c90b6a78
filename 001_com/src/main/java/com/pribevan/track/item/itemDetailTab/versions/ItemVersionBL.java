package com.pribevan.track.item.itemDetailTab.versions;

import com.pribevan.track.attachment.replacer.CopiedItemAttachmentReplacerBL;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.WorkItemDAO;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.itemDetailTab.watcher.AddWatcherBL;
import com.pribevan.track.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Business logic operations for item versions
 *
 */
public class ItemVersionBL {

	/**
	 * Shared by all static methods here; every load and the head fallbacks go through this one DAO
	 * instance.
	 */
	public static final WorkItemDAO workItemDAO = DAOFactory.getFactory().getWorkItemDAO();
	private static final Logger LOGGER = LogManager.getLogger(ItemVersionHierarchyBL.class);

	/**
	 * Version number that stands for the head rather than a numbered version.
	 */
	public static final Integer HEAD_VERSION_NO = -1;
	public static final Set<Integer> NON_VERSIONED_ITEM_TYPE_FLAGS = new HashSet<>(Arrays.asList(6));
	public static final String HEAD_VERSION_LABEL = "HEAD";
	/**
	 * Default length for elideVersionNameByChars when the caller passes null.
	 */
	public static final int VERSION_NAME_MAX_CHAR_TO_SHOW = 75;


	public static List<TWorkItemBean> loadVersions(Integer crossVersionItemID) {
		return workItemDAO.loadVersions(crossVersionItemID);
	}

	public static List<TWorkItemBean> loadByWorkItemKeys(Set<Integer> itemIDs, boolean isHead) {
		return workItemDAO.loadByWorkItemKeys(itemIDs, isHead);
	}

	public static List<TWorkItemBean> loadByCrossVersionItemIDs(Set<Integer> crossVersionItemIDs, boolean isHead) {
		return workItemDAO.loadByCrossVersionItemIDs(crossVersionItemIDs, isHead);
	}

	public static TWorkItemBean loadByCrossVersionItemID(Integer crossVersionItemID, boolean isHead) {
		return workItemDAO.loadByCrossVersionItemID(crossVersionItemID, isHead);
	}

	/**
	 * Prepares a version copy
	 * @param workItemBean
	 */
	public static void prepareVersionCopy(TWorkItemBean workItemBean) {
		// These flags are read later, for example by copyReplaceAttachmentsAndWatchers, so they
		// must be set before the copy is made.
		workItemBean.setDeepCopy(true);
		workItemBean.setCopyAttachments(true);
		workItemBean.setCopyInlineAttachments(true);
		workItemBean.setCopyWatchers(true);
		// A version copy covers this item only; its children are not duplicated.
		workItemBean.setCopyChildren(false);
	}

	/**
	 * Copies and replaces inline image references and attachment references
	 * @param workItemBeanOriginal the original item
	 * @param copiedItemVersionBean the copied item
	 * @param personID the creator
	 */
	public static void copyReplaceAttachmentsAndWatchers(TWorkItemBean workItemBeanOriginal, TWorkItemBean copiedItemVersionBean, Integer personID) {
		// Precondition: the copy is already saved, because its object ID is used as a map value
		// and as the watcher target. Either attachment flag alone is enough to run the replacer.
		if (copiedItemVersionBean.isCopyAttachments() || copiedItemVersionBean.isCopyInlineAttachments()) {
			Map<Integer, Integer> originalToCopyWorkItemIDs = new HashMap<>();
			// Single entry mapping the original item ID to the copy's ID, so references to the
			// original can be redirected to the copy.
			originalToCopyWorkItemIDs.put(workItemBeanOriginal.getObjectID(), copiedItemVersionBean.getObjectID());
			CopiedItemAttachmentReplacerBL.copyAttachmentsAndReplaceInlineImageRefs(workItemBeanOriginal, copiedItemVersionBean, personID, originalToCopyWorkItemIDs, new ArrayList<>());
		}
		if (copiedItemVersionBean.isCopyWatchers()) {
			AddWatcherBL.copyWatchers(workItemBeanOriginal.getObjectID(), copiedItemVersionBean.getObjectID());
		}
	}

	/**
	 * Gets the list of versions for a single item
	 *
	 * @param workItemID
	 * @return
	 */
	public static List<TWorkItemBean> getItemVersions(Integer workItemID) {
		// A load failure is only logged. It and a missing item both end in an empty list, never
		// null.
		TWorkItemBean actualItem = null;
		try {
			actualItem = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			LOGGER.warn("Loading the versions failed with " + e.getMessage());
		}
		if (actualItem != null) {
			Integer crossVersionItemID = actualItem.getCrossVersionItemID();
			// An item without versioning counts as its own single version.
			if (crossVersionItemID == null) {
				// if the item is not under versioning return this item as an item-version
				List<TWorkItemBean> versionList = new ArrayList<>(1);
				versionList.add(actualItem);
				return versionList;
			} else {
				return loadVersions(crossVersionItemID);
			}
		}
		return new ArrayList<>();
	}

	/**
	 *
	 * Returns the head of an item from a workItemBean
	 *
	 * @param workItemBean
	 * @return
	 */
	public static TWorkItemBean loadHeadOfItem(TWorkItemBean workItemBean) {
		if(workItemBean != null) {
			// An unversioned item has no cross-version ID, so its own object ID is used and the
			// lookup resolves to the item itself.
			Integer crossVersionItemID = workItemBean.getCrossVersionItemID() != null
					? workItemBean.getCrossVersionItemID() : workItemBean.getObjectID();
			return loadHeadByCrossVersionItemID(crossVersionItemID);
		}
		return null;
	}

	/**
	 * Loads the head version of an item. If versioning is not active for the item
	 * returns the item itself
	 *
	 * @param crossVersionItemID
	 * @return
	 */
	private static TWorkItemBean loadHeadByCrossVersionItemID(Integer crossVersionItemID) {
		TWorkItemBean workItemBean = loadByCrossVersionItemID(crossVersionItemID, true);
		// if versioning is not active for the item then
		// return the item itself
		if (workItemBean == null) {
			// No head row exists for this ID, so the ID is read as a plain item ID.
			workItemBean = workItemDAO.loadByWorkItemID(crossVersionItemID, true);
		}
		return workItemBean;
	}

	/**
	 * Cuts the version name to the maximum number of characters and appends "..." if it was longer
	 * @param versionName
	 * @param commentMaxLength the maximum number of characters, the default is used if null
	 * @return
	 */
	public static String elideVersionNameByChars(String versionName, Integer commentMaxLength) {
		// With a null limit and an 80-character name, the result is the first 75 characters plus
		// "...", 78 characters in all.
		if (commentMaxLength == null) {
			commentMaxLength = VERSION_NAME_MAX_CHAR_TO_SHOW;
		}
		if (versionName != null && versionName.length() > commentMaxLength) {
			return versionName.substring(0, commentMaxLength) + "...";
		}
		return versionName;
	}

	/**
	 * Keeps only the first words of the version name and appends "..." if there were more
	 * @param versionName
	 * @return
	 */
	public static String elideVersionNameByWords(String versionName) {
		final int NO_WORDS_TO_SHOW = 3;
		if (versionName != null && !versionName.equals("")) {
			// Splits on single spaces, so "a  b" gives three words with an empty one in the
			// middle. "Release candidate two final" becomes "Release candidate two...".
			String[] tooltipWords = versionName.split(" ");
			int noWordsToShow = tooltipWords.length > 3 ? 3 : tooltipWords.length;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < noWordsToShow; i++) {
				sb.append(tooltipWords[i]);
				if (i < noWordsToShow - 1) {
					sb.append(" ");
				}
			}
			if (tooltipWords.length > NO_WORDS_TO_SHOW) {
				sb.append("...");
			}
			return sb.toString();
		}
		// Null and empty names both give "", never null.
		return "";
	}

	/**
	 * Returns a display label for an item version
	 *
	 * @param workItemBean the item-version to be displayed
	 * @param isHead display HEAD instead of the version no
	 * @param commentMaxLength the maximum string length for the comment
	 * @return
	 */
	public static String getItemVersionLabel(TWorkItemBean workItemBean, boolean isHead, Integer commentMaxLength,
											 Boolean elideByWords, Locale locale) {
		final String LABEL_DELIMITER = " | ";
		// workItemBean must be non-null; the date is formatted for the given locale.
		String lastEdit = DateTimeUtils.getInstance().formatGUIDateTime(workItemBean.getLastEdit(), locale);
		String versionName = workItemBean.getVersionName();
		// The delimiter is appended only to a non-empty name, so a version without a name shows
		// "#3 | <date>" rather than "#3 |  | <date>".
		if (versionName == null || versionName.isEmpty()) {
			versionName = "";
		} else {
			if (elideByWords != null && elideByWords) {
				versionName = elideVersionNameByWords(versionName) + LABEL_DELIMITER;
			} else {
				versionName = elideVersionNameByChars(versionName, commentMaxLength) + LABEL_DELIMITER;
			}
		}

		// The head label ignores the version number and name, for example "HEAD | <date>".
		return isHead ? HEAD_VERSION_LABEL + LABEL_DELIMITER + lastEdit
				: "#" + workItemBean.getVersionNo() + LABEL_DELIMITER + versionName + lastEdit;
	}

	/**
	 * Short label without date or name. A non-head item with a null version number shows "0".
	 */
	public static String getItemVersionLabel(TWorkItemBean workItemBean) {
		return workItemBean.isHead() ? ItemVersionBL.HEAD_VERSION_LABEL : (workItemBean.getVersionNo() != null ? String.valueOf(workItemBean.getVersionNo()) : "0");
	}


	/**
	 * Returns the list of top versions for a cross version item id
	 *
	 * @param crossVersionItemIDs
	 * @return
	 */
	public static List<TWorkItemBean> loadHeadByCrossVersionItemIDs(Set<Integer> crossVersionItemIDs) {
		List<TWorkItemBean> foundItems = ItemVersionBL.loadByCrossVersionItemIDs(crossVersionItemIDs, true);
		Set<Integer> foundItemIDs = foundItems.stream().map(BaseTWorkItemBean::getObjectID).collect(Collectors.toSet());
		// A copy, so the caller's set is left unchanged. Every requested ID that is not the object
		// ID of a loaded head is then looked up directly as an item ID.
		Set<Integer> missingItemIDs = new HashSet<Integer>(crossVersionItemIDs);
		missingItemIDs.removeAll(foundItemIDs);
		if (!missingItemIDs.isEmpty()) {
			List<TWorkItemBean> result = workItemDAO.loadByWorkItemKeys(missingItemIDs, true);
			// The fallback result may be null; only non-null results are added.
			if (result != null) {
				foundItems.addAll(result);
			}
		}
		return foundItems;
	}

	/**
	 * Gets the cross version item id field from a non head item
	 * @param nonHeadWorkItem the non head workItem
	 * @return the cross version item id
	 */

	public static Integer getCrossVersionItemID(TWorkItemBean nonHeadWorkItem){
		// nonHeadWorkItem must be non-null. An unversioned item yields its own object ID, the same
		// rule as loadHeadOfItem.
		Integer crossVersionItemID = nonHeadWorkItem.getCrossVersionItemID();
		LOGGER.debug("Retrieving cross version itemID for item: "+nonHeadWorkItem.getObjectID()+" cross version itemID field value is: "+crossVersionItemID);
		if(crossVersionItemID==null){
			LOGGER.debug("The cross version item id field is null, the system will use the itemID");
			crossVersionItemID = nonHeadWorkItem.getObjectID();
		}
		return crossVersionItemID;
	}

}
