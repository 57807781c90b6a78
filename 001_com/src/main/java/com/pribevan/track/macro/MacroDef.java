package com.pribevan.track.macro;

import net.sf.json.JSONObject;

/**
 * A macro found in a text: its tag and parameters, where it stands.
 */
public class MacroDef {

	private String tagName;
	private int startIndex;
	private int endIndex;
	private JSONObject jsonParameters;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/**
	 * Where the macro starts in the text.
	 */
	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	/**
	 * Where the text after the macro starts.
	 */
	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public JSONObject getJsonParameters() {
		return jsonParameters;
	}

	public void setJsonParameters(JSONObject jsonParameters) {
		this.jsonParameters = jsonParameters;
	}

	@Override
	public String toString() {
		return tagName + "[" + startIndex + "," + endIndex + "]" + (jsonParameters == null ? "" : jsonParameters.toString());
	}
}
