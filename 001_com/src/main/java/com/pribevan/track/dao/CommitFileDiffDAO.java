package com.pribevan.track.dao;

import com.pribevan.track.beans.TCommitFileDiffBean;

import java.util.List;

/**
 * Reads and writes the files the commits changed (TCOMMITFILEDIFF).
 */
public interface CommitFileDiffDAO {

	/**
	 * Saves a new changed file; gives its ID.
	 */
	Integer save(TCommitFileDiffBean commitFileDiffBean);

	/**
	 * The files the commit changed, by path.
	 */
	List<TCommitFileDiffBean> loadByCommitMessage(Integer commitMessageID);
}
