package com.pribevan.track.attachment.replacer;

import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TWorkItemBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Gives the copy of an item (a version) the attachments of the original, and points the inline
 * image references of the copy's description at them.
 */
public class CopiedItemAttachmentReplacerBL {

	private static final Logger LOGGER = LogManager.getLogger(CopiedItemAttachmentReplacerBL.class);

	private CopiedItemAttachmentReplacerBL() {
	}

	/**
	 * Copies the attachments of the original to the copy (files included) and replaces in the
	 * copy's description the download references of the original's attachments by those of the
	 * copies; the IDs of the new attachments go to newAttachmentIDs.
	 */
	public static void copyAttachmentsAndReplaceInlineImageRefs(TWorkItemBean original, TWorkItemBean copy, Integer personID,
			Map<Integer, Integer> originalToCopyWorkItemIDs, List<Integer> newAttachmentIDs) {
		Integer copyID = originalToCopyWorkItemIDs.get(original.getObjectID());
		String description = copy.getDescription();
		for (TAttachmentBean attachment : AttachBL.loadByWorkItem(original.getObjectID())) {
			Integer originalAttachmentID = attachment.getObjectID();
			String originalFile = AttachBL.getFullFileName(null, originalAttachmentID, original.getObjectID());
			attachment.setObjectID(null);
			attachment.setNew(true);
			attachment.setWorkItem(copyID);
			Integer newID = AttachBL.save(attachment);
			if (newID == null) {
				continue;
			}
			newAttachmentIDs.add(newID);
			try {
				File target = new File(AttachBL.getFullFileName(null, newID, copyID));
				target.getParentFile().mkdirs();
				File source = new File(originalFile);
				if (source.exists()) {
					Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			} catch (IOException e) {
				LOGGER.error("Copying the attachment " + originalAttachmentID + " failed: " + e.getMessage(), e);
			}
			if (description != null) {
				description = description.replace("attachID=" + originalAttachmentID + "&workItemID=" + original.getObjectID(),
						"attachID=" + newID + "&workItemID=" + copyID);
			}
		}
		copy.setDescription(description);
	}
}
