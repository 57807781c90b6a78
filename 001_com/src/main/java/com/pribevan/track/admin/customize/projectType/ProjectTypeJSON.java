package com.pribevan.track.admin.customize.projectType;

import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.TreeNode;

import java.util.List;

/**
 * Encodes the workspace types as tree nodes.
 */
public class ProjectTypeJSON {

	private ProjectTypeJSON() {
	}

	/**
	 * The nodes, each with its ID, its label and whether it has children.
	 */
	public static String getChildrenJSON(List<TreeNode> nodes) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < nodes.size(); i++) {
			TreeNode node = nodes.get(i);
			sb.append(i > 0 ? ",{" : "{");
			JSONUtility.appendStringValue(sb, "id", node.getId());
			JSONUtility.appendStringValue(sb, "text", node.getLabel());
			JSONUtility.appendBooleanValue(sb, "leaf", false, true);
			sb.append("}");
		}
		return sb.append("]").toString();
	}
}
