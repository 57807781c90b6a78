/*
 * Reads, saves and deletes the named properties of recurrence schemas, selected by schema alone or
 * by schema and property name. Finders go through one loader that sorts by key, and deletes go
 * through one helper. Both log Torque failures instead of throwing them.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TRecurrencePeriodPropBean;
import com.pribevan.track.dao.RecurrencePeriodPropDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The properties of the custom recurrence periods, of TRECURRENCEPERIODPROP.
 */
public class TRecurrencePeriodPropPeer extends com.pribevan.track.persist.BaseTRecurrencePeriodPropPeer implements RecurrencePeriodPropDAO {

	private static final Logger LOGGER = LogManager.getLogger(TRecurrencePeriodPropPeer.class);

	@Override
	public List<TRecurrencePeriodPropBean> loadBySchema(Integer schemaID) {
		Criteria criteria = new Criteria();
		criteria.add(RECURRENCESCHEMA, schemaID);
		return load(criteria);
	}

	@Override
	public List<TRecurrencePeriodPropBean> loadBySchemaAndPropName(Integer schemaID, String propName) {
		Criteria criteria = new Criteria();
		criteria.add(RECURRENCESCHEMA, schemaID);
		criteria.add(PROPNAME, propName);
		return load(criteria);
	}

	private List<TRecurrencePeriodPropBean> load(Criteria criteria) {
		List<TRecurrencePeriodPropBean> beans = new ArrayList<>();
		// Ascending key order gives callers the same row order on every load.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TRecurrencePeriodProp periodProp : doSelect(criteria)) {
				beans.add(periodProp.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the period properties failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TRecurrencePeriodPropBean recurrencePeriodPropBean) {
		try {
			TRecurrencePeriodProp periodProp = TRecurrencePeriodProp.createTRecurrencePeriodProp(recurrencePeriodPropBean);
			periodProp.save();
			// The new key is returned but not written into the bean.
			return periodProp.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the period property " + recurrencePeriodPropBean.getPropName() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void deleteByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		delete(criteria);
	}

	@Override
	public void deleteBySchema(Integer schemaID) {
		Criteria criteria = new Criteria();
		criteria.add(RECURRENCESCHEMA, schemaID);
		// All properties of the schema are removed in one statement, whatever their names.
		delete(criteria);
	}

	@Override
	public void deleteBySchemaAndPropName(Integer schemaID, String propName) {
		Criteria criteria = new Criteria();
		criteria.add(RECURRENCESCHEMA, schemaID);
		// Both conditions must hold, so only that property of that schema is removed; the same
		// name in other schemas is kept.
		criteria.add(PROPNAME, propName);
		delete(criteria);
	}

	private static void delete(Criteria criteria) {
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			// The caller is not told whether anything was deleted or whether the delete failed;
			// the error only reaches the log.
			LOGGER.error("Deleting the period properties failed: " + e.getMessage(), e);
		}
	}
}
