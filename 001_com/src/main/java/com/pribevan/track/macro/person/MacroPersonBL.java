package com.pribevan.track.macro.person;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The persons named inline in a text by person macros.
 */
public class MacroPersonBL {

	private static final Pattern PERSON_MACRO = Pattern.compile("\\[\\{" + MacroPerson.TAG_NAME + "\\s*\\{\\s*"
			+ MacroPerson.PARAM_PERSON_ID + "\\s*:\\s*\"(\\d+)\"\\s*\\}\\s*/\\}\\]");

	private MacroPersonBL() {
	}

	/**
	 * The IDs of the persons the text's person macros name; empty for none or no text.
	 */
	public static Set<Integer> getInlinePersonIDs(String text) {
		Set<Integer> personIDs = new HashSet<>();
		if (text != null) {
			Matcher matcher = PERSON_MACRO.matcher(text);
			while (matcher.find()) {
				personIDs.add(Integer.valueOf(matcher.group(1)));
			}
		}
		return personIDs;
	}
}
