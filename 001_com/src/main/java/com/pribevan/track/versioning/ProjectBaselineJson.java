/*
 * Builds JSON text by hand for the baseline screens. encodeBaselines joins one encodeBaseline
 * object per bean into an array, with a comma only between elements. encodeAddEditDelete wraps the
 * branch array from ProjectBranchJson.encodeBranches in a success envelope.
 */
package com.pribevan.track.versioning;

import com.pribevan.track.beans.TProjectBaselineBean;
import com.pribevan.track.beans.TProjectBranchBean;
import com.pribevan.track.json.JSONUtility;

import java.util.Iterator;
import java.util.List;

public class ProjectBaselineJson {
	
	public static String encodeAddEditDelete(List<TProjectBranchBean> branches, String iconCls) {

		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		// The result has the shape {"success":true,"data":{"branches":[...]}}. The two closing
		// braces below end data and then the outer object.
		sb.append("\"data\": {");
		JSONUtility.appendJSONValue(sb, "branches", ProjectBranchJson.encodeBranches(branches),true);
		sb.append("}");
		sb.append("}");

		return sb.toString();
	}
	
	public static String encodeBaselines(List<TProjectBaselineBean> projectBaselineBeans) {
		String iconCls = ProjectBaselineBL.ICON_CLS;
		StringBuilder sb = new StringBuilder();

		sb.append("[");
		// A null or empty list yields "[]".
		if (projectBaselineBeans != null && !projectBaselineBeans.isEmpty()) {
			for (Iterator<TProjectBaselineBean> iterator = projectBaselineBeans.iterator(); iterator.hasNext();) {
				TProjectBaselineBean projectBaselineBean = iterator.next();
				sb.append(encodeBaseline(projectBaselineBean, iconCls));
				if (iterator.hasNext()) {
					sb.append(",");
				}
			}
		}
		sb.append("]");
		return sb.toString();
	}
	
	public static String encodeBaseline(TProjectBaselineBean projectBaselineBean, String iconCls) {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
			JSONUtility.appendIntegerValue(sb, "id", projectBaselineBean.getObjectID());
			JSONUtility.appendStringValue(sb, "name", projectBaselineBean.getName());
			JSONUtility.appendStringValue(sb, "description", projectBaselineBean.getDescription());
			// encodeBaselines always passes ProjectBaselineBL.ICON_CLS here; a null iconCls leaves
			// the field out.
			if (iconCls != null) {
				JSONUtility.appendStringValue(sb, "iconCls", iconCls);
			}
			// branchID is the last field, so it is the call that gets the extra true argument. A
			// baseline of the master carries a null branch, as set by ProjectBaselineBL.save.
			JSONUtility.appendIntegerValue(sb, "branchID", projectBaselineBean.getBranch(), true);
		sb.append("}");
		return sb.toString();
	}
}
