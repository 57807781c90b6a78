package com.pribevan.track.util.emailHandling;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Converts HTML to plain text.
 */
public class Html2Text {

	private Html2Text() {
	}

	public static Html2Text getNewInstance() {
		return new Html2Text();
	}

	/**
	 * The text of the HTML, with its line breaks (paragraphs, br) kept when keepLineBreaks
	 */
	public String convertToPlain(String html, boolean keepLineBreaks) {
		if (html == null) {
			return "";
		}
		if (!keepLineBreaks) {
			return Jsoup.parse(html).text();
		}
		Document document = Jsoup.parse(html);
		document.outputSettings(new Document.OutputSettings().prettyPrint(false));
		document.select("br").append("\\n");
		document.select("p, div, li").prepend("\\n");
		return document.text().replace("\\n", "\n").trim();
	}

	/**
	 * The text of the HTML without its line breaks.
	 */
	public String convert(String html) {
		return convertToPlain(html, false);
	}

	/**
	 * The text without the characters XML 1.0 does not allow
	 */
	public static String stripNonValidXMLCharacters(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder valid = new StringBuilder(text.length());
		text.codePoints().filter(c -> c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
				|| (c >= 0xE000 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0x10FFFF)).forEach(valid::appendCodePoint);
		return valid.toString();
	}
}
