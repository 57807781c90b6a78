/*
 * Holds a saved query for page rendering, computing HTML- and JavaScript-escaped forms of the name
 * and the query once in the constructor so the getters return ready-escaped text. The deletable
 * flag is rendered as one of two strings decoded at class load.
 */
package com.pribevan.track.tql;

import org.apache.commons.lang.StringEscapeUtils;

public class TqlBean {
	private String idText = ""; 
	private String extra = "";
	private String name = ""; 
	private String nameHtmlEscaped = "";
	private String nameJavaScriptEscaped = "";
	private String query = "";  	
	private String queryHtmlEscaped = "";
	private String queryJavaScriptEscaped = "";
	private boolean deletable= false;
	
	/**
	 * Escaping happens only here, so every escaped getter reflects the constructor arguments. The
	 * commons-lang escapers return null for null input.
	 */
	public TqlBean(int id, String name, String query, boolean deletable){
		// The numeric id is kept only as text, so 42 is returned as "42".
		this.idText = Integer.toString(id); 
		this.name = name;
		this.nameHtmlEscaped = StringEscapeUtils.escapeHtml(name);
		this.nameJavaScriptEscaped = StringEscapeUtils.escapeJavaScript(name);
		
		this.query = query;
		this.queryHtmlEscaped = StringEscapeUtils.escapeHtml(query);
		this.queryJavaScriptEscaped = StringEscapeUtils.escapeJavaScript(query);
		
		this.deletable = deletable;
	}
	
	public String getId(){return idText;}
	
	public String getName(){return name;}	
	public String getNameHtmlEscaped(){return nameHtmlEscaped;}	
	public String getNameJavaScriptEscaped(){return nameJavaScriptEscaped;}	
	
	public String getQuery(){return query;}	
	public String getQueryHtmlEscaped(){return queryHtmlEscaped;}	
	public String getQueryJavaScriptEscaped(){return queryJavaScriptEscaped;}	
	
	/**
	 * Returns strings[0] when deletable and strings[1] otherwise.
	 */
	public String getIsUserAllowedToDeleteThisEntry(){return deletable?((String[]) strings)[0]:((String[]) strings)[1];}
	private static String[] strings = {
		decode(""), decode("")
	};

	// xor-decodes a protected string literal
	private static String decode(String encoded) {
		// The XOR key cycles by i % 5, so index 6 uses 61.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 61;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 113;
					break;
				default:
					key = 29;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
