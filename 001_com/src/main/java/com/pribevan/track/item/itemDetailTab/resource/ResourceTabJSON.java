/*
 * Builds JSON text by hand for the resource tab, appending fields into StringBuilders with
 * JSONUtility helpers. encodeAssignmentsTO turns a list of assignment transfer objects into an
 * array, each element produced by encodeAssignmentTO. encodeAddEditResAssignment builds the
 * success-wrapped payload for the assign or edit dialog: an existing or implicit responsible
 * assignment is encoded with a form-field prefix, while a new assignment gets the watcher flags
 * and a picker list from encodeResourcePickerData.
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
	 * Writes the brackets, braces and commas itself; an empty list gives "[]", and a comma is
	 * appended only while another element follows.
	 */
	public static String encodeAssignmentsTO(List<ResourceToItemAssignmentTO> assignments) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
			Iterator<ResourceToItemAssignmentTO> it = assignments.iterator();
			while(it.hasNext()) {
				ResourceToItemAssignmentTO assignemnt = it.next();
				sb.append("{");
				sb.append(encodeAssignmentTO(assignemnt, null));
				sb.append("}");
				if(it.hasNext()) {
					sb.append(",");
				}
			}
		sb.append("]");
		return sb.toString();
	}
	
	
	/**
	 * With a null prefix the keys are plain, as in the grid array; the dialog passes
	 * "resourceToItemAssignment." so a key becomes, for example,
	 * "resourceToItemAssignment.percentage".
	 */
	public static String encodeAssignmentTO(ResourceToItemAssignmentTO assignment, String prefix) {
		if(prefix == null) {
			prefix = "";
		}
		
		StringBuilder sb = new StringBuilder();
		
		JSONUtility.appendIntegerValue(sb, prefix + "id", assignment.getId());
		JSONUtility.appendIntegerValue(sb, prefix + "resourceID", assignment.getResourceID());
		JSONUtility.appendStringValue(sb, prefix + "resourceTypeName", assignment.getResourceTypeName());
		JSONUtility.appendStringValue(sb, prefix + "resourceName", assignment.getResourceName());
		JSONUtility.appendBooleanValue(sb, prefix + "responsibleResource", assignment.isResponsibleResource());
		Integer percentage = assignment.getPercentage();
		// The percentage is sent as text with a percent sign: 50 becomes "50%", and a null
		// percentage becomes "0%".
		JSONUtility.appendStringValue(sb, prefix + "percentage", percentage!=null ? percentage + "%" : "0%");
		JSONUtility.appendStringValue(sb, prefix + "costCode", assignment.getCostCode());
		JSONUtility.appendStringValue(sb,  prefix + "avatar", assignment.getResourceAvatarSrc());
		// costPlan goes last with the extra true flag, which the other encoders pass only on the
		// final field before a closing brace.
		JSONUtility.appendStringValue(sb, prefix + "costPlan", assignment.getCostPlan(), true);
		
		return sb.toString();
	}

	/**
	 * Encodes a list of resource bean in a format which can be used by the straightEntryGrid in
	 * a resource picker (for editting existing resource assignment)
	 * //Some resource pickers requires "id"-s or "values" to be "label"-s and some others "id" to be "valueField" and "label" to be "displayField"
	 * @param resources
	 * @return
	 */
	public static String encodeResourcePickerData(List<TResourceBean> resources) { 
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		if(resources != null && !resources.isEmpty()) {
			Iterator<TResourceBean> it = resources.iterator();
			while(it.hasNext()) {
				TResourceBean bean = it.next();
				sb.append("{");
				JSONUtility.appendIntegerValue(sb, "id", bean.getObjectID());
				JSONUtility.appendStringValue(sb, "label", bean.getName(), true);
				sb.append("}");
				if(it.hasNext()) {
					sb.append(",");
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	public static String encodeAddEditResAssignment(Integer resourceAssignmentID, List<TResourceBean> allAssignedResourceBeanToProject, 
			boolean includeAsConsulted, boolean includeAsInformed) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		sb.append("\"data\": {");
		// A non-null ID means editing: a stored assignment's values are loaded, while the implicit
		// responsible ID -100 gets empty costs and 100 percent, like the synthetic row in the
		// assignment list.
		if(resourceAssignmentID != null) {
			ResourceToItemAssignmentTO resAssTO;
			if(!resourceAssignmentID.equals(ResourceTabBL.DEFAULT_RESPONSIBLE_ASSIGNMENT_ID)) {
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
			sb.append(encodeAssignmentTO(resAssTO, "resourceToItemAssignment."));
		} else {
			// For a new assignment the flags preselect the watcher options and the resource list
			// feeds the picker.
			JSONUtility.appendBooleanValue(sb, "includeAsConsulted", includeAsConsulted);
			JSONUtility.appendBooleanValue(sb, "includeAsInformed", includeAsInformed);
			JSONUtility.appendJSONValue(sb, "resourceToItemAssignment.resources", encodeResourcePickerData(allAssignedResourceBeanToProject), true);
		}
		sb.append("}");
		sb.append("}");
		return sb.toString();
	}

}
