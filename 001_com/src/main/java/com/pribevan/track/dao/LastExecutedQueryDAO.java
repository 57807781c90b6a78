package com.pribevan.track.dao;

import com.pribevan.track.beans.TLastExecutedQueryBean;

import java.util.List;

/**
 * The queries the persons executed last (TLASTEXECUTEDQUERY).
 */
public interface LastExecutedQueryDAO {

	/**
	 * The queries of the person, the last executed first
	 */
	List<TLastExecutedQueryBean> loadByPerson(Integer personID);

	Integer save(TLastExecutedQueryBean lastExecutedQueryBean);

	void delete(Integer objectID);
}
