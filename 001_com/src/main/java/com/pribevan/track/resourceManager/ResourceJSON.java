/*
 * Builds JSON text by hand for the resource manager: encodeResource turns resources into an array
 * of row objects, and loadAddEdit wraps the form data in an object with success and data. Both use
 * appendResourceFields, which writes the same members with a name prefix: empty for rows and the
 * resource prefix for the form. Each array and object is assembled in a StringBuilder, and a comma
 * is added before every entry after the first.
 */
package com.pribevan.track.resourceManager;

import com.pribevan.track.beans.ILabelBean;
import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resourceCalendar.CalendarBL;
import com.pribevan.track.resourceCalendar.ResourceBL.ResourceType;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.IntegerStringIconCls;

import java.util.List;
import java.util.Locale;

/**
 * The JSON of the resource manager: the resource rows (the fields of ResourceLayout) and the
 * data of the add/edit form.
 */
public class ResourceJSON {

	private ResourceJSON() {
	}

	/**
	 * The resources as rows; the one with selectedResourceID (may be null) is marked selected.
	 */
	public static String encodeResource(List<TResourceBean> resources, Integer selectedResourceID, Locale locale) {
		// The builder holds only "[" at first, so inside the loop a length above 1 means a row is
		// already written and needs a comma.
		StringBuilder sb = new StringBuilder("[");
		if (resources != null) {
			for (TResourceBean resourceBean : resources) {
				if (sb.length() > 1) {
					sb.append(",");
				}
				sb.append("{");
				appendResourceFields(sb, resourceBean, "", locale);
				// Each resource must have an ID; equals is false for a null selectedResourceID, so
				// then no row is marked selected.
				JSONUtility.appendBooleanValue(sb, "selected", resourceBean.getObjectID().equals(selectedResourceID), true);
				sb.append("}");
			}
		}
		return sb.append("]").toString();
	}

	/**
	 * Writes members only, without braces, so callers open and close the object and add any
	 * members after these; prefix goes before every member name.
	 */
	private static void appendResourceFields(StringBuilder sb, TResourceBean resourceBean, String prefix, Locale locale) {
		JSONUtility.appendIntegerValue(sb, prefix + "id", resourceBean.getObjectID());
		JSONUtility.appendStringValue(sb, prefix + "name", resourceBean.getName());
		JSONUtility.appendStringValue(sb, prefix + "description", resourceBean.getDescription());
		JSONUtility.appendIntegerValue(sb, prefix + "resourceType", resourceBean.getResourceType());
		// Label and icon class are written only when the number matches a ResourceType; an unknown
		// number still sends resourceType.
		ResourceType type = resourceBean.getResourceType() == null ? null : ResourceType.valueOf(resourceBean.getResourceType());
		if (type != null) {
			JSONUtility.appendStringValue(sb, prefix + "resourceTypeLabel", LocalizeUtil.getLocalizedTextFromApplicationResources(type.getLabelKey(), locale));
			JSONUtility.appendStringValue(sb, prefix + "iconCls", type.getIconCls());
		}
		// Double values are sent as strings through toString, or null when unset; a capacity of
		// 8.0 is sent as "8.0".
		JSONUtility.appendStringValue(sb, prefix + "capacity", toString(resourceBean.getCapacity()));
		JSONUtility.appendStringValue(sb, prefix + "initials", resourceBean.getInitials());
		JSONUtility.appendStringValue(sb, prefix + "assetID", resourceBean.getAssetId());
		JSONUtility.appendStringValue(sb, prefix + "group", resourceBean.getResourceGroup());
		JSONUtility.appendStringValue(sb, prefix + "code", resourceBean.getResourceCode());
		JSONUtility.appendStringValue(sb, prefix + "hoursePerWorkingDay", toString(resourceBean.getHoursPerWorkDay()));
		// The person goes out under manager, and the name is added only when a person is set and
		// LookupContainer finds it.
		JSONUtility.appendIntegerValue(sb, prefix + "manager", resourceBean.getPerson());
		TPersonBean personBean = resourceBean.getPerson() == null ? null : LookupContainer.getPersonBean(resourceBean.getPerson());
		if (personBean != null) {
			JSONUtility.appendStringValue(sb, prefix + "managerName", personBean.getName());
		}
		JSONUtility.appendIntegerValue(sb, prefix + "calendar", resourceBean.getCalendar());
	}

	private static String toString(Double value) {
		return value == null ? null : value.toString();
	}

	/**
	 * The add/edit form: the resource's fields (none for a new one), the types and managers to
	 * choose from and the calendars.
	 */
	public static String loadAddEdit(TResourceBean resourceBean, boolean massEdit, Locale locale,
			List<IntegerStringIconCls> resourceTypeList, List<ILabelBean> personList) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		StringBuilder data = new StringBuilder("{");
		// For a new resource or a mass edit no resource fields are written, so the form starts
		// empty.
		if (resourceBean != null && !massEdit) {
			appendResourceFields(data, resourceBean, ResourceManagerBL.JSON_FIELDS.RESOURCE_PREFIX, locale);
		}
		JSONUtility.appendJSONValue(data, ResourceManagerBL.JSON_FIELDS.RESOURCE_TYPES, encodeTypes(resourceTypeList));
		JSONUtility.appendJSONValue(data, ResourceManagerBL.JSON_FIELDS.RESOURCE_MANAGERS, JSONUtility.encodeILabelBeanList(personList));
		// Every calendar is offered, whatever the resource's type.
		List<TCalendarBean> calendars = CalendarBL.loadAll();
		StringBuilder calendarData = new StringBuilder("[");
		for (TCalendarBean calendarBean : calendars) {
			if (calendarData.length() > 1) {
				calendarData.append(",");
			}
			calendarData.append("{");
			JSONUtility.appendIntegerValue(calendarData, "id", calendarBean.getObjectID());
			JSONUtility.appendStringValue(calendarData, "label", calendarBean.getName(), true);
			calendarData.append("}");
		}
		JSONUtility.appendJSONValue(data, ResourceManagerBL.JSON_FIELDS.CALENDAR_DATA, calendarData.append("]").toString(), true);
		JSONUtility.appendJSONValue(sb, "data", data.append("}").toString(), true);
		return sb.append("}").toString();
	}

	/**
	 * Each list entry becomes an object with its value as id, its label and its icon class.
	 */
	private static String encodeTypes(List<IntegerStringIconCls> types) {
		StringBuilder sb = new StringBuilder("[");
		for (IntegerStringIconCls type : types) {
			if (sb.length() > 1) {
				sb.append(",");
			}
			sb.append("{");
			JSONUtility.appendIntegerValue(sb, "id", type.getValue());
			JSONUtility.appendStringValue(sb, "label", type.getLabel());
			JSONUtility.appendStringValue(sb, "iconCls", type.getIconCls(), true);
			sb.append("}");
		}
		return sb.append("]").toString();
	}
}
