package com.pribevan.track.versionControl.bl;

import com.pribevan.track.beans.TCommitFileDiffBean;

/**
 * The files the commits changed.
 */
public class CommitFileDiffBL {

	private CommitFileDiffBL() {
	}

	/**
	 * The kind of change (A added, M modified, D deleted, R renamed, C copied), null if unknown.
	 */
	public static Character getType(TCommitFileDiffBean commitFileDiffBean) {
		String changeType = commitFileDiffBean.getChangeType();
		return changeType == null || changeType.isEmpty() ? null : changeType.charAt(0);
	}
}
