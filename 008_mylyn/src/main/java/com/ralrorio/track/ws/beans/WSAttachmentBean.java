/*
 * Carries one attachment across the web service: its own key, the key of its item, names, content
 * type, description, size and creation date, all as strings, plus the person who added it as a
 * nested WSPersonBean. Values are stored and returned as given, with no parsing or checks, and
 * unset ones are null.
 */
package com.ralrorio.track.ws.beans;

import java.io.Serializable;

/**
 * An attachment of an item: its key, the item's key, name, content and who added it when.
 */
public class WSAttachmentBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attachKey;
	private String itemKey;
	private String attachName;
	private String fileName;
	private String contentType;
	private String description;
	/**
	 * Size and date stay text here, so turning them into a number or a date is left to the code
	 * that reads them.
	 */
	private String size;
	private String createDate;
	private WSPersonBean originator;

	public String getAttachKey() {
		return attachKey;
	}

	public void setAttachKey(String attachKey) {
		this.attachKey = attachKey;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getAttachName() {
		return attachName;
	}

	public void setAttachName(String attachName) {
		this.attachName = attachName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public WSPersonBean getOriginator() {
		return originator;
	}

	public void setOriginator(WSPersonBean originator) {
		this.originator = originator;
	}
}
