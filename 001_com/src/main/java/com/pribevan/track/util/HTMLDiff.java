package com.pribevan.track.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.outerj.daisy.diff.DaisyDiff;
import org.xml.sax.InputSource;

/**
 * The differences of two HTML texts, marked in the newer one by DaisyDiff.
 */
public class HTMLDiff {

	private static final Logger LOGGER = LogManager.getLogger(HTMLDiff.class);

	private HTMLDiff() {
	}

	/**
	 * The newer HTML text with the words removed since the older one in spans of class
	 * "diff-html-removed" and the words added in spans of class "diff-html-added"; null when the
	 * comparison fails.
	 */
	public static String makeHtmlDiff(String newValue, String oldValue, Locale locale) {
		try {
			SAXTransformerFactory transformerFactory = (SAXTransformerFactory) TransformerFactory.newInstance();
			TransformerHandler result = transformerFactory.newTransformerHandler();
			result.getTransformer().setOutputProperty(OutputKeys.METHOD, "html");
			result.getTransformer().setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			result.setResult(new StreamResult(writer));
			DaisyDiff.diffHTML(new InputSource(new StringReader(oldValue == null ? "" : oldValue)),
					new InputSource(new StringReader(newValue == null ? "" : newValue)), result, "diff", locale);
			String html = writer.toString().trim();
			// the result is one body element: its content
			if (html.startsWith("<body>") && html.endsWith("</body>")) {
				html = html.substring("<body>".length(), html.length() - "</body>".length());
			}
			return html;
		} catch (Exception e) {
			LOGGER.error("Comparing the HTML texts failed: " + e.getMessage(), e);
			return null;
		}
	}
}
