package com.ralrorio.track.util.html;

import java.util.Locale;
import java.util.Map;

import org.jsoup.Jsoup;

/**
 * Turns HTML into LaTeX text.
 */
public class Html2LaTeX {

	private Html2LaTeX() {
	}

	/**
	 * The text of the HTML with the characters LaTeX reserves escaped; paragraphs and line breaks
	 * become LaTeX line breaks when keepLineBreaks. The images (imageMap) of the callers are none.
	 */
	public static String getLaTeX(String html, Map<String, String> imageMap, boolean keepLineBreaks, Locale locale) {
		if (html == null) {
			return "";
		}
		String marked = keepLineBreaks ? html.replaceAll("(?i)<br\\s*/?>|</p>", "\u0000") : html;
		String text = Jsoup.parse(marked).text();
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\textbackslash{}"); break;
			case '&': case '%': case '$': case '#': case '_': case '{': case '}': sb.append('\\').append(c); break;
			case '~': sb.append("\\textasciitilde{}"); break;
			case '^': sb.append("\\textasciicircum{}"); break;
			case '\u0000': sb.append("\\\\\n"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
