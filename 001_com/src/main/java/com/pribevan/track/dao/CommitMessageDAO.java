package com.pribevan.track.dao;

import com.pribevan.track.beans.TCommitMessageBean;

import java.util.List;

/**
 * Reads and writes the commits linked to items (TCOMMITMESSAGE).
 */
public interface CommitMessageDAO {

	/**
	 * Saves a new commit; gives its ID.
	 */
	Integer save(TCommitMessageBean commitMessageBean);

	/**
	 * The commits of the item, the newest first.
	 */
	List<TCommitMessageBean> loadByWorkItem(Integer workItemID);

	/**
	 * The commits fetched for the workspace.
	 */
	List<TCommitMessageBean> loadByProject(Integer projectID);
}
