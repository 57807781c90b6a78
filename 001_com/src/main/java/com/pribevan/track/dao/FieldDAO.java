package com.pribevan.track.dao;

import com.pribevan.track.beans.TFieldBean;

import java.util.Collection;
import java.util.List;

/**
 * Reads the fields (TFIELD).
 */
public interface FieldDAO {

	List<TFieldBean> loadByKeys(Collection<Integer> objectIDs);
}
