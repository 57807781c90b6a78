/*
 * Forwards the attachment calls of the REST endpoints to AttachmentBL, AttachBL and RestAttachBL
 * through one shared instance, and adds two steps of its own: the item ID -1 or null becomes null
 * before a bean is built, and a description is read from JSON text. A save first builds
 * AttachmentTO beans with getHelperAttachBeanForSave or getHelperAttachBeansForSave, then passes
 * them to storeAttachment, which saves them all under the item of the first bean. Temporary files
 * and temporary attachments are addressed by the token the caller passes.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.attachment.RestAttachBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.item.itemDetailTab.attachment.AttachmentTO;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.sf.json.JSONObject;

import org.glassfish.jersey.media.multipart.FormDataBodyPart;

/**
 * The attachments over the older REST endpoints: the calls of RestAttachBL, AttachBL and
 * AttachmentBL they use. The item ID -1 stands for an item not saved yet.
 */
public class RAttachmentBL {

	private static final RAttachmentBL instance = new RAttachmentBL();

	private RAttachmentBL() {
	}

	public static RAttachmentBL getInstance() {
		return instance;
	}

	/**
	 * Builds the bean from AttachmentBL with a null first argument, then sets the item ID and
	 * description on the result.
	 */
	public AttachmentTO getHelperAttachBeanForSave(Integer workItemID, String description, InputStream fileContent, String fileName) {
		AttachmentTO attachBean = AttachmentBL.getHelperAttachBeanForSave(null, fileContent, fileName);
		// Both -1 and null end up as null here, so such a bean carries no item ID.
		attachBean.setWorkItemID(toItemID(workItemID));
		attachBean.setDescription(description);
		return attachBean;
	}

	/**
	 * The files of the request; their description may come in the parameters {description: ...}
	 */
	public List<AttachmentTO> getHelperAttachBeansForSave(List<FormDataBodyPart> bodyParts, Integer workItemID, String attachmentsDataStr) {
		String description = null;
		if (attachmentsDataStr != null) {
			// optString gives null when the key "description" is missing; text that is not a JSON
			// object makes fromObject throw.
			description = JSONObject.fromObject(attachmentsDataStr).optString("description", null);
		}
		// One description is applied to every uploaded part.
		return AttachBL.createAttachTOFromSubmittedData(bodyParts, toItemID(workItemID), description);
	}

	public String storeAttachInLocalDirForNonExistingItem(String token, AttachmentTO attachBean) throws IOException {
		return AttachmentBL.storeAttachInLocalDirForNonExistingItem(token, attachBean);
	}

	public String encodeSaveNewAttachmentJSON(String attachmentAbsPath, String restURL, String token, String attachmentOriginalName) throws IOException {
		return AttachmentBL.encodeSaveNewAttachmentJSON(attachmentAbsPath, restURL, token, attachmentOriginalName);
	}

	public boolean deleteTmpWebAttachment(String fileName, String token) {
		return AttachmentBL.deleteTmpWebAttachment(fileName, token);
	}

	/**
	 * Saves the files for their item (all for the same one)
	 */
	public String storeAttachment(String token, List<AttachmentTO> attachBeans, TPersonBean personBean) throws JsonProcessingException {
		// Only the first bean's item ID is read, so every bean is saved under that item; an empty
		// list passes null.
		Integer workItemID = attachBeans.isEmpty() ? null : attachBeans.get(0).getWorkItemID();
		// personBean must not be null, because its locale is read here.
		return RestAttachBL.saveAttachments(workItemID, token, attachBeans, personBean, personBean.getLocale());
	}

	public boolean deleteAttachmentFromDiskAndDB(String attachmentNameOrID, String token) {
		return RestAttachBL.deleteAttachment(attachmentNameOrID, token);
	}

	public String loadAttachmentsByWorkItemID(Integer workItemID, TPersonBean personBean) {
		return RestAttachBL.loadByWorkItemID(workItemID, personBean);
	}

	public boolean updateAttachDescription(Integer attachmentID, JSONObject params, TPersonBean personBean) {
		return RestAttachBL.updateDescription(attachmentID, params, personBean);
	}

	public void deleteTmpAttachments(String token) {
		RestAttachBL.deleteTmpAttachments(token);
	}

	private static Integer toItemID(Integer workItemID) {
		// For example, 17 stays 17, while -1 and null both become null.
		return workItemID == null || workItemID.intValue() == -1 ? null : workItemID;
	}
}
