package com.ralrorio.track.document;

import org.jsoup.Jsoup;
import org.jsoup.safety.Safelist;

/**
 * Cleans the titles of the document's sections for the document's index.
 */
public class HtmlTitleCleanerUtil {

	private HtmlTitleCleanerUtil() {
	}

	/**
	 * The title with the markup of its macros' output reduced to text formatting (no links,
	 * images or blocks in an index entry).
	 */
	public static String cleanHtml(String title) {
		if (title == null) {
			return null;
		}
		return Jsoup.clean(title, Safelist.simpleText());
	}
}
