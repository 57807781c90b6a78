package com.pribevan.track.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Headers of the responses that send a file (or generated content) to the browser.
 */
public class DownloadUtil {

	/**
	 * Sets the content type, length and disposition of a file sent to the client.
	 * @param request the request (not read: kept for the callers' form)
	 * @param response the response
	 * @param fileName the name the client saves the file under
	 * @param contentType the MIME type
	 * @param fileLength the length in bytes (may be null)
	 * @param attachment whether the client should save the file instead of showing it
	 */
	public void prepareResponse(HttpServletRequest request, HttpServletResponse response,
			String fileName, String contentType, String fileLength, boolean attachment) {
		response.setContentType(contentType);
		if (fileLength != null) {
			response.setHeader("Content-Length", fileLength);
		}
		String name = fileName == null ? "" : fileName.replace("\"", "");
		response.setHeader("Content-Disposition", (attachment ? "attachment" : "inline") + "; filename=\"" + name + "\"");
	}

	/**
	 * Keeps the generated content out of the caches between the server and the client.
	 * Over HTTPS the older browsers can not save a download marked no-cache, so it is only marked private there.
	 * @param request the request
	 * @param response the response
	 */
	public void prepareCacheControlHeader(HttpServletRequest request, HttpServletResponse response) {
		if (request != null && request.isSecure()) {
			response.setHeader("Cache-Control", "private, max-age=0, must-revalidate");
		} else {
			response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate");
			response.setHeader("Pragma", "no-cache");
			response.setDateHeader("Expires", 0);
		}
	}
}
