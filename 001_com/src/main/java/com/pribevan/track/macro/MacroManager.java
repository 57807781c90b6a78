package com.pribevan.track.macro;

import com.pribevan.track.macro.field.MacroField;
import com.pribevan.track.macro.internalLink.MacroInternalLink;
import com.pribevan.track.macro.issue.MacroIssue;

import java.util.HashMap;
import java.util.Map;

/**
 * The macros of the rich texts by their tag names.
 */
public class MacroManager {

	private static final MacroManager INSTANCE = new MacroManager();

	private final Map<String, IMacro> macros = new HashMap<>();

	private MacroManager() {
		macros.put(MacroIssue.TAG_NAME, new MacroIssue());
		macros.put(MacroField.TAG_NAME, new MacroField());
		macros.put(MacroInternalLink.TAG_NAME, new MacroInternalLink());
	}

	public static MacroManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The macro of the tag; null for an unknown tag.
	 */
	public IMacro getMacro(String tagName) {
		return macros.get(tagName);
	}
}
