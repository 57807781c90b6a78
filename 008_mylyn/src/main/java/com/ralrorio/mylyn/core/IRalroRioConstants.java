/*
 * Collects constants shared by this package: numeric state flags and issue type ids, widths and
 * heights for text fields, value-type and field-type identifiers, attribute keys, URL fragments
 * and map keys. Fields declared in an interface are implicitly public, static and final. Even the
 * keys built by concatenation are compile-time constants that other classes read directly.
 */
package com.ralrorio.mylyn.core;

public interface IRalroRioConstants {

	/**
	 * The numeric values do not follow declaration order: ACTIVE is 0, CLOSED is 1 and INACTIVE is
	 * 2, so code should compare against the names rather than assume an ordering.
	 */
	public interface STATEFLAGS {
		int ACTIVE = 0;
		int INACTIVE = 2;
		int CLOSED = 1;
	}

	//max width     
	public static final int WIDTH_TEXT_SHORT    = 120;
	/**
	 * Integer and double fields get narrower widths than short text, and the long and rich text
	 * widths are paired with the heights declared below.
	 */
	public static final int WIDTH_TEXT_INTEGER  =  55;
	public static final int WIDTH_TEXT_DOUBLE   =  75;
	public static final int WIDTH_TEXT_LONG     = 250;

	public static final int WIDTH_TEXT_RICH     = 500;
	public static final int HEIGHT_TEXT_RICH    = 100;

	public static final int HEIGHT_TEXT_LONG    = 100;

	public static final String SEMICOLON = " :";

	//fieldValue types 
	public static final String TYPE_DOUBLE       = "double";
	/**
	 * The checkbox and double type names are plain words, while the radio type carries the same
	 * ralrorio. prefix as the attribute keys.
	 */
	public static final String TYPE_CHECK_BOX    = "checkbox";
	public static final String TYPE_SELECT_RADIO = "ralrorio.select.radio";

	// task attribute message field types
	public static final String FIELD_TYPE_CUSTOM_CHECK_BOX = "com.pribevan.track.fieldType.types.custom.CustomCheckBoxSingle";
	/**
	 * Every field type identifier shares one dotted prefix and differs only in its last segment,
	 * so the full string must match exactly.
	 */
	public static final String FIELD_TYPE_CUSTOM_SELECT_MULTIPLE = "com.pribevan.track.fieldType.types.custom.CustomSelectMultiple";
	public static final String FIELD_TYPE_CUSTOM_SELECT_PARENT_CHILD = "com.pribevan.track.fieldType.types.custom.CustomSelectParentChild";
	public static final String FIELD_TYPE_CUSTOM_SELECT_PARENT_CHILD_GRAND_CHILD = "com.pribevan.track.fieldType.types.custom.CustomSelectParentChildGrandchild";
	public static final String FIELD_TYPE_CUSTOM_SELECT_PARENT_CHILDREN = "com.pribevan.track.fieldType.types.custom.CustomSelectParentChilds";
	public static final String FIELD_TYPE_CUSTOM_SELECT_SIMPLE = "com.pribevan.track.fieldType.types.custom.CustomSelectSimple";
	public static final String FIELD_TYPE_CUSTOM_TEXT_AREA = "com.pribevan.track.fieldType.types.custom.CustomTextArea";
	public static final String FIELD_TYPE_CUSTOM_DATE = "com.pribevan.track.fieldType.types.custom.CustomTextBoxDate";
	public static final String FIELD_TYPE_CUSTOM_DOUBLE = "com.pribevan.track.fieldType.types.custom.CustomTextBoxDouble";
	public static final String FIELD_TYPE_CUSTOM_INTEGER = "com.pribevan.track.fieldType.types.custom.CustomTextBoxInteger";
	public static final String FIELD_TYPE_CUSTOM_TEXT = "com.pribevan.track.fieldType.types.custom.CustomTextBoxText";
	public static final String FIELD_TYPE_CUSTOM_USER = "com.pribevan.track.fieldType.types.custom.CustomUserPicker";

	/**
	 * Attribute keys share the ralrorio. prefix, and item-level keys add item. after it.
	 */
	public static final String ATTRIBUTE_SORT_ORDER = "ralrorio.sortOrder"; 
	public static final String ATTRIBUTE_PRIVATE = "ralrorio.private"; 
	public static final String ATTRIBUTE_QUERY_CUSTOM = "ralrorio.query.custom"; 
	public static final String ATTRIBUTE_CHILDREN_IDS = "ralrorio.item.children.ids"; 
	public static final String ATTRIBUTE_STATE_FLAG = "ralrorio.item.stateFlag"; 

	public static final String ATTRIBUTE_CONSULTANT = "ralrorio.item.consultant"; 
	public static final String ATTRIBUTE_INFORMANT = "ralrorio.item.informant"; 
	/**
	 * Plain keys without the prefix, pairing the available people and groups with the selected
	 * ones.
	 */
	public static final String PEOPLE = "people";
	public static final String GROUPS = "groups";
	public static final String SELECTED_PEOPLE = "selected.people";
	public static final String SELECTED_GROUPS = "selected.groups";

	public static final String ATTRIBUTE_TIME_AND_COST = "ralrorio.item.timeAndCost"; 
	/**
	 * Built from ATTRIBUTE_TIME_AND_COST, e.g. "ralrorio.item.timeAndCost.users".
	 */
	public static final String ATTRIBUTE_TIME_AND_COST_USERS = ATTRIBUTE_TIME_AND_COST+".users";
	/**
	 * Derived keys append a suffix to ATTRIBUTE_TIME_AND_COST, so .accounts gives
	 * ralrorio.item.timeAndCost.accounts, and changing the base key changes every derived key with
	 * it.
	 */
	public static final String ATTRIBUTE_TIME_AND_COST_ACCOUNTS = ATTRIBUTE_TIME_AND_COST+".accounts";
	/**
	 * Written as a literal rather than built from ATTRIBUTE_TIME_AND_COST, so its text does not
	 * follow changes to the base key.
	 */
	public static final String ATTRIBUTE_TIME_AND_COST_TIME_UNITS = "ralrorio.item. timeAndCost.timeUnits";
	public static final String ATTRIBUTE_TIME_AND_COST_BUDGET = ATTRIBUTE_TIME_AND_COST+".budget";
	public static final String ATTRIBUTE_TIME_AND_COST_COSTS = ATTRIBUTE_TIME_AND_COST+".costs";
	public static final String ATTRIBUTE_TIME_AND_COST_ESTIMATED_BUDGET = ATTRIBUTE_TIME_AND_COST+".estimatedBudget";

	public static final String ATTRIBUTE_ISSUE_TYPE_ID = "ralrorio.item.issueTypeID"; 

	/**
	 * Both fragments end in '=', so a work item id or key is appended directly to complete the
	 * query parameter.
	 */
	public static final String TASK_URL = "/printItem.action?workItemID=";
	public static final String TASK_HISTORY_URL = "/printItem.action?key=";

	/**
	 * A single path segment with no slashes, so callers join it to a base address themselves.
	 */
	public static final String REPOSITORY_SERVICE_PATHT = "services";

	/**
	 * Keys naming a person's id and full name.
	 */
	public static final String PERSON_ID = "personID";
	public static final String PERSON_FULL_NAME = "personFullName";

	/**
	 * Issue type ids run from 1 to 9 without gaps, and 0 is not assigned to any type.
	 */
	public static final int ISSUE_TYPE_PROBLEM_REPORT = 1;
	public static final int ISSUE_TYPE_REQUIREMENT_CHANGE = 2;
	public static final int ISSUE_TYPE_IMPLEMENTATION_ERROR = 3;
	public static final int ISSUE_TYPE_WORK_PACKAGE = 4;
	public static final int ISSUE_TYPE_ACTION_ITEM = 5;
	public static final int ISSUE_TYPE_MILESTONE = 6;
	public static final int ISSUE_TYPE_RISK = 7;
	public static final int ISSUE_TYPE_REQUIREMENTS = 8;
	public static final int ISSUE_TYPE_RELEASE_NOTES = 9;

}
