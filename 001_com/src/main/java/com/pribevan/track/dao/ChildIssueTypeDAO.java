package com.pribevan.track.dao;

import com.pribevan.track.beans.TChildIssueTypeBean;

import java.util.List;

/**
 * The item types that may be created below an item of a type (TCHILDISSUETYPE).
 */
public interface ChildIssueTypeDAO {

	/**
	 * The child item type IDs allowed below items of the parent item type
	 */
	List<Integer> loadChildIssueTypes(Integer parentIssueTypeID);

	Integer save(TChildIssueTypeBean childIssueTypeBean);
}
