package com.pribevan.track.beans;

import com.pribevan.track.fieldType.constants.SystemFields;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * An item of the TWORKITEM table, with the values of its custom fields.
 */
public class TWorkItemBean extends com.pribevan.track.beans.base.BaseTWorkItemBean implements Serializable, ILabelBean {

	private static final long serialVersionUID = 600L;

	public static final int ARCHIVE_LEVEL_UNARCHIVED = 0;
	public static final int ARCHIVE_LEVEL_ARCHIVED = 1;
	public static final int ARCHIVE_LEVEL_DELETED = 2;

	/**
	 * The values of the custom fields by field ID.
	 */
	private Map<Integer, Object> customAttributeValues = new HashMap<>();

	/**
	 * A comment to add to the item when it is saved (not a column), null for none.
	 */
	private String comment;

	public Map<Integer, Object> getCustomAttributeValues() {
		return customAttributeValues;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * What a copy of the item (a version) takes along; not stored.
	 */
	private boolean deepCopy;
	private boolean copyAttachments;
	private boolean copyInlineAttachments;
	private boolean copyWatchers;
	private boolean copyChildren;

	/**
	 * Whether the item is the current state (the head) rather than a stored version of it; an
	 * item that was never versioned is its own head.
	 */
	public boolean isHead() {
		return !"N".equals(getIsHead());
	}

	public void setHead(boolean head) {
		setIsHead(head ? "Y" : "N");
	}

	/**
	 * Whether the item was made in a branch or baseline and is not of the master branch.
	 */
	public boolean isBranchOrBaseline() {
		return "Y".equals(getIsBranchOrBaseline());
	}

	public boolean isArchived() {
		return getArchiveLevel() != null && getArchiveLevel() == ARCHIVE_LEVEL_ARCHIVED;
	}

	public boolean isDeleted() {
		return getArchiveLevel() != null && getArchiveLevel() == ARCHIVE_LEVEL_DELETED;
	}

	/**
	 * The item's title, as its label.
	 */
	@Override
	public String getLabel() {
		return getSynopsis();
	}

	public boolean isDeepCopy() {
		return deepCopy;
	}

	public void setDeepCopy(boolean deepCopy) {
		this.deepCopy = deepCopy;
	}

	public boolean isCopyAttachments() {
		return copyAttachments;
	}

	public void setCopyAttachments(boolean copyAttachments) {
		this.copyAttachments = copyAttachments;
	}

	public boolean isCopyInlineAttachments() {
		return copyInlineAttachments;
	}

	public void setCopyInlineAttachments(boolean copyInlineAttachments) {
		this.copyInlineAttachments = copyInlineAttachments;
	}

	public boolean isCopyWatchers() {
		return copyWatchers;
	}

	public void setCopyWatchers(boolean copyWatchers) {
		this.copyWatchers = copyWatchers;
	}

	public boolean isCopyChildren() {
		return copyChildren;
	}

	public void setCopyChildren(boolean copyChildren) {
		this.copyChildren = copyChildren;
	}

	/**
	 * A new item (without ID) with the values of this one, custom values and copy flags
	 * included.
	 */
	public TWorkItemBean copyDeep() {
		TWorkItemBean copy = new TWorkItemBean();
		for (java.lang.reflect.Method getter : com.pribevan.track.beans.base.BaseTWorkItemBean.class.getDeclaredMethods()) {
			String name = getter.getName();
			Class<?> type = getter.getReturnType();
			// the values of the columns only: a related bean's setter would set its column too
			boolean columnValue = type.isPrimitive() || type.getName().startsWith("java.lang.") || Date.class.isAssignableFrom(type);
			if (name.startsWith("get") && columnValue && getter.getParameterCount() == 0 && java.lang.reflect.Modifier.isPublic(getter.getModifiers())) {
				try {
					java.lang.reflect.Method setter = com.pribevan.track.beans.base.BaseTWorkItemBean.class
							.getMethod("set" + name.substring(3), getter.getReturnType());
					setter.invoke(copy, getter.invoke(this));
				} catch (ReflectiveOperationException e) {
					// a getter without a setter of its type: nothing to copy
				}
			}
		}
		copy.setObjectID(null);
		copy.setNew(true);
		copy.getCustomAttributeValues().putAll(customAttributeValues);
		copy.setDeepCopy(deepCopy);
		copy.setCopyAttachments(copyAttachments);
		copy.setCopyInlineAttachments(copyInlineAttachments);
		copy.setCopyWatchers(copyWatchers);
		copy.setCopyChildren(copyChildren);
		return copy;
	}

	/**
	 * Sets the value of a field: the item's own column for a system field, else the custom value.
	 */
	public void setAttribute(Integer fieldID, Object value) {
		switch (fieldID) {
		case SystemFields.PROJECT:
			setProjectID((Integer) value);
			break;
		case SystemFields.ISSUETYPE:
			setListTypeID((Integer) value);
			break;
		case SystemFields.STATE:
			setStateID((Integer) value);
			break;
		case SystemFields.MANAGER:
			setOwnerID((Integer) value);
			break;
		case SystemFields.RESPONSIBLE:
			setResponsibleID((Integer) value);
			break;
		case SystemFields.RELEASENOTICED:
			setReleaseNoticedID((Integer) value);
			break;
		case SystemFields.RELEASESCHEDULED:
			setReleaseScheduledID((Integer) value);
			break;
		case SystemFields.PRIORITY:
			setPriorityID((Integer) value);
			break;
		case SystemFields.SEVERITY:
			setSeverityID((Integer) value);
			break;
		case SystemFields.ORIGINATOR:
			setOriginatorID((Integer) value);
			break;
		case SystemFields.SUPERIORWORKITEM:
			setSuperiorworkitem((Integer) value);
			break;
		case SystemFields.SYNOPSIS:
			setSynopsis((String) value);
			break;
		case SystemFields.BUILD:
			setBuild((String) value);
			break;
		case SystemFields.STARTDATE:
			setStartDate((Date) value);
			break;
		case SystemFields.ENDDATE:
			setEndDate((Date) value);
			break;
		case SystemFields.DESCRIPTION:
			setDescription((String) value);
			break;
		case SystemFields.ARCHIVELEVEL:
			setArchiveLevel((Integer) value);
			break;
		case SystemFields.TOP_DOWN_START_DATE:
			setTopDownStartDate((Date) value);
			break;
		case SystemFields.TOP_DOWN_END_DATE:
			setTopDownEndDate((Date) value);
			break;
		case SystemFields.DURATION:
			setDuration((Double) value);
			break;
		case SystemFields.TOP_DOWN_DURATION:
			setTopDownDuration((Double) value);
			break;
		case SystemFields.VERSIONNAME:
			setVersionName((String) value);
			break;
		case SystemFields.ISHEAD:
			setHead(!Boolean.FALSE.equals(value));
			break;
		case SystemFields.VERSIONNO:
			setVersionNo((Integer) value);
			break;
		case SystemFields.CROSSVERSIONITEMID:
			setCrossVersionItemID((Integer) value);
			break;
		case SystemFields.ISSUENO:
		case SystemFields.CREATEDATE:
		case SystemFields.LASTMODIFIEDDATE:
		case SystemFields.CHANGEDBY:
			// set by the system when the item is saved
			break;
		default:
			customAttributeValues.put(fieldID, value);
		}
	}

	/**
	 * Sets the values of one part (parameter code) of a composite field.
	 */
	@SuppressWarnings("unchecked")
	public void setAttribute(Integer fieldID, int parameterCode, Object[] values) {
		Object composite = customAttributeValues.get(fieldID);
		if (!(composite instanceof Map)) {
			composite = new HashMap<Integer, Object[]>();
			customAttributeValues.put(fieldID, composite);
		}
		((Map<Integer, Object[]>) composite).put(parameterCode, values);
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
		case SystemFields.VERSIONNAME:
			return getVersionName();
		case SystemFields.ISHEAD:
			return isHead();
		case SystemFields.VERSIONNO:
			return getVersionNo();
		case SystemFields.CROSSVERSIONITEMID:
			return getCrossVersionItemID();
		default:
			return customAttributeValues.get(fieldID);
		}
	}

	/**
	 * The value of a field, of the parameter of a composite field (null: the field's own value).
	 */
	public Object getAttribute(Integer fieldID, Integer parameterCode) {
		Object value = getAttribute(fieldID);
		if (parameterCode != null && value instanceof Map) {
			return ((Map<?, ?>) value).get(parameterCode);
		}
		return value;
	}

	public boolean isArchivedOrDeleted() {
		return isArchived() || isDeleted();
	}
}
