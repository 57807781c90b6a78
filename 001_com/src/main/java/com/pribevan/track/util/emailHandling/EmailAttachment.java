package com.pribevan.track.util.emailHandling;

import java.io.File;

/**
 * A file attached to or embedded in an e-mail (by its content ID, cid), saved to a file.
 */
public class EmailAttachment {

	private String fileName;
	private String cid;
	private File file;

	public EmailAttachment(String fileName, String cid, File file) {
		this.fileName = fileName;
		this.cid = cid;
		this.file = file;
	}

	public String getFileName() {
		return fileName;
	}

	public String getCid() {
		return cid;
	}

	public File getFile() {
		return file;
	}
}
