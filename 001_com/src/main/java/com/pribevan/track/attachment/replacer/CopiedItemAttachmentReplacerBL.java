package com.pribevan.track.attachment.replacer;

import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemPersisterException;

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
 * image references of the copy's description at them (saving the copy again).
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
				// as the download links name them (downloadAttachment.action?workItemID=..&attachKey=..),
				// with the & of the link also as &amp; in stored HTML
				for (String separator : new String[] { "&", "&amp;" }) {
					description = description.replace("workItemID=" + original.getObjectID() + separator + "attachKey=" + originalAttachmentID,
							"workItemID=" + copyID + separator + "attachKey=" + newID);
				}
			}
		}
		if (description != null && !description.equals(copy.getDescription())) {
			// the copy is saved already: it is saved again with the new references
			copy.setDescription(description);
			try {
				ItemBL.saveSimple(copy);
			} catch (ItemPersisterException e) {
				LOGGER.error("Saving the copy " + copyID + " failed: " + e.getMessage(), e);
			}
		}
	}
}
