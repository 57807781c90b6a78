/*
 * Read-only holder for a TQL filter's id and name, with HTML-escaped and Java-string-escaped forms
 * of the name computed once in the constructor for use in pages and scripts.
 */
package com.pribevan.track.tql;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Bean for the TqlFilter. All values are fixed.
 *
 */
public class TqlFilterBean {

	private String id = "";
	private String name = "";
	private String nameHtmlEscaped = "";
	private String nameJavaScriptEscaped = "";

	public TqlFilterBean(String id, String name) {
		this.id = id;
		this.name = name;
		// Both commons-lang escape methods return null for a null name, so the escaped fields are
		// then null too.
		this.nameHtmlEscaped = StringEscapeUtils.escapeHtml(name);
		this.nameJavaScriptEscaped = StringEscapeUtils.escapeJava(name);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNameHtmlEscaped() {
		return nameHtmlEscaped;
	}

	public String getNameJavaScriptEscaped() {
		return nameJavaScriptEscaped;
	}
}
