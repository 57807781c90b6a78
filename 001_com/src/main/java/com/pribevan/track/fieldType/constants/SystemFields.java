/*
 * Holds the fixed TFIELD IDs of the system fields. They are int constants, so they can serve as
 * switch case labels. Some of them also have Integer copies that compare by equals with boxed
 * field IDs.
 */
package com.pribevan.track.fieldType.constants;

/**
 * The IDs of the system fields (the TFIELD rows that the item's own columns stand for).
 */
public final class SystemFields {
	/**
	 * The IDs are not contiguous: 3, 9, 22, 26, 28, 31, 32, 35 and 39 have no constant here. WBS
	 * (27) is declared after 34, so the order of the declarations says nothing about the values.
	 */
	public static final int PROJECT = 1;
	public static final int ISSUETYPE = 2;
	public static final int STATE = 4;
	public static final int MANAGER = 5;
	public static final int RESPONSIBLE = 6;
	public static final int RELEASENOTICED = 7;
	public static final int RELEASESCHEDULED = 8;
	public static final int PRIORITY = 10;
	public static final int SEVERITY = 11;
	public static final int ISSUENO = 12;
	public static final int ORIGINATOR = 13;
	public static final int CREATEDATE = 14;
	public static final int LASTMODIFIEDDATE = 15;
	public static final int SUPERIORWORKITEM = 16;
	public static final int SYNOPSIS = 17;
	public static final int BUILD = 18;
	public static final int STARTDATE = 19;
	public static final int ENDDATE = 20;
	public static final int DESCRIPTION = 21;
	public static final int COMMENT = 23;
	public static final int CHANGEDBY = 24;
	public static final int ARCHIVELEVEL = 25;
	public static final int TOP_DOWN_START_DATE = 29;
	public static final int TOP_DOWN_END_DATE = 30;
	public static final int DURATION = 33;
	public static final int TOP_DOWN_DURATION = 34;
	public static final int WBS = 27;
	/**
	 * Whether the item is the head of its versions (Boolean), its version number and the item
	 * its versions share, and the name of a version of the item.
	 */
	public static final int ISHEAD = 36;
	public static final int VERSIONNO = 37;
	public static final int CROSSVERSIONITEMID = 38;
	public static final int VERSIONNAME = 40;

	/**
	 * Only 14 of the IDs have boxed copies. Every value lies in -128..127, so autoboxing yields
	 * Integer's cached instances, but equals is the comparison that holds for any Integer.
	 */
	public static final Integer INTEGER_PROJECT = PROJECT;
	public static final Integer INTEGER_ISSUETYPE = ISSUETYPE;
	public static final Integer INTEGER_STATE = STATE;
	public static final Integer INTEGER_SUPERIORWORKITEM = SUPERIORWORKITEM;
	public static final Integer INTEGER_STARTDATE = STARTDATE;
	public static final Integer INTEGER_ENDDATE = ENDDATE;
	public static final Integer INTEGER_DESCRIPTION = DESCRIPTION;
	public static final Integer INTEGER_COMMENT = COMMENT;
	public static final Integer INTEGER_ARCHIVELEVEL = ARCHIVELEVEL;
	public static final Integer INTEGER_TOP_DOWN_START_DATE = TOP_DOWN_START_DATE;
	public static final Integer INTEGER_TOP_DOWN_END_DATE = TOP_DOWN_END_DATE;
	public static final Integer INTEGER_DURATION = DURATION;
	public static final Integer INTEGER_TOP_DOWN_DURATION = TOP_DOWN_DURATION;
	public static final Integer INTEGER_WBS = WBS;

	/**
	 * Together with the final class, the private constructor leaves the constants as the only use.
	 */
	private SystemFields() {
	}
}
