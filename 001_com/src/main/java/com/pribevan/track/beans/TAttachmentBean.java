package com.pribevan.track.beans;

import com.pribevan.track.fieldType.runtime.base.LookupContainer;

import java.io.Serializable;

/**
 * A file attached to an item, of the TATTACHMENT table.
 */
public class TAttachmentBean extends com.pribevan.track.beans.base.BaseTAttachmentBean implements Serializable {

	private static final long serialVersionUID = 600L;

	/**
	 * Whether the file is an image shown inside the item's rich text ("Y") rather than attached
	 * explicitly.
	 */
	public boolean isInline() {
		return "Y".equals(getIsInline());
	}

	/**
	 * The size of the file as shown: in bytes, KB or MB.
	 */
	public String getSizeStr() {
		long size;
		try {
			size = getFileSize() == null ? 0 : Long.parseLong(getFileSize().trim());
		} catch (NumberFormatException e) {
			return getFileSize();
		}
		if (size < 1024) {
			return size + " B";
		}
		if (size < 1024 * 1024) {
			return (size / 1024) + " KB";
		}
		return String.format(java.util.Locale.ROOT, "%.1f MB", size / (1024.0 * 1024.0));
	}

	/**
	 * The full name of the person who attached the file last; empty when unknown.
	 */
	public String getChangedByName() {
		TPersonBean personBean = getChangedBy() == null ? null : LookupContainer.getPersonBean(getChangedBy());
		return personBean == null ? "" : personBean.getFullName();
	}
}
