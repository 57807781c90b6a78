/*
 * Holds one commit: revision number, date, author, comment, repository and its id, project and
 * work item ids, and the changed files. Identity rests on four fields only, revision number, date,
 * author and repository, which both equals and hashCode use. compareTo orders commits by date
 * alone, with null dates first.
 */
package com.pribevan.track.versionControl.beans;

import java.util.Date;
import java.util.List;
import java.util.Objects;

public class CommitMessageTO implements Comparable<CommitMessageTO>{

	private String revisionNo;
	private Date revisionDate;
	private String revisionAuthor;
	private String revisionComment;
	private String repository;
	private String repoID;
	private Integer projectID;
	private Integer workItemID;
	private List<CommitFileDiffTO> changedPaths;
	
	public CommitMessageTO() {
	}
	
	/**
	 * Copies field references, so the source and the copy share the same changedPaths list and
	 * Date object, and changing either list changes both.
	 */
	public CommitMessageTO(CommitMessageTO clone) {
		this.revisionNo = clone.getRevisionNo();
		this.revisionDate= clone.getRevisionDate();
		this.revisionAuthor = clone.getRevisionAuthor();
		this.revisionComment = clone.getRevisionComment();
		this.repository = clone.getRepository();
		this.repoID = clone.getRepoID();
		this.projectID = clone.getProjectID();
		this.changedPaths = clone.getChangedPaths();
		this.workItemID = clone.getWorkItemID();
	}

	public String getRepository() {
		return repository;
	}

	public void setRepository(String repository) {
		this.repository = repository;
	}

	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	public Date getRevisionDate() {
		return revisionDate;
	}

	public void setRevisionDate(Date revisionDate) {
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

	public List<CommitFileDiffTO> getChangedPaths() {
		return changedPaths;
	}

	public void setChangedPaths(List<CommitFileDiffTO> changedPaths) {
		this.changedPaths = changedPaths;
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

	public Integer getWorkItemID() {
		return workItemID;
	}

	public void setWorkItemID(Integer workItemID) {
		this.workItemID = workItemID;
	}
	
	/**
	 * Ignores the comment, repoID, projectID, workItemID and changedPaths, so two objects
	 * differing only there are equal; instanceof already rejects null.
	 */
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof CommitMessageTO) && obj!=null && 
				(Objects.equals(this.revisionNo, ((CommitMessageTO)obj).getRevisionNo()) &&
				Objects.equals(this.revisionDate, ((CommitMessageTO)obj).getRevisionDate()) &&
				Objects.equals(this.revisionAuthor, ((CommitMessageTO)obj).getRevisionAuthor()) &&
				Objects.equals(this.repository, ((CommitMessageTO)obj).getRepository()));
	}
	
	/**
	 * Concatenates the same four fields equals compares, so equal objects give equal strings and
	 * hashes; a null field contributes the text null, e.g. revision 12, null date, author bob and
	 * repository r hash the string 12nullbobr.
	 */
	@Override
	public int hashCode() {
		String concat = this.revisionNo + this.revisionDate + this.revisionAuthor + this.repository;
		return concat.hashCode();
	}

	/**
	 * Orders by revisionDate ascending, with null dates before any dated commit and two null dates
	 * equal; it returns 0 for commits with the same date even when equals is false, so a sorted
	 * set treats them as duplicates.
	 */
	@Override
	public int compareTo(CommitMessageTO compareToCommit) {
		if(compareToCommit.getRevisionDate()!=null){
			if(this.getRevisionDate()==null){
				return -1;
			}else{
				return (this.getRevisionDate()).compareTo(compareToCommit.getRevisionDate());
			}
		}else{
			return this.getRevisionDate()==null ? 0 : 1;
		}
	}

}
