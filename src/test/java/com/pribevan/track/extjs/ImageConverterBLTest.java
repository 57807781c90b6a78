/*
 * Tests ImageConverterBL.convertAndDownload, which turns a base64 PNG data URL into a download.
 * With no format it gives a PDF named after the burn down chart. With "png" it gives the original
 * bytes. Data that is no image gets status 500 and leaves no PDF in the temporary folder, and null
 * data writes nothing. Each case writes into a proxy response that records headers, content type,
 * status and body in the instance fields.
 */
package com.pribevan.track.extjs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.opensymphony.xwork2.ActionContext;
import com.pribevan.track.dbase.HandleHome;
import com.pribevan.track.tpersonal.TestServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class ImageConverterBLTest {

	/**
	 * Besides real headers, this map holds the content type under "Content-Type" and the status
	 * under "Status", both stored by the proxy below.
	 */
	private final Map<String, Object> headers = new HashMap<>();
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	/**
	 * A response that keeps the headers and the body written to it.
	 */
	private HttpServletResponse response() {
		ServletOutputStream out = new ServletOutputStream() {
			@Override
			public void write(int b) {
				body.write(b);
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setWriteListener(WriteListener writeListener) {
			}
		};
		return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getOutputStream":
						return out;
					case "setHeader":
					case "setDateHeader":
						// A date header's value is stored as the boxed long the call received.
						headers.put((String) args[0], args[1]);
						return null;
					case "setContentType":
						headers.put("Content-Type", args[0]);
						return null;
					case "setStatus":
						headers.put("Status", args[0]);
						return null;
					default:
						return null;
					}
				});
	}

	private static byte[] png() throws Exception {
		// A 40 by 20 RGB image, all black because its pixels start at zero, encoded to PNG in
		// memory.
		BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	@Test
	void theChartIsDownloadedAsPdfByDefaultAndAsPngOnRequest() throws Exception {
		TestServer.baseUrl();
		// Struts' thread-local action context gets an empty context map before the conversion
		// runs.
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		byte[] png = png();
		String dataUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString(png);

		ImageConverterBL.convertAndDownload(response(), null, null, dataUrl);
		assertEquals("application/pdf", headers.get("Content-Type"));
		// The pattern allows any text between "Burn Down Chart_" and ".pdf".
		assertTrue(((String) headers.get("Content-Disposition")).matches("attachment; filename=\"Burn Down Chart_.*\\.pdf\""));
		assertTrue(new String(body.toByteArray(), 0, 5, StandardCharsets.ISO_8859_1).startsWith("%PDF-"));

		// The fields are shared by both calls in this test, so they are emptied before the second
		// one.
		headers.clear();
		body.reset();
		ImageConverterBL.convertAndDownload(response(), null, "png", dataUrl);
		assertEquals("image/png", headers.get("Content-Type"));
		// The PNG must come back byte for byte, without re-encoding.
		assertArrayEquals(png, body.toByteArray());
	}

	@Test
	void dataThatIsNoImageAnswersAnErrorAndLeavesNoFile() throws Exception {
		TestServer.baseUrl();
		ActionContext.setContext(new ActionContext(new HashMap<>()));
		// Valid base64 whose bytes are not an image.
		String dataUrl = "data:image/png;base64," + Base64.getEncoder().encodeToString("no image".getBytes(StandardCharsets.ISO_8859_1));
		ImageConverterBL.convertAndDownload(response(), null, "pdf", dataUrl);
		assertEquals(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, headers.get("Status"));
		// Any .pdf file in the temporary folder fails this check, whatever produced it.
		assertEquals(0, new File(HandleHome.getTempDir()).list((dir, name) -> name.endsWith(".pdf")).length);
	}

	@Test
	void missingImageDataSendsNothing() {
		// With null data no header is set at all. The decoder returns an empty array, not null,
		// for text that is not a data URL.
		ImageConverterBL.convertAndDownload(response(), null, "pdf", null);
		assertTrue(headers.isEmpty());
		assertEquals(0, ImageConverterBL.decodeBase64Img("no data url").length);
	}
}
