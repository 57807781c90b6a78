/*
 * Builds JSON text by hand for the resource tab: an array of assignment rows, a picker list of
 * resources, and the add/edit dialog payload. encodeAssignmentTO writes the fields without
 * enclosing braces, and its callers wrap them. Its prefix lets the dialog payload use dotted keys
 * such as "resourceToItemAssignment.costCode". A comma is appended only while the iterator still
 * has elements, so no trailing comma appears.
 */
package com.pribevan.track.item.itemDetailTab.resource;

import com.pribevan.track.beans.TItemResourceBean;
import com.pribevan.track.beans.TResourceBean;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.resourceManager.ItemResourceBL;

import java.util.Iterator;
import java.util.List;

public class ResourceTabJSON {
	
	/**
	 * Each row's fields are wrapped in braces; an empty list gives "[]".
	 */
	public static String encodeAssignmentsTO(List<ResourceToItemAssignmentTO> assignments) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		Iterator<ResourceToItemAssignmentTO> it = assignments.iterator();
		while (it.hasNext()) {
			ResourceToItemAssignmentTO assignemnt = it.next();
			sb.append("{");
			sb.append(encodeAssignmentTO(assignemnt, null));
			sb.append("}");
			if (it.hasNext()){
				sb.append(",");
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * A null prefix gives plain keys such as "id" and "costCode".
	 */
	public static String encodeAssignmentTO(ResourceToItemAssignmentTO assignment, String prefix) {
		if (prefix == null) {
			prefix = "";
		}
		StringBuilder sb = new StringBuilder();
		JSONUtility.appendIntegerValue(sb, prefix + "id", assignment.getId());
		JSONUtility.appendIntegerValue(sb, prefix + "resourceID", assignment.getResourceID());
		JSONUtility.appendStringValue(sb, prefix + "resourceTypeName", assignment.getResourceTypeName());
		JSONUtility.appendStringValue(sb, prefix + "resourceName", assignment.getResourceName());
		Integer percentage = assignment.getPercentage();
		// Percentage is sent as text with a percent sign, for example 40 becomes "40%", and null
		// becomes "0%".
		JSONUtility.appendStringValue(sb, prefix + "percentage", percentage!=null ? percentage + "%" : "0%");
		JSONUtility.appendStringValue(sb, prefix + "costCode", assignment.getCostCode());
		JSONUtility.appendStringValue(sb, prefix + "resourceTypeIconCls", assignment.getResourceTypeIconCls());
		JSONUtility.appendStringValue(sb, prefix + "costPlan", assignment.getCostPlan(), true);
		return sb.toString();
	}
	
	/**
	 * Gets the Json for resource picker
	 */
	public static String encodeResourcePickerData(List<TResourceBean> resources) {
		// Each resource becomes an object with id and label; a null or empty list gives "[]".
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if (resources!=null && !resources.isEmpty()) {
			Iterator<TResourceBean> it = resources.iterator();
			while (it.hasNext()) {
				TResourceBean bean = it.next();
				sb.append("{");
				JSONUtility.appendIntegerValue(sb, "id", bean.getObjectID());
				JSONUtility.appendStringValue(sb, "label", bean.getName(), true);
				sb.append("}");
				if (it.hasNext()){
					sb.append(",");
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * The payload is always marked success, because validation happens in the caller. With an
	 * assignment id, it loads the stored row again, or uses the default values for the sentinel,
	 * into prefixed fields. Without one, it carries the checkbox defaults and the picker list,
	 * which the shown caller fills with resources not yet on the item.
	 */
	public static String encodeAddEditResAssignment(Integer resourceAssignmentID, 
		List<TResourceBean> allAssignedResourceBeanToProject, boolean includeAsConsulted, boolean includeAsInformed) {		
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		sb.append("\"data\": {");
		if (resourceAssignmentID != null) {
			ResourceToItemAssignmentTO resAssTO;
			if (!resourceAssignmentID.equals(ResourceTabBL.DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
				TItemResourceBean itemResourceBean = ItemResourceBL.loadByPrimaryKey(resourceAssignmentID);
				resAssTO = new ResourceToItemAssignmentTO();
				resAssTO.setCostCode(itemResourceBean.getCostCode());
				resAssTO.setCostPlan(itemResourceBean.getCostPlan());
				resAssTO.setPercentage(itemResourceBean.getPercentage());
			} else {
				resAssTO = new ResourceToItemAssignmentTO();
				resAssTO.setCostCode("");
				resAssTO.setCostPlan("");
				resAssTO.setPercentage(ResourceTabBL.DEFAULT_RESPONSIBLE_ASSIGNMENT_PERCENTAGE);
			}			
			sb.append(encodeAssignmentTO(resAssTO,"resourceToItemAssignment."));
		} else {
			JSONUtility.appendBooleanValue(sb, "includeAsConsulted", includeAsConsulted);
			JSONUtility.appendBooleanValue(sb, "includeAsInformed", includeAsInformed);
			JSONUtility.appendJSONValue(sb, "resourceToItemAssignment.resources", 
				encodeResourcePickerData(allAssignedResourceBeanToProject),true);
		}		
		// The first brace closes "data" and the second closes the outer object.
		sb.append("}");
		sb.append("}");
		return sb.toString();
	}
}
