package com.pribevan.track.attachment;

import com.pribevan.track.dbase.HandleHome;

import java.io.File;
import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The attachments that web service clients upload. Files uploaded for an item that is not
 * saved yet wait in a folder of the client's token.
 */
public class RestAttachBL {
	private static final Logger LOGGER = LogManager.getLogger(RestAttachBL.class);

	private RestAttachBL() {
	}

	/**
	 * The folder of the attachments waiting for the token's item.
	 */
	public static File getTmpAttachmentsDir(String token) {
		return new File(new File(HandleHome.getTempDir(), "restAttachments"), DigestUtils.sha256Hex(token));
	}

	/**
	 * Removes the attachments that wait under the token, when the client signs out.
	 */
	public static void deleteTmpAttachments(String token) {
		File dir = getTmpAttachmentsDir(token);
		if (dir.exists()) {
			try {
				FileUtils.deleteDirectory(dir);
			} catch (IOException e) {
				LOGGER.warn("Deleting " + dir + " failed: " + e.getMessage());
			}
		}
	}

	/**
	 * The folder of the attachments of an item.
	 */
	public static File getAttachmentsDir(Integer workItemID) {
		return new File(new File(HandleHome.getRalrorio_Home(), "attachments"), String.valueOf(workItemID));
	}

	/**
	 * Moves the attachments that wait under the token to the item that has been saved.
	 */
	public static void saveTmpAttachmentsInDbAndFinalize(String token, Integer workItemID) {
		if (token == null) {
			return;
		}
		File dir = getTmpAttachmentsDir(token);
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		File target = getAttachmentsDir(workItemID);
		for (File file : files) {
			try {
				FileUtils.moveFileToDirectory(file, target, true);
			} catch (IOException e) {
				LOGGER.warn("Moving " + file + " to item " + workItemID + " failed: " + e.getMessage());
			}
		}
		deleteTmpAttachments(token);
	}
}
