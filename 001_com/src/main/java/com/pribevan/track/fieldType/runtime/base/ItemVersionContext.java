/*
 * Carries the settings for saving an item as a version of a head item: the head's ID, fixed at
 * construction, the ID of the version once made, the fields and attributes tied to the version,
 * inline links, and flags for how it is copied. Every field except the head ID starts null or
 * false until set. FieldsManagerRT.performSave reads copyAsExplicitVersion to save the item as a
 * copy through the copy action. After that save succeeds, it passes copyOnlyHeadGeneratedLinks to
 * the explicit version's post-processing.
 */
package com.pribevan.track.fieldType.runtime.base;

import com.pribevan.track.beans.TWorkItemLinkBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * How an item is versioned when it is saved: the head item, the fields whose change makes a
 * version, the attributes the version gets instead of the head's, and the version made.
 */
public class ItemVersionContext {

	/**
	 * Final, so a context serves one head item; another head needs a new context.
	 */
	private final Integer headItemID;
	/**
	 * Stays null until a caller sets it; nothing in this class fills it in after a save.
	 */
	private Integer versionedItemID;
	private Set<Integer> versionedFields;
	private Map<Integer, Object> itemAttributes;
	private List<TWorkItemLinkBean> inlineLinkedList;
	private boolean versionedAsChild;
	private boolean inBranchOrBaseline;
	/**
	 * When true, performSave replaces the context's item with a copy, clears the original bean and
	 * saves the copy as a new item.
	 */
	private boolean copyAsExplicitVersion;
	private boolean copyAsImplicitVersion;
	/**
	 * Read only after the copy was saved, together with the original item's ID.
	 */
	private boolean copyOnlyHeadGeneratedLinks;

	public ItemVersionContext(Integer headItemID) {
		this.headItemID = headItemID;
	}

	public Integer getHeadItemID() {
		return headItemID;
	}

	public Integer getVersionedItemID() {
		return versionedItemID;
	}

	public void setVersionedItemID(Integer versionedItemID) {
		this.versionedItemID = versionedItemID;
	}

	public Set<Integer> getVersionedFields() {
		return versionedFields;
	}

	public void setVersionedFields(Set<Integer> versionedFields) {
		this.versionedFields = versionedFields;
	}

	public Map<Integer, Object> getItemAttributes() {
		return itemAttributes;
	}

	public void setItemAttributes(Map<Integer, Object> itemAttributes) {
		this.itemAttributes = itemAttributes;
	}

	public List<TWorkItemLinkBean> getInlineLinkedList() {
		return inlineLinkedList;
	}

	public void setInlineLinkedList(List<TWorkItemLinkBean> inlineLinkedList) {
		this.inlineLinkedList = inlineLinkedList;
	}

	public boolean isVersionedAsChild() {
		return versionedAsChild;
	}

	public void setVersionedAsChild(boolean versionedAsChild) {
		this.versionedAsChild = versionedAsChild;
	}

	public boolean isInBranchOrBaseline() {
		return inBranchOrBaseline;
	}

	public void setInBranchOrBaseline(boolean inBranchOrBaseline) {
		this.inBranchOrBaseline = inBranchOrBaseline;
	}

	public boolean isCopyAsExplicitVersion() {
		return copyAsExplicitVersion;
	}

	public void setCopyAsExplicitVersion(boolean copyAsExplicitVersion) {
		this.copyAsExplicitVersion = copyAsExplicitVersion;
	}

	public boolean isCopyAsImplicitVersion() {
		return copyAsImplicitVersion;
	}

	public void setCopyAsImplicitVersion(boolean copyAsImplicitVersion) {
		this.copyAsImplicitVersion = copyAsImplicitVersion;
	}

	public boolean isCopyOnlyHeadGeneratedLinks() {
		return copyOnlyHeadGeneratedLinks;
	}

	public void setCopyOnlyHeadGeneratedLinks(boolean copyOnlyHeadGeneratedLinks) {
		this.copyOnlyHeadGeneratedLinks = copyOnlyHeadGeneratedLinks;
	}
}
