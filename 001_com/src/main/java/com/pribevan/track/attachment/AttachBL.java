package com.pribevan.track.attachment;

import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.dao.AttachmentDAO;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.item.itemDetailTab.attachment.AttachmentTO;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.glassfish.jersey.media.multipart.FormDataBodyPart;

/**
 * The attachments of the items: a TATTACHMENT row each, the file in the item's attachment
 * folder named by the row's ID. Files of an item not saved yet wait in the folder of a token.
 */
public class AttachBL {
	private static final Logger LOGGER = LogManager.getLogger(AttachBL.class);

	private static AttachmentDAO attachmentDAO = DAOFactory.getFactory().getAttachmentDAO();

	private AttachBL() {
	}

	/**
	 * The folder of the attachments waiting under the token, else of the item
	 */
	public static String getFullDirName(String token, Integer workItemID) {
		File dir = token != null ? RestAttachBL.getTmpAttachmentsDir(token) : RestAttachBL.getAttachmentsDir(workItemID);
		dir.getParentFile().mkdirs();
		return dir.getAbsolutePath();
	}

	/**
	 * The name of the attachment's file in the folder of its item
	 */
	public static String getFileNameAttachment(Integer attachmentID, Integer workItemID) {
		return String.valueOf(attachmentID);
	}

	public static String getFullFileName(String token, Integer attachmentID, Integer workItemID) {
		return getFullDirName(token, workItemID) + File.separator + getFileNameAttachment(attachmentID, workItemID);
	}

	public static TAttachmentBean loadByID(Integer attachmentID) {
		if (attachmentID == null) {
			return null;
		}
		return attachmentDAO.loadByPrimaryKey(attachmentID);
	}

	/**
	 * The attachments of an item by file name
	 */
	public static List<TAttachmentBean> loadByWorkItem(Integer workItemID) {
		return attachmentDAO.loadByWorkItem(workItemID);
	}

	/**
	 * The attachments of the items.
	 */
	public static List<TAttachmentBean> getAttachments(java.util.Set<Integer> workItemIDs) {
		List<TAttachmentBean> attachments = new java.util.ArrayList<>();
		if (workItemIDs != null) {
			for (Integer workItemID : workItemIDs) {
				attachments.addAll(loadByWorkItem(workItemID));
			}
		}
		return attachments;
	}

	public static Integer save(TAttachmentBean attachmentBean) {
		return attachmentDAO.save(attachmentBean);
	}

	/**
	 * Saves a new attachment of an existing item: its row and its file
	 */
	public static TAttachmentBean save(Integer workItemID, String description, String fileName, InputStream fileContent,
			Integer personID) throws AttachBLException {
		TAttachmentBean attachmentBean = new TAttachmentBean();
		attachmentBean.setWorkItem(workItemID);
		attachmentBean.setDescription(description);
		attachmentBean.setFileName(FilenameUtils.getName(fileName));
		attachmentBean.setChangedBy(personID);
		attachmentBean.setLastEdit(new Date());
		attachmentBean.setIsUrl(BooleanFields.fromBooleanToString(false));
		Integer attachmentID = attachmentDAO.save(attachmentBean);
		if (attachmentID == null) {
			throw new AttachBLException("Saving the attachment " + fileName + " failed");
		}
		attachmentBean = attachmentDAO.loadByPrimaryKey(attachmentID);
		File file = new File(getFullFileName(null, attachmentID, workItemID));
		try {
			file.getParentFile().mkdirs();
			long size = Files.copy(fileContent, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			attachmentBean.setFileSize(String.valueOf(size));
			attachmentDAO.save(attachmentBean);
		} catch (IOException e) {
			attachmentDAO.delete(attachmentID);
			throw new AttachBLException("Storing the attachment " + fileName + " failed", e);
		}
		LOGGER.debug("Attachment " + attachmentID + " saved for item " + workItemID);
		return attachmentBean;
	}

	/**
	 * Deletes the attachment's row and file
	 */
	public static void deleteAttachment(Integer attachmentID, Integer workItemID) {
		attachmentDAO.delete(attachmentID);
		File file = new File(getFullFileName(null, attachmentID, workItemID));
		if (file.exists() && !file.delete()) {
			LOGGER.warn("Deleting the file " + file + " failed");
		}
	}

	/**
	 * The image as base64 text in the format (png, jpg)
	 */
	public static String encodeImageToBase64String(BufferedImage image, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	/**
	 * The files of a multipart request as attachments of the item
	 */
	public static List<AttachmentTO> createAttachTOFromSubmittedData(List<FormDataBodyPart> bodyParts, Integer workItemID, String description) {
		List<AttachmentTO> attachments = new ArrayList<>();
		if (bodyParts != null) {
			for (FormDataBodyPart bodyPart : bodyParts) {
				AttachmentTO attachmentTO = new AttachmentTO();
				attachmentTO.setWorkItemID(workItemID);
				attachmentTO.setDescription(description);
				attachmentTO.setFileName(FilenameUtils.getName(bodyPart.getContentDisposition().getFileName()));
				attachmentTO.setFileContent(bodyPart.getValueAs(InputStream.class));
				attachments.add(attachmentTO);
			}
		}
		return attachments;
	}
}
