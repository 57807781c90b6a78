package com.pribevan.track.item.itemDetailTab.attachment;

import java.io.InputStream;

/**
 * An attachment as a client submits it: the file's name and content, the item (none for an
 * item not saved yet) and a description.
 */
public class AttachmentTO {
	private Integer workItemID;
	private String fileName;
	private InputStream fileContent;
	private String description;

	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public InputStream getFileContent() {
		return fileContent;
	}

	public void setFileContent(InputStream fileContent) {
		this.fileContent = fileContent;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
