/*
 * Loads one named property for several persons with one IN query, and saves single property rows.
 * Failures are logged and give an empty list or a null key.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TPersonPropsBean;
import com.pribevan.track.dao.PersonPropsDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The properties of the persons of TPERSONPROPS.
 */
public class TPersonPropsPeer extends com.pribevan.track.persist.BaseTPersonPropsPeer implements PersonPropsDAO {

	private static final Logger LOGGER = LogManager.getLogger(TPersonPropsPeer.class);

	@Override
	public List<TPersonPropsBean> loadByPersonIDsAndPropName(List<Integer> personIDs, String propName) {
		List<TPersonPropsBean> beans = new ArrayList<>();
		// Null or empty input returns an empty list and skips the query.
		if (personIDs == null || personIDs.isEmpty()) {
			return beans;
		}
		Criteria criteria = new Criteria();
		// A person without this property is simply absent from the result, so the list can be
		// shorter than personIDs.
		criteria.addIn(PERSON, personIDs);
		criteria.add(PROPNAME, propName);
		try {
			for (TPersonProps personProps : doSelect(criteria)) {
				beans.add(personProps.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the property " + propName + " of the persons failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public Integer save(TPersonPropsBean personPropsBean) {
		try {
			// Any exception from conversion or saving makes the method return null instead of the
			// key.
			TPersonProps personProps = TPersonProps.createTPersonProps(personPropsBean);
			personProps.save();
			return personProps.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the person property failed: " + e.getMessage(), e);
			return null;
		}
	}
}
