package com.pribevan.track.admin.customize.lists;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.customize.lists.systemOption.PersonConfigBL;
import com.pribevan.track.fieldType.constants.SystemFields;

/**
 * The lists whose options a field offers.
 */
public class ListBL {

	private ListBL() {
	}

	/**
	 * The business logic of the options of the field's list; null if the field's options have no
	 * business logic of their own (the option ID does not matter for the system lists).
	 */
	public static OptionBaseBL getOptionBaseInstance(Integer fieldID, Integer optionID) {
		if (fieldID != null && fieldID.intValue() == SystemFields.ISSUETYPE) {
			return IssueTypeBL.getInstance();
		}
		if (fieldID != null && (fieldID.intValue() == SystemFields.MANAGER || fieldID.intValue() == SystemFields.RESPONSIBLE
				|| fieldID.intValue() == SystemFields.ORIGINATOR || fieldID.intValue() == SystemFields.CHANGEDBY)) {
			return PersonConfigBL.getInstance();
		}
		return null;
	}
}
