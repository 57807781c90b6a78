/*
 * Streams a binary object from the database into an HTTP response. When the key is null, no row is
 * found or the row holds no bytes, it falls back to a resource of the web application at the
 * default path. It answers 404 when neither source yields any bytes.
 */
package com.pribevan.track.admin.customize.lists;

import com.pribevan.track.beans.TBLOBBean;
import com.pribevan.track.dao.DAOFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The binary objects: icons and avatars stored in the database.
 */
public class BlobBL {
	private static final Logger LOGGER = LogManager.getLogger(BlobBL.class);

	private BlobBL() {
	}

	public static TBLOBBean loadByPrimaryKey(Integer objectID) {
		return DAOFactory.getFactory().getBlobDAO().loadByPrimaryKey(objectID);
	}

	/**
	 * Writes the stored object into the response, or the file at the default path of the web
	 * application when nothing is stored under the key.
	 */
	public static void download(Integer iconKey, String iconName, HttpServletRequest request,
			HttpServletResponse response, boolean inline, String defaultPath) {
		// Stays null when the key is null, the row is missing or its value is null; null is what
		// triggers the fallback below.
		byte[] content = null;
		if (iconKey != null) {
			TBLOBBean blobBean = loadByPrimaryKey(iconKey);
			if (blobBean != null) {
				content = blobBean.getBLOBValue();
			}
		}
		try {
			if (content == null && defaultPath != null) {
				// The stream is closed by try-with-resources; a null stream means no resource
				// exists at that path.
				try (InputStream in = request.getServletContext().getResourceAsStream(defaultPath)) {
					if (in != null) {
						content = IOUtils.toByteArray(in);
						// The name becomes the part after the last slash, e.g. "/img/default.png"
						// gives "default.png"; a path without a slash is kept whole, since
						// lastIndexOf gives -1.
						iconName = defaultPath.substring(defaultPath.lastIndexOf('/') + 1);
					}
				}
			}
			if (content == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			// The MIME type is looked up from this name, so "icon" (no extension) and unknown
			// extensions both end up as application/octet-stream.
			String name = iconName == null ? "icon" : iconName;
			String contentType = request.getServletContext().getMimeType(name);
			response.setContentType(contentType != null ? contentType : "application/octet-stream");
			response.setHeader("Content-Disposition", (inline ? "inline" : "attachment") + "; filename=\"" + name + "\"");
			response.setContentLength(content.length);
			try (OutputStream out = response.getOutputStream()) {
				out.write(content);
			}
		} catch (IOException e) {
			// Any I/O failure, including one from sendError, is only logged at warn level and not
			// rethrown, so the response may already be partly written.
			LOGGER.warn("Downloading " + iconName + " failed: " + e.getMessage());
		}
	}
}
