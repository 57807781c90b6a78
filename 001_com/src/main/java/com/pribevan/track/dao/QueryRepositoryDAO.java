package com.pribevan.track.dao;

import com.pribevan.track.beans.TQueryRepositoryBean;

import java.util.List;

/**
 * The saved queries (TQUERYREPOSITORY).
 */
public interface QueryRepositoryDAO {

	TQueryRepositoryBean loadByPrimaryKey(Integer objectID);

	/**
	 * All saved queries, by label.
	 */
	List<TQueryRepositoryBean> loadAll();
}
