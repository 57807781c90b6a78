/*
 * Serves the attachment calls of the REST layer. Each public method loads the item, checks the
 * person's read or change right through AccessBeans, hands storage to AttachBL or AttachmentBL,
 * and answers JSON built by RCommonHelper, a boolean or a Response. Uploads made before an item
 * exists wait in a folder named by the SHA-256 hex of the client token.
 * saveTmpAttachmentsInDbAndFinalize attaches them to the item once the item has an ID, then
 * removes that folder. Refusals and failures in the JSON answers use one error shape built from a
 * RestError.
 */
package com.pribevan.track.attachment;

import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.itemDetailTab.attachment.AttachmentTO;
import com.pribevan.track.prop.LoginBL;
import com.pribevan.track.util.DateTimeUtils;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.bl.AttachmentBL;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;

import io.jsonwebtoken.Jwts;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.sf.json.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The attachments that web service clients upload, list, download, describe and delete. Files
 * uploaded for an item that is not saved yet wait in a folder of the client's token beside the
 * items' attachment folders, and become the item's attachments when it is saved.
 */
public class RestAttachBL {
	private static final Logger LOGGER = LogManager.getLogger(RestAttachBL.class);

	/**
	 * Only static methods are offered, so no instance is made.
	 */
	private RestAttachBL() {
	}

	/**
	 * The folder of the attachments waiting for the token's item.
	 */
	public static File getTmpAttachmentsDir(String token) {
		// Hashing gives a fixed 64-character hex folder name that holds no raw token and no path
		// characters, and the same token always maps to the same folder.
		return new File(getAttachmentsBaseDir(), DigestUtils.sha256Hex(token));
	}

	/**
	 * Removes the attachments that wait under the token, when the client signs out.
	 */
	public static void deleteTmpAttachments(String token) {
		File dir = getTmpAttachmentsDir(token);
		// Nothing is done when nothing was uploaded under the token, and a failed delete is only
		// logged, so signing out still goes on.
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
		// For item 42 this is attachments/42 under the home folder, beside the hashed token
		// folders; a null ID gives a folder named "null".
		return new File(getAttachmentsBaseDir(), String.valueOf(workItemID));
	}

	private static File getAttachmentsBaseDir() {
		return new File(HandleHome.getRalrorio_Home(), "attachments");
	}

	/**
	 * Makes the attachments that wait under the token attachments of the item that has been
	 * saved, with the item's author as their author.
	 */
	public static void saveTmpAttachmentsInDbAndFinalize(String token, Integer workItemID) {
		// Without a token or an item ID there is nothing to link, and the waiting folder is left
		// untouched.
		if (token == null || workItemID == null) {
			return;
		}
		File dir = getTmpAttachmentsDir(token);
		// listFiles gives null when the folder does not exist, because nothing was uploaded, or
		// cannot be read.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// The properties map each stored file name to the name the client uploaded it with, and a
		// file missing from them keeps its stored name. A failed read is only logged, so the files
		// are then attached under their stored names.
		Properties originalNames = new Properties();
		File propFile = new File(dir, AttachmentBL.ATTACH_PROP_FILE_NAME);
		if (propFile.exists()) {
			try (InputStream in = new FileInputStream(propFile)) {
				originalNames.load(in);
			} catch (IOException e) {
				LOGGER.warn("Reading " + propFile + " failed: " + e.getMessage());
			}
		}
		// The item's originator becomes the author of every attached file; if the item cannot be
		// loaded the author stays null and the files are still attached.
		Integer authorID = null;
		try {
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
			authorID = workItemBean == null ? null : workItemBean.getOriginatorID();
		} catch (ItemLoaderException e) {
			LOGGER.warn("Loading the item " + workItemID + " failed: " + e.getMessage());
		}
		for (File file : files) {
			// Subfolders and the names file itself are not attachments and are skipped.
			if (file.isFile() && !file.getName().equals(AttachmentBL.ATTACH_PROP_FILE_NAME)) {
				String fileName = originalNames.getProperty(file.getName(), file.getName());
				// A file that fails is logged and skipped, and the remaining files are still
				// attached.
				try (InputStream in = new FileInputStream(file)) {
					AttachBL.save(workItemID, null, fileName, in, authorID);
				} catch (IOException | AttachBLException e) {
					LOGGER.warn("Attaching " + file + " to item " + workItemID + " failed: " + e.getMessage());
				}
			}
		}
		// The folder is removed even when some files failed to attach.
		deleteTmpAttachments(token);
	}

	/**
	 * Saves the uploaded files: under the token when there is no item yet (answering the names
	 * they wait under), else as attachments of the item (answering their IDs) when the person
	 * may change it.
	 */
	public static String saveAttachments(Integer workItemID, String token, List<AttachmentTO> attachments, TPersonBean personBean, Locale locale) {
		// Keeps upload order in the answer. For a new item it maps the uploaded name to the stored
		// file name, and for an existing item the saved name to the attachment ID, e.g.
		// {"success":true,"files":{"a.png":17}}; a repeated name keeps only the last value.
		Map<String, Object> files = new LinkedHashMap<>();
		if (workItemID == null) {
			for (AttachmentTO attachment : attachments) {
				try {
					// The first failure ends the call with SAVE_FAILED, and files stored before it
					// stay in the token folder.
					String path = AttachmentBL.storeAttachInLocalDirForNonExistingItem(token, attachment);
					// Only the last path segment is answered, which is the kind of name
					// deleteAttachment takes for a waiting file.
					files.put(attachment.getFileName(), new File(path).getName());
				} catch (IOException e) {
					LOGGER.error("Storing " + attachment.getFileName() + " failed: " + e.getMessage());
					return error(RestError.SAVE_FAILED);
				}
			}
		} else {
			TWorkItemBean workItemBean = loadItem(workItemID);
			if (workItemBean == null) {
				return error(RestError.ITEM_NOT_FOUND);
			}
			// The change right is checked once, before any file is saved; personBean must not be
			// null on this branch.
			if (!AccessBeans.isAllowedToChange(workItemBean, personBean.getObjectID())) {
				return error(RestError.PERM_ERROR_ITEM_CHANGE);
			}
			for (AttachmentTO attachment : attachments) {
				// try-with-resources closes each upload stream even when saving fails, and
				// attachments saved before a failure stay on the item.
				try (InputStream in = attachment.getFileContent()) {
					TAttachmentBean attachmentBean = AttachBL.save(workItemID, attachment.getDescription(), attachment.getFileName(), in,
							personBean.getObjectID());
					files.put(attachmentBean.getFileName(), attachmentBean.getObjectID());
				} catch (IOException | AttachBLException e) {
					LOGGER.error("Saving " + attachment.getFileName() + " failed: " + e.getMessage());
					return error(RestError.SAVE_FAILED);
				}
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("success", Boolean.TRUE);
		result.put("files", files);
		return RCommonHelper.getInstance().convertToJson(result);
	}

	/**
	 * Deletes an attachment by its ID when the token's person may change its item, or a file
	 * waiting under the token by its name.
	 */
	public static boolean deleteAttachment(String attachmentNameOrID, String token) {
		// Every refusal answers false: missing input, unknown attachment, unusable token or no
		// change right.
		if (attachmentNameOrID == null || token == null) {
			return false;
		}
		// Only digits, as "17", are read as an attachment ID, while anything else, as "a.png", is
		// a waiting file's name. A digit string beyond int range makes Integer.valueOf throw
		// NumberFormatException.
		if (!attachmentNameOrID.matches("\\d+")) {
			// The token is resolved to a person only for the ID case; a waiting file's name goes
			// to AttachmentBL with the token itself.
			return AttachmentBL.deleteTmpWebAttachment(attachmentNameOrID, token);
		}
		TAttachmentBean attachmentBean = AttachBL.loadByID(Integer.valueOf(attachmentNameOrID));
		TPersonBean personBean = getPerson(token);
		if (attachmentBean == null || personBean == null) {
			return false;
		}
		// The right is checked on the item the attachment belongs to, not on an item given by the
		// client.
		TWorkItemBean workItemBean = loadItem(attachmentBean.getWorkItem());
		if (workItemBean == null || !AccessBeans.isAllowedToChange(workItemBean, personBean.getObjectID())) {
			return false;
		}
		AttachBL.deleteAttachment(attachmentBean.getObjectID(), attachmentBean.getWorkItem());
		return true;
	}

	/**
	 * The file of an attachment of the item, when the person may read the item
	 */
	public static Response download(Integer workItemID, Integer attachmentID, HttpServletResponse response, HttpServletRequest request,
			TPersonBean personBean) throws AttachBLException, IOException {
		TAttachmentBean attachmentBean = AttachBL.loadByID(attachmentID);
		// The attachment must belong to the requested item, so another item's attachment ID is
		// refused before any right is checked.
		if (attachmentBean == null || !attachmentBean.getWorkItem().equals(workItemID)) {
			throw new AttachBLException("No attachment " + attachmentID + " of item " + workItemID);
		}
		TWorkItemBean workItemBean = loadItem(workItemID);
		if (workItemBean == null || !AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
			throw new AttachBLException("No read right on item " + workItemID);
		}
		File file = new File(AttachBL.getFullFileName(null, attachmentID, workItemID));
		// A database row whose file is gone is refused rather than answered with an empty body.
		if (!file.isFile()) {
			throw new AttachBLException("The file of the attachment " + attachmentID + " is missing");
		}
		String fileName = attachmentBean.getFileName();
		// The type is guessed from the stored name, e.g. "plan.pdf" usually gives application/pdf,
		// and an unknown type falls back to application/octet-stream.
		String contentType = Files.probeContentType(new File(fileName).toPath());
		// Quotes are removed so the name cannot end the quoted filename early: a"b.txt is sent as
		// ab.txt.
		return Response.ok(file, contentType == null ? MediaType.APPLICATION_OCTET_STREAM : contentType)
				.header("Content-Disposition", "attachment; filename=\"" + fileName.replace("\"", "") + "\"")
				.build();
	}

	/**
	 * The attachments of an item the person may read
	 */
	public static String loadByWorkItemID(Integer workItemID, TPersonBean personBean) {
		TWorkItemBean workItemBean = loadItem(workItemID);
		if (workItemBean == null) {
			// Unlike download, a missing item or right is answered as error JSON rather than
			// thrown.
			return error(RestError.ITEM_NOT_FOUND);
		}
		Integer personID = personBean.getObjectID();
		if (!AccessBeans.isAllowedToRead(workItemBean, personID)) {
			return error(RestError.PERM_ERROR);
		}
		// Computed once for the item, so every entry carries the same editable flag.
		boolean editable = AccessBeans.isAllowedToChange(workItemBean, personID);
		List<Map<String, Object>> attachments = new ArrayList<>();
		for (TAttachmentBean attachmentBean : AttachBL.loadByWorkItem(workItemID)) {
			Map<String, Object> attachment = new LinkedHashMap<>();
			attachment.put("id", attachmentBean.getObjectID());
			attachment.put("fileName", attachmentBean.getFileName());
			// isURL is true only when the stored flag equals BooleanFields.TRUE_VALUE.
			attachment.put("isURL", BooleanFields.TRUE_VALUE.equals(attachmentBean.getIsUrl()));
			attachment.put("fileSize", attachmentBean.getFileSize());
			attachment.put("date", DateTimeUtils.getInstance().formatISODateTime(attachmentBean.getLastEdit()));
			attachment.put("authorID", attachmentBean.getChangedBy());
			TPersonBean author = LookupContainer.getPersonBean(attachmentBean.getChangedBy());
			// The author's name is null when the person cannot be looked up, while authorID still
			// carries the stored ID.
			attachment.put("author", author == null ? null : author.getFullName());
			attachment.put("description", attachmentBean.getDescription());
			attachment.put("editable", editable);
			attachments.add(attachment);
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("success", Boolean.TRUE);
		result.put("attachments", attachments);
		return RCommonHelper.getInstance().convertToJson(result);
	}

	/**
	 * Changes the description of an attachment ({description: ...}) when the person may change its
	 * item
	 */
	public static boolean updateDescription(Integer attachmentID, JSONObject params, TPersonBean personBean) {
		TAttachmentBean attachmentBean = AttachBL.loadByID(attachmentID);
		// The right is checked on the attachment's own item, and false is answered for an unknown
		// attachment, no person or no right.
		if (attachmentBean == null || personBean == null
				|| !AccessBeans.isAllowedToChange(loadItem(attachmentBean.getWorkItem()), personBean.getObjectID())) {
			return false;
		}
		// AttachmentBL writes the description, and its result is answered as is.
		return AttachmentBL.updateAttachDescription(attachmentID, params);
	}

	/**
	 * Turns a load failure into null, which callers answer as not found or as a refusal; the
	 * failure is only logged at debug level.
	 */
	private static TWorkItemBean loadItem(Integer workItemID) {
		try {
			return ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			LOGGER.debug("Loading the item " + workItemID + " failed: " + e.getMessage());
			return null;
		}
	}

	private static TPersonBean getPerson(String token) {
		try {
			// The token is verified with the login signing key, and its subject is the user name.
			// A bad signature, an expired or a malformed token throws a RuntimeException of the
			// JWT library and yields null.
			String userName = Jwts.parser().setSigningKey(LoginBL.getJwtsSigningKey()).parseClaimsJws(token).getBody().getSubject();
			return RCommonHelper.getInstance().getPerson(userName);
		} catch (RuntimeException e) {
			LOGGER.debug("No person for the token: " + e.getMessage());
			return null;
		}
	}

	private static String error(RestError restError) {
		// An RSuccessBean with no data, success false and the error's text.
		return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, restError.getError()));
	}
}
