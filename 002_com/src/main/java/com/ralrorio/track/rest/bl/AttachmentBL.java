/*
 * Handles attachment uploads behind a REST layer, in two paths chosen by whether the upload names
 * a work item. Uploads for an unsaved item go into a temporary directory chosen by the token, with
 * an Attachments.properties file that maps generated disk names to original names and keeps a
 * running index. Once the item exists, saveTmpAttachmentsInDbAndFinalize turns those files into
 * database records. Uploads for an existing item are saved directly through AttachBL.
 * Upload-preview JSON reads the same properties file, so it must be built after
 * storeAttachInLocalDirForNonExistingItem has recorded the file.
 */
package com.ralrorio.track.rest.bl;

import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.attachment.AttachBLException;
import com.pribevan.track.beans.TAttachmentBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.fieldType.constants.BooleanFields;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.itemDetailTab.attachment.AttachmentTO;
import com.pribevan.track.json.JSONUtility;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrorio.track.rest.beans.RSuccessBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.activation.MimetypesFileTypeMap;
import javax.imageio.ImageIO;

import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every member is static, and state is kept on disk in the token directory and its properties
 * file, not in fields.
 */
public class AttachmentBL {
	private static final Logger LOGGER = LogManager.getLogger(AttachmentBL.class);

	/**
	 * Name of the mapping file in each temporary directory; finalizing skips it and then deletes
	 * it.
	 */
	public static final String ATTACH_PROP_FILE_NAME = "Attachments.properties";

	/**
	 * Key holding the last number used for generated names; every other key is a generated disk
	 * name whose value is the original file name.
	 */
	public static final String ATTACH_PROP_INDEX_FIELD = "index";

	/**
	 * Returns an empty Properties after writing an empty file when none exists, so later reads
	 * find a file; otherwise loads it through getPropeFile, which yields null if loading fails.
	 * The directory must already exist, or the write fails, is only logged, and an empty
	 * Properties comes back.
	 */
	public static Properties checkOrCreateAttachmentsProp(String token) {
		String propFileAbsPath = getAttachPropeFileWithAbsPath(token, null);
		File propFile = new File(propFileAbsPath);
		Properties propFileObj = new Properties();
		OutputStream output = null;
		InputStream input = null;
		try {
			if (!propFile.exists()) {
				output = new FileOutputStream(propFileAbsPath);
				propFileObj.store(output, null);
				output.close();
			} else {
				propFileObj = getPropeFile(token, null);
			}
		} catch (IOException io) {
			LOGGER.error(ExceptionUtils.getFullStackTrace(io));
		} finally {
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (IOException io) {
				LOGGER.error(ExceptionUtils.getFullStackTrace(io));
			}
		}
		return propFileObj;
	}

	/**
	 * A token wins over a work item ID; both resolve a directory through AttachBL and append the
	 * file name, and null comes back when both are null.
	 */
	private static String getAttachPropeFileWithAbsPath(String token, Integer workItemID) {
		if (token != null) {
			return AttachBL.getFullDirName(token, null) + File.separator + ATTACH_PROP_FILE_NAME;
		} else if (workItemID != null) {
			return AttachBL.getFullDirName(null, workItemID) + File.separator + ATTACH_PROP_FILE_NAME;
		}
		return null;
	}

	/**
	 * Returns null when both arguments are null or the file cannot be opened or read, because
	 * failures are only logged.
	 */
	private static Properties getPropeFile(String token, Integer workItemID) {
		InputStream input = null;
		Properties propFileObj = null;
		try {
			if (token != null) {
				input = new FileInputStream(getAttachPropeFileWithAbsPath(token, null));
			} else if (workItemID != null) {
				input = new FileInputStream(getAttachPropeFileWithAbsPath(null, workItemID));
			}
			if (input != null) {
				// load a properties file
				propFileObj = new Properties();
				propFileObj.load(input);
			}
		} catch (FileNotFoundException e) {
			LOGGER.error(ExceptionUtils.getFullStackTrace(e));
		} catch (IOException e) {
			LOGGER.error(ExceptionUtils.getFullStackTrace(e));
		} finally {
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
				LOGGER.error(ExceptionUtils.getFullStackTrace(e));
			}
		}
		return propFileObj;
	}

	/**
	 * Always answers with a JSON string. A null workItemID selects the temporary path, and an
	 * IOException there falls through to the generic failure message at the end. For an existing
	 * item, the item is loaded first, and a null result or a load exception gives a "does not
	 * exist" failure.
	 */
	public static String storeAttachment(String token, AttachmentTO attachBean, TPersonBean person) throws JsonProcessingException {
		ObjectMapper mapper = new ObjectMapper();
		// for the new items that are not persisted yet, the attachments will be created locally on disk, and then moved into db, after the item is finally
		// created. The name of the dir containing the temp attachments is the token
		if (attachBean.getWorkItemID() == null) {
			try {
				storeAttachInLocalDirForNonExistingItem(token, attachBean);
				RSuccessBean sm = new RSuccessBean("The attachment has been saved. When you create a new item this attachment will be attached to this newly created item", true, null);
				LOGGER.debug("Saving temp attachment before creating new item succeeded!");
				return mapper.writeValueAsString(sm);
			} catch (IOException e) {
				LOGGER.error("Some unexpected error happened while saving temp attachment, before creating the item!");
				LOGGER.error(ExceptionUtils.getFullStackTrace(e));
			}
		} else {
			// save the new attachment for existing item
			try {
				Integer workItemID = attachBean.getWorkItemID();
				try {
					TWorkItemBean workItemBean = ItemBL.loadWorkItem(workItemID);
					if (workItemBean == null) {
						return mapper.writeValueAsString(new RSuccessBean(null, false, "The target work item does not exist."));
					}
				} catch (ItemLoaderException e) {
					LOGGER.error("Loading the work item failed: " + workItemID);
					LOGGER.error(ExceptionUtils.getStackTrace(e));
					return mapper.writeValueAsString(new RSuccessBean(null, false, "The target work item does not exist."));
				}
				TAttachmentBean savedAttachBean = null;
				try {
					// AttachBLException from this save is caught by the outer handler, which leads
					// to the generic failure message; the finally block closes the upload stream
					// in either case.
					savedAttachBean = AttachBL.save(attachBean.getWorkItemID(), attachBean.getDescription(), attachBean.getFileName(), attachBean.getFileContent(),
							person.getObjectID());
					LOGGER.debug("Saving new attachment for existing item succeeded!");
				} finally {
					try {
						attachBean.getFileContent().close();
					} catch (IOException e) {
						LOGGER.error(ExceptionUtils.getStackTrace(e));
					}
				}
				// On success the reply has the shape produced by encodeAttachmentBean (success,
				// id, description), not the RSuccessBean shape used for other outcomes.
				return encodeAttachmentBean(savedAttachBean);
			} catch (AttachBLException e) {
				LOGGER.error("Some unexpected error happened while saving the attachment for an existing item!");
				LOGGER.error(ExceptionUtils.getFullStackTrace(e));
			}
		}
		return mapper.writeValueAsString(new RSuccessBean(null, false, "Some error ocurred while saving the attachment. Please check server logs."));
	}

	/**
	 * Returns the absolute path of the stored file, or null when an existing properties file
	 * cannot be read.
	 */
	public static String storeAttachInLocalDirForNonExistingItem(String token, AttachmentTO attachBean) throws IOException {
		String fullTmpDirName = AttachBL.getFullDirName(token, null);
		LOGGER.debug("Saving attachment into: " + fullTmpDirName);
		File dirToSave = new File(fullTmpDirName);
		if (!dirToSave.exists()) {
			LOGGER.debug("The attachment tmp dir does not exist, so the system creates it!");
			// mkdir creates only the last directory level, so the parent of the token directory
			// must already exist.
			dirToSave.mkdir();
		}
		// properties file which linked names on disk with original names of the attachments
		Properties attachmentPropFile = checkOrCreateAttachmentsProp(token);
		if (attachmentPropFile != null) {
			String indexStr = attachmentPropFile.getProperty(ATTACH_PROP_INDEX_FIELD);
			// The index starts at 1 and otherwise continues from the stored value: a stored "3"
			// gives 4 and the disk name "tattach4.new".
			Integer index = 1;
			if (indexStr != null) {
				index = Integer.parseInt(indexStr);
				index++;
			}
			String unifFileName = "tattach" + index + ".new";
			File file = new File(dirToSave + File.separator + unifFileName);
			attachmentPropFile.setProperty(unifFileName, attachBean.getFileName());
			// store the index, which will be used later to generate new names
			attachmentPropFile.setProperty(ATTACH_PROP_INDEX_FIELD, index.toString());
			// The mapping is written before the content, and saveAttachmentProp only logs its own
			// failures, so copying goes on even if the mapping was not persisted.
			saveAttachmentProp(attachmentPropFile, token);
			OutputStream outputStream = new FileOutputStream(file);
			try {
				IOUtils.copy(attachBean.getFileContent(), outputStream);
			} finally {
				outputStream.close();
				attachBean.getFileContent().close();
			}
			LOGGER.debug("New attachment saved!");
			return file.getAbsolutePath();
		}
		return null;
	}

	/**
	 * Does nothing for a null token or ID, or when the token directory is missing.
	 */
	public static void saveTmpAttachmentsInDbAndFinalize(String token, Integer workItemID) {
		if (workItemID == null || token == null) {
			return;
		}
		String dirName = AttachBL.getFullDirName(token, null);
		File dir = new File(dirName);
		// the dir will be renamed to the workItemID
		if (dir.exists()) {
			// The token directory is renamed to a sibling named after the work item ID, and the
			// properties are then read through the work item ID rather than the token.
			File newDir = new File(dir.getParent() + File.separator + workItemID);
			boolean renamed = dir.renameTo(newDir);
			if (renamed) {
				// Only files on disk are visited. A mapping whose file was deleted creates no
				// record, and a file without a mapping is left unchanged.
				Collection<File> files = FileUtils.listFiles(newDir, null, true);
				Properties attachProp = getPropeFile(null, workItemID);
				// save attachment in db
				for (File attachment : files) {
					if (!attachment.getName().equals(ATTACH_PROP_FILE_NAME)) {
						Object originalNameObj = attachProp.get(attachment.getName());
						if (originalNameObj != null) {
							String originalName = originalNameObj.toString();
							// For example, tattach2.new mapped to "report.pdf" gets a record with
							// that name and the file's byte length. It is then renamed to the name
							// AttachBL derives from the new record ID and the work item ID.
							Integer attachmentID = saveAttachmentBean(originalName, attachment.length(), workItemID);
							String attachmentNewName = AttachBL.getFileNameAttachment(attachmentID, workItemID);
							attachment.renameTo(new File(attachment.getParent() + File.separator + attachmentNewName));
						}
					}
				}
			}
			// finally remove the properties file from attachment dir, since this file is not needed anymore
			File propFile = new File(newDir + File.separator + ATTACH_PROP_FILE_NAME);
			if (propFile.exists()) {
				propFile.delete();
			}
		}
	}

	/**
	 * Builds a non-URL attachment record stamped with the current time, with the size stored as a
	 * decimal string and no description, and returns the ID from AttachBL.save.
	 */
	private static Integer saveAttachmentBean(String fileName, long size, Integer workItemID) {
		TAttachmentBean attachBean = new TAttachmentBean();
		attachBean.setFileName(fileName);
		attachBean.setWorkItem(workItemID);
		attachBean.setLastEdit(new Date());
		attachBean.setIsUrl(BooleanFields.fromBooleanToString(false));
		attachBean.setFileSize(size + "");
		return AttachBL.save(attachBean);
	}

	/**
	 * Produces {"initialPreviewConfig":[...],"initialPreview":[...]}. initialPreview stays empty
	 * when the properties hold no mapping for the file's disk name.
	 */
	public static String encodeSaveNewAttachmentJSON(String attachmentAbsPath, String restURL, String token, String attachmentOriginalName) throws IOException {
		File attachmentFile = new File(attachmentAbsPath);
		String attachmentNewName = attachmentFile.getName();
		List<String> initialPreview = new ArrayList<String>();
		addInitialPreview(attachmentFile, attachmentNewName, initialPreview, token);
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendJSONValue(sb, "initialPreviewConfig", encodeInitialPreviewConfigAfterUpload(restURL, attachmentNewName, attachmentOriginalName));
		JSONUtility.appendStringList(sb, "initialPreview", initialPreview, true);
		sb.append("}");
		return sb.toString();
	}

	private static String encodeInitialPreviewConfigAfterUpload(String restURL, String attachmentName, String attachmentOriginalName) {
		StringBuilder sb = new StringBuilder();
		String ENCODING_TYPE = "UTF-8";
		String attachmentNameCopy = attachmentName;
		try {
			// The disk name is URL-encoded as UTF-8 so it can be used as the last path segment; if
			// encoding fails, the raw name is used.
			attachmentNameCopy = URLEncoder.encode(attachmentNameCopy, ENCODING_TYPE);
		} catch (UnsupportedEncodingException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
		}
		// Nothing is inserted between restURL and "attachments", so restURL must end with a
		// separator. For example, a restURL ending in "/" and the name tattach4.new give
		// ".../attachments/deleteAttachmentFromWeb/tattach4.new".
		String deleteURL = restURL + "attachments" + "/" + "deleteAttachmentFromWeb" + "/" + attachmentNameCopy;
		sb.append("[{");
		JSONUtility.appendStringValue(sb, "url", deleteURL);
		JSONUtility.appendStringValue(sb, "caption", attachmentOriginalName);
		// The key and caption carry the original name, and the URL carries the disk name.
		JSONUtility.appendStringValue(sb, "key", attachmentOriginalName, true);
		sb.append("}]");
		return sb.toString();
	}

	private static void addInitialPreview(File attachmentFile, String attachmentName, List<String> initialPreview, String token) throws IOException {
		Properties prop = getPropeFile(token, null);
		String originalFileNameObj = prop.getProperty(attachmentFile.getName());
		String originalFileName = null;
		if (originalFileNameObj != null) {
			originalFileName = originalFileNameObj.toString();
			String originalExtension = FilenameUtils.getExtension(originalFileName);
			// Disk names end in ".new", so a copy named "tmp" plus the original extension is made
			// for isImage, which judges only by file name.
			File tmpAttachWithOrigExtension = new File(attachmentFile.getParentFile() 
				+ File.separator + "tmp" + "." + originalExtension);
			try {
				FileUtils.copyFile(attachmentFile, tmpAttachWithOrigExtension);
			} catch (IOException io) {
				LOGGER.error(ExceptionUtils.getStackTrace(io));
			}
			if (isImage(tmpAttachWithOrigExtension)) {
				// The image is read from the original file and encoded as PNG, but the data URI is
				// labelled with the original extension.
				String thumbInBase64 = AttachBL.encodeImageToBase64String(ImageIO.read(attachmentFile), "png");
				initialPreview.add("<img style=\"width:auto;height:182px;\" src=\"data:image/" + originalExtension + ";base64,"
						+ thumbInBase64 + "\" />");
			} else {
				// Files that are not images are previewed as a span holding the disk name, not the
				// original name.
				String span = "<span>" + attachmentName + "</span>";
				initialPreview.add(span);
			}
			// The copy exists only for the type check and is removed after each preview.
			tmpAttachWithOrigExtension.delete();
		}
	}

	/**
	 * Deletes only inside the token directory. A name such as "../x" resolves outside it and is
	 * refused, which returns false. The properties entry is kept, but finalizing visits only files
	 * on disk, so the deleted file gets no record.
	 */
	public static boolean deleteTmpWebAttachment(String fileName, String token) {
		if (fileName != null && token != null) {
			String dirName = AttachBL.getFullDirName(token, null);
			String fileAbsPath = dirName + File.separator + fileName;
			File file = new File(fileAbsPath);
			if (isInsideDir(new File(dirName), file) && file.exists()) {
				return file.delete();
			}
		}
		return false;
	}

	/**
	 * Canonical paths resolve ".." and links. The appended separator keeps a directory "/a/tok"
	 * from matching "/a/tok2/x". An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			LOGGER.error(ExceptionUtils.getStackTrace(e));
			return false;
		}
	}

	public static boolean isImage(File f) {
		// MimetypesFileTypeMap maps by file name extension, with application/octet-stream for
		// unknown ones; only the part before "/" is compared, so "image/png" gives "image".
		String mimetype = new MimetypesFileTypeMap().getContentType(f);
		String type = mimetype.split("/")[0];
		if ("image".equals(type)) {
			return true;
		}
		return false;
	}

	/**
	 * Overwrites the token's properties file with the given object; errors are logged and not
	 * thrown.
	 */
	public static void saveAttachmentProp(Properties attachmentPropFile, String token) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(getAttachPropeFileWithAbsPath(token, null));
			attachmentPropFile.store(out, null);
		} catch (IOException e) {
			LOGGER.error(ExceptionUtils.getFullStackTrace(e));
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				LOGGER.error(ExceptionUtils.getFullStackTrace(e));
			}
		}
	}

	/**
	 * Helper method for building the attachBean
	 */
	public static AttachmentTO getHelperAttachBeanForSave(String attachmentsDataStr, InputStream fileContent, String fileName) {
		// A missing or JSON-null workItemID leaves the ID null, which sends the upload down
		// storeAttachment's temporary path.
		AttachmentTO attachBean = new AttachmentTO();
		attachBean.setFileContent(fileContent);
		attachBean.setFileName(fileName);
		if (attachmentsDataStr != null) {
			JSONObject attachmentsDataObj = JSONObject.fromObject(attachmentsDataStr);
			if (attachmentsDataObj != null) {
				Object workItemIDObj = attachmentsDataObj.opt("workItemID");
				Integer workItemID = JSONUtils.isNull(workItemIDObj) ? null : attachmentsDataObj.getInt("workItemID");
				String description = attachmentsDataObj.getString("description");
				attachBean.setWorkItemID(workItemID);
				attachBean.setDescription(description);
			}
		}
		return attachBean;
	}

	/**
	 * Writes {"success":true,"id":<record ID>,"description":<text>} from the saved record.
	 */
	public static String encodeAttachmentBean(TAttachmentBean attachmentBean) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendIntegerValue(sb, "id", attachmentBean.getObjectID());
		JSONUtility.appendStringValue(sb, "description", attachmentBean.getDescription(), true);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Needs a non-null ID and params containing "description". It loads the record, replaces the
	 * description and saves it, returning false when an input is missing or no record is found.
	 */
	public static boolean updateAttachDescription(Integer attachmentID, JSONObject params) {
		LOGGER.debug("Updating description for attachment: " + attachmentID);
		boolean success = false;
		if (attachmentID != null && params != null && params.containsKey("description")) {
			TAttachmentBean attachBean = AttachBL.loadByID(attachmentID);
			if (attachBean != null) {
				String description = params.getString("description");
				attachBean.setDescription(description);
				AttachBL.save(attachBean);
				success = true;
			} else {
				LOGGER.error("The attachment not found!");
			}
		}
		return success;
	}

	/**
	 * Returns true once AttachBL.deleteAttachment has been called with the record's own ID and
	 * work item, and false for a null ID or an unknown record.
	 */
	public static boolean deleteAttachmentFromDiskAndDB(Integer attachmentID) {
		if (attachmentID != null) {
			TAttachmentBean attachBean = AttachBL.loadByID(attachmentID);
			if (attachBean != null) {
				LOGGER.debug("The attachment was found, so the system deletes it.");
				AttachBL.deleteAttachment(attachBean.getObjectID(), attachBean.getWorkItem());
				return true;
			} else {
				LOGGER.error("The attachment was not found for delete!");
			}
		}
		return false;
	}

}
