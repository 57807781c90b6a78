/*
 * Converts comment HTML to plain text with jsoup, keeping its breaks as newlines; null gives null.
 */
package com.ralrorio.mylyn.core.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;

/**
 * Turns the HTML of a comment into plain text, keeping its line and paragraph breaks.
 */
public class Html2Text {

	public static Html2Text getNewInstance() {
		return new Html2Text();
	}

	public String convert(String html) {
		if (html == null) {
			return null;
		}
		Document document = Jsoup.parse(html);
		document.outputSettings(new Document.OutputSettings().prettyPrint(false));
		// Literal backslash-n markers go in as text and become real newlines before every tag is
		// stripped. With pretty printing off they survive, so "<p>a<br>b</p>" ends as "a",
		// newline, "b".
		document.select("br").after("\\n");
		document.select("p, div, li").before("\\n");
		String text = document.html().replace("\\n", "\n");
		return Jsoup.clean(text, "", Safelist.none(), new Document.OutputSettings().prettyPrint(false)).trim()
				.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
	}
}
