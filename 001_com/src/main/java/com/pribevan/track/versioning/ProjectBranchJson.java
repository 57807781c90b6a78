/*
 * Builds JSON text by hand for branches. encodeBranches joins one encodeBranch object per bean
 * into an array, with a comma only between elements. encodeAddEditDelete wraps that array as
 * data.branches in a success envelope, and ProjectBaselineJson reuses encodeBranches for the same
 * shape.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.beans.TProjectBranchBean;
import com.pribevan.track.json.JSONUtility;

import java.util.Iterator;
import java.util.List;

public class ProjectBranchJson {
	public static String encodeBranches(List<TProjectBranchBean> branches) {
		String iconCls = ProjectBranchBL.ICON_CLS;
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		// A null or empty list yields "[]".
		if (branches != null && !branches.isEmpty()) {
			for (Iterator<TProjectBranchBean> iterator = branches.iterator(); iterator.hasNext();) {
				TProjectBranchBean branch = iterator.next();
				sb.append(encodeBranch(branch, iconCls));
				if (iterator.hasNext()) {
					sb.append(",");
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public static String encodeBranch(TProjectBranchBean branch, String iconCls) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		JSONUtility.appendIntegerValue(sb, "id", branch.getObjectID());
		JSONUtility.appendStringValue(sb, "name", branch.getName());
		// encodeBranches always passes ICON_CLS; a null iconCls omits the field.
		if (iconCls != null) {
			JSONUtility.appendStringValue(sb, "iconCls", iconCls);
		}
		JSONUtility.appendBooleanValue(sb, "inheritMode", branch.getInheritModeBoolean());				
		// description is the last field, so it is the call that receives the extra true argument.
		JSONUtility.appendStringValue(sb, "description", branch.getDescription(), true);				
		sb.append("}");
		return sb.toString();
	}
	
	public static String encodeAddEditDelete(List<TProjectBranchBean> branches, String iconCls) {

		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		// The result has the shape {"success":true,"data":{"branches":[...]}}, which matches
		// ProjectBaselineJson.encodeAddEditDelete.
		sb.append("\"data\": {");
		JSONUtility.appendJSONValue(sb, "branches", encodeBranches(branches),true);
		sb.append("}");
		sb.append("}");

		return sb.toString();
	}
}
