package com.pribevan.track.item.itemDetailTab.versionControl;

import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.versionControl.beans.ProjectRepoContext;

import java.util.Locale;

/**
 * The commits of an item as shown: revision numbers and changed files.
 */
public class VersionControlTabBL {

	private VersionControlTabBL() {
	}

	/**
	 * The revision as shown: a git commit ID shortened to its first 7 characters; null for none.
	 */
	public static String createRevisionNo(String commitNo, ProjectRepoContext repoContext) {
		if (commitNo == null || repoContext == null) {
			return null;
		}
		return commitNo.matches("[0-9a-f]{40}") ? commitNo.substring(0, 7) : commitNo;
	}

	/**
	 * The kind of change (A, M, D, R, C) as text.
	 */
	public static String getFileDiffTypeHtml(Character type, Locale locale) {
		if (type == null) {
			return "";
		}
		return LocalizeUtil.getLocalizedTextFromApplicationResources("item.tabs.versionControl.type." + type, locale);
	}

	/**
	 * A link to the changed file at the revision: the repository's file with the revision as
	 * query; null without repository, or for a deleted file.
	 */
	public static String getFileDiffLink(String revisionNo, Character type, String path, ProjectRepoContext repoContext) {
		if (repoContext == null || repoContext.getRepository() == null || path == null || Character.valueOf('D').equals(type)) {
			return null;
		}
		return "file://" + repoContext.getRepository() + "/" + path + (revisionNo != null ? "?revision=" + revisionNo : "");
	}
}
