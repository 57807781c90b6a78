package com.pribevan.track.macro;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.macro.person.MacroPerson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Entities;

/**
 * Shows the macros of an HTML text outside of wiki documents (comments).
 */
public class MacroReplaceInNonWikiEnvBL {

	private static final Pattern PERSON_MACRO = Pattern.compile(Pattern.quote("[{" + MacroPerson.TAG_NAME)
			+ "\\s*\\{\\s*\"?" + MacroPerson.PARAM_PERSON_ID + "\"?\\s*:\\s*\"?(\\d+)\"?\\s*\\}" + Pattern.quote("/}]"));

	private MacroReplaceInNonWikiEnvBL() {
	}

	/**
	 * The title with its person macros as elements naming the person.
	 */
	public static String replaceMacrosInTitle(String title, MacroContext macroContext) {
		return replaceMacrosInHtml(title, macroContext);
	}

	/**
	 * The HTML with its person macros as elements naming the person
	 */
	public static String replaceMacrosInHtml(String html, MacroContext macroContext) {
		if (html == null || !html.contains("[{")) {
			return html;
		}
		String htmlClassName = new MacroPerson().getHTMLClassName();
		Matcher matcher = PERSON_MACRO.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			Integer personID = Integer.valueOf(matcher.group(1));
			TPersonBean personBean = LookupContainer.getPersonBean(personID);
			String name = personBean == null ? "" : Entities.escape(personBean.getFullName());
			matcher.appendReplacement(sb, Matcher.quoteReplacement("<span class=\"" + htmlClassName + "\" data-personid=\""
					+ personID + "\">@" + name + "</span>"));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}
}
