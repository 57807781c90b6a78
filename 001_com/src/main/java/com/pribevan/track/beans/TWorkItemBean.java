package com.pribevan.track.beans;

import com.pribevan.track.fieldType.constants.SystemFields;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of the TWORKITEM table, with the values of its custom fields.
 */
public class TWorkItemBean extends com.pribevan.track.beans.base.BaseTWorkItemBean implements Serializable {

	private static final long serialVersionUID = 600L;

	public static final int ARCHIVE_LEVEL_UNARCHIVED = 0;
	public static final int ARCHIVE_LEVEL_ARCHIVED = 1;
	public static final int ARCHIVE_LEVEL_DELETED = 2;

	/**
	 * The values of the custom fields by field ID.
	 */
	private Map<Integer, Object> customAttributeValues = new HashMap<>();

	public Map<Integer, Object> getCustomAttributeValues() {
		return customAttributeValues;
	}

	/**
	 * The value of a field: the item's own column for a system field, else the custom value.
	 */
	public Object getAttribute(Integer fieldID) {
		if (fieldID == null) {
			return null;
		}
		switch (fieldID) {
		case SystemFields.PROJECT:
			return getProjectID();
		case SystemFields.ISSUETYPE:
			return getListTypeID();
		case SystemFields.STATE:
			return getStateID();
		case SystemFields.MANAGER:
			return getOwnerID();
		case SystemFields.RESPONSIBLE:
			return getResponsibleID();
		case SystemFields.RELEASENOTICED:
			return getReleaseNoticedID();
		case SystemFields.RELEASESCHEDULED:
			return getReleaseScheduledID();
		case SystemFields.PRIORITY:
			return getPriorityID();
		case SystemFields.SEVERITY:
			return getSeverityID();
		case SystemFields.ISSUENO:
			return getObjectID();
		case SystemFields.ORIGINATOR:
			return getOriginatorID();
		case SystemFields.CREATEDATE:
			return getCreated();
		case SystemFields.LASTMODIFIEDDATE:
			return getLastEdit();
		case SystemFields.SUPERIORWORKITEM:
			return getSuperiorworkitem();
		case SystemFields.SYNOPSIS:
			return getSynopsis();
		case SystemFields.BUILD:
			return getBuild();
		case SystemFields.STARTDATE:
			return getStartDate();
		case SystemFields.ENDDATE:
			return getEndDate();
		case SystemFields.DESCRIPTION:
			return getDescription();
		case SystemFields.CHANGEDBY:
			return getChangedByID();
		case SystemFields.ARCHIVELEVEL:
			return getArchiveLevel();
		case SystemFields.TOP_DOWN_START_DATE:
			return getTopDownStartDate();
		case SystemFields.TOP_DOWN_END_DATE:
			return getTopDownEndDate();
		case SystemFields.DURATION:
			return getDuration();
		case SystemFields.TOP_DOWN_DURATION:
			return getTopDownDuration();
		case SystemFields.WBS:
			return getWBSOnLevel();
		default:
			return customAttributeValues.get(fieldID);
		}
	}
}
