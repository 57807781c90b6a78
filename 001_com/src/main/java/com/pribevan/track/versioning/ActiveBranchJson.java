package com.pribevan.track.versioning;

import com.pribevan.track.beans.TActiveBranchBean;
import com.pribevan.track.beans.TProjectBranchBean;
import com.pribevan.track.json.JSONUtility;

import java.util.List;

/**
 * Encodes the data of the dialog that switches the branch or baseline a person works on.
 */
public class ActiveBranchJson {

	private ActiveBranchJson() {
	}

	/**
	 * The branches of the workspace and the branch and baseline the person works on (-1: the
	 * master branch).
	 */
	static String encodeLoadSwitchData(List<TProjectBranchBean> branches, TActiveBranchBean activeBranch) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		sb.append("\"data\":{");
		JSONUtility.appendJSONValue(sb, "branches", ProjectBranchJson.encodeBranches(branches));
		JSONUtility.appendIntegerValue(sb, "activeBranch", activeBranch == null ? null : activeBranch.getBranch());
		JSONUtility.appendIntegerValue(sb, "activeBaseline", activeBranch == null ? null : activeBranch.getBaseline(), true);
		return sb.append("}}").toString();
	}
}
