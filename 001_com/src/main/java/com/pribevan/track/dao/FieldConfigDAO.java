package com.pribevan.track.dao;

import com.pribevan.track.beans.TFieldConfigBean;

import java.util.Collection;
import java.util.List;

/**
 * Reads the configurations of the fields (TFIELDCONFIG).
 */
public interface FieldConfigDAO {

	/**
	 * The default configurations (for no item type, workspace type or workspace) of the fields.
	 */
	List<TFieldConfigBean> loadDefaultForFields(Collection<Integer> fieldIDs);

	/**
	 * All configurations of the fields.
	 */
	List<TFieldConfigBean> loadAllForFields(Collection<Integer> fieldIDs);
}
