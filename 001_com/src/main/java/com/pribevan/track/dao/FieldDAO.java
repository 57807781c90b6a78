package com.pribevan.track.dao;

import com.pribevan.track.beans.TFieldBean;

import java.util.Collection;
import java.util.List;

/**
 * Reads the fields (TFIELD).
 */
public interface FieldDAO {

	List<TFieldBean> loadByKeys(Collection<Integer> objectIDs);

	List<TFieldBean> loadByNames(Collection<String> names);

	/**
	 * The fields that are not deprecated.
	 */
	List<TFieldBean> loadActive();
}
