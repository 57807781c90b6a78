package com.pribevan.track.item.consInf;

import com.pribevan.track.resources.LocalizeUtil;

import java.util.Locale;

/**
 * The roles a person may have for an item: responsible, accountable, consulted, informed.
 */
public interface RaciRole {
	String RESPONSIBLE = "r";
	String ACCOUNTABLE = "a";
	String CONSULTANT = "c";
	String INFORMANT = "i";

	/**
	 * The localized name of the role (r, a, c or i).
	 */
	default String getRoleName(String raciRole, Locale locale) {
		return LocalizeUtil.getLocalizedTextFromApplicationResources("item.raci." + raciRole, locale);
	}
}
