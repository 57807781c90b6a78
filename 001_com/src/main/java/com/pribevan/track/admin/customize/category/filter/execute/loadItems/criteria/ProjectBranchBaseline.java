package com.pribevan.track.admin.customize.category.filter.execute.loadItems.criteria;

/**
 * Where the items of a workspace are loaded from: a baseline, a branch, or the workspace itself
 * (its master branch).
 */
public enum ProjectBranchBaseline {
	PROJECT,
	BRANCH,
	BASELINE
}
