/*
 * Carries the data of one commit for a notification, on top of the base notification content. It
 * holds the revision number, date, author and comment, the repository name and ID, the workspace
 * ID and the changed files. All members are plain getters and setters with no checks.
 */
package com.pribevan.track.generalNotification.beans;

import com.pribevan.track.versionControl.beans.CommitFileDiffTO;

import java.util.List;

/**
 * The content of a commit notification.
 */
public class VersionControlContentBean extends BaseNotificationContentBean {

	private String revisionNo;
	/**
	 * The revision date is kept as a string, so any formatting happens before it is set.
	 */
	private String revisionDate;
	private String revisionAuthor;
	private String revisionComment;
	private String repository;
	private String repoID;
	private Integer projectID;
	/**
	 * Stores the list reference it is given; it stays null when no changed paths were set.
	 */
	private List<CommitFileDiffTO> changedPaths;

	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	public String getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(String revisionDate) {
		this.revisionDate = revisionDate;
	}

	public String getRevisionAuthor() {
		return revisionAuthor;
	}

	public void setRevisionAuthor(String revisionAuthor) {
		this.revisionAuthor = revisionAuthor;
	}

	public String getRevisionComment() {
		return revisionComment;
	}

	public void setRevisionComment(String revisionComment) {
		this.revisionComment = revisionComment;
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getRepoID() {
		return repoID;
	}

	public void setRepoID(String repoID) {
		this.repoID = repoID;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public List<CommitFileDiffTO> getChangedPaths() {
		return changedPaths;
	}

	public void setChangedPaths(List<CommitFileDiffTO> changedPaths) {
		this.changedPaths = changedPaths;
	}
}
