package com.pribevan.track.dao;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;

import java.util.List;

/**
 * Reads and writes the properties of the custom recurrence periods (TRECURRENCEPERIODPROP).
 */
public interface RecurrencePeriodPropDAO {

	List<TRecurrencePeriodPropBean> loadBySchema(Integer schemaID);

	List<TRecurrencePeriodPropBean> loadBySchemaAndPropName(Integer schemaID, String propName);

	/**
	 * Saves the property; gives its ID.
	 */
	Integer save(TRecurrencePeriodPropBean recurrencePeriodPropBean);

	void deleteByPrimaryKey(Integer objectID);

	void deleteBySchema(Integer schemaID);

	void deleteBySchemaAndPropName(Integer schemaID, String propName);
}
