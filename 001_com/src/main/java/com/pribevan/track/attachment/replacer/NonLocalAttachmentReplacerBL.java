/*
 * Finds inline images in a document's HTML description whose download link names an attachment of
 * another item. It saves a copy of that attachment on the document as the given person and points
 * the image at the copy. The description is parsed with Jsoup and changed image by image, then
 * written back and saved only when at least one copy succeeded.
 */
package com.pribevan.track.attachment.replacer;

import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.util.GeneralUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Inline images of a document that show an attachment of another item (non-local): the
 * attachment is copied to the document and the image points at the copy.
 */
public class NonLocalAttachmentReplacerBL {

	private static final Logger LOGGER = LogManager.getLogger(NonLocalAttachmentReplacerBL.class);

	/**
	 * Filled with the document ID and the copy's attachment ID, e.g.
	 * downloadAttachment.action?workItemID=5&attachKey=31.
	 */
	private static final String DOWNLOAD_ATTACH_TPL = "downloadAttachment.action?workItemID=%s&attachKey=%s";

	private NonLocalAttachmentReplacerBL() {
	}

	/**
	 * Copies the attachments of other items that the document's images show into the document
	 * (as the person) and saves the description pointing at the copies, when one was copied.
	 */
	public static void normalizeInlineAttachmentsInDocument(TWorkItemBean document, TPersonBean personBean, Locale locale) {
		String description = document.getDescription();
		if (description == null) {
			return;
		}
		Integer documentID = document.getObjectID();
		// The fragment is wrapped in a body, and only that body's HTML is written back.
		Document doc = Jsoup.parseBodyFragment(description);
		boolean changed = false;
		for (Element image : doc.select("img[src*=downloadAttachment.action]")) {
			Map<String, String> params = GeneralUtils.getUrlParam(image.attr("src"));
			Integer attachmentID = toInteger(params.get("attachKey"));
			Integer workItemID = toInteger(params.get("workItemID"));
			// Images lacking either numeric parameter, or already pointing at the document itself,
			// are left alone.
			if (attachmentID == null || workItemID == null || workItemID.equals(documentID)) {
				continue;
			}
			TAttachmentBean attachment = AttachBL.loadByID(attachmentID);
			// The attachment must belong to the item the link names, or the image is skipped.
			if (attachment == null || !workItemID.equals(attachment.getWorkItem())) {
				continue;
			}
			File file = new File(AttachBL.getFullFileName(null, attachmentID, workItemID));
			// Any failure is logged, and that image keeps its old source while the others go on.
			try (InputStream in = new FileInputStream(file)) {
				TAttachmentBean copy = AttachBL.save(documentID, attachment.getDescription(), attachment.getFileName(), in,
						personBean.getObjectID());
				image.attr("src", String.format(DOWNLOAD_ATTACH_TPL, documentID, copy.getObjectID()));
				changed = true;
			} catch (Exception e) {
				LOGGER.warn("Copying the attachment " + attachmentID + " into the document " + documentID + " failed: " + e.getMessage());
			}
		}
		if (changed) {
			// Pretty printing off keeps Jsoup from adding line breaks and indents to the stored
			// HTML.
			doc.outputSettings().prettyPrint(false);
			document.setDescription(doc.body().html());
			try {
				ItemBL.saveSimple(document);
			} catch (Exception e) {
				LOGGER.error("Saving the document " + documentID + " failed: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * A missing or non-numeric value, as "abc", gives null, so its image is skipped.
	 */
	private static Integer toInteger(String value) {
		try {
			return value == null ? null : Integer.valueOf(value);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
