package com.pribevan.track.macro.person;

/**
 * The macro that names a person in a text: "[{person {personID:"1"}/}]", shown as an element
 * of the HTML class of this macro.
 */
public class MacroPerson {

	public static final String TAG_NAME = "person";

	public static final String PARAM_PERSON_ID = "personID";

	/**
	 * The HTML class of the element that shows the macro
	 */
	public String getHTMLClassName() {
		return "macroPerson";
	}
}
