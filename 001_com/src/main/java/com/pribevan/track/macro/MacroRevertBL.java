package com.pribevan.track.macro;

import com.pribevan.track.macro.person.MacroPerson;

import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

/**
 * Turns the elements that show macros in edited HTML back into macros.
 */
public class MacroRevertBL {

	private MacroRevertBL() {
	}

	/**
	 * The comment with its person elements (HTML class of MacroPerson, attribute data-personid)
	 * as person macros; a comment without them comes back unchanged. The IDs of the persons go to
	 * the list of entityIDsMap under that HTML class name.
	 */
	public static String revertCommentMacros(String comment, Map<String, List<Integer>> entityIDsMap) {
		String htmlClassName = new MacroPerson().getHTMLClassName();
		if (comment == null || !comment.contains(htmlClassName)) {
			return comment;
		}
		Document document = Jsoup.parseBodyFragment(comment);
		document.outputSettings().prettyPrint(false);
		for (Element element : document.select("." + htmlClassName + "[data-personid]")) {
			String personID = element.attr("data-personid");
			if (personID.matches("\\d+")) {
				entityIDsMap.get(htmlClassName).add(Integer.valueOf(personID));
				element.replaceWith(new TextNode("[{" + MacroPerson.TAG_NAME + " {"
						+ MacroPerson.PARAM_PERSON_ID + ":\"" + personID + "\"}/}]"));
			}
		}
		return document.body().html();
	}
}
