/*
 * Loads field configurations for a set of fields, either only the default ones or all of them. A
 * default configuration here has no item type, no workspace type and no workspace. Both loaders
 * skip the query for null or empty input, and both share a helper that logs failures and returns
 * an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.dao.FieldConfigDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The configurations of the fields (TFIELDCONFIG).
 */
public class TFieldConfigPeer extends com.pribevan.track.persist.BaseTFieldConfigPeer implements FieldConfigDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TFieldConfigPeer.class);

	@Override
	public List<TFieldConfigBean> loadDefaultForFields(Collection<Integer> fieldIDs) {
		if (fieldIDs == null || fieldIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// The collection is copied into a list before it goes into the IN clause.
		criteria.addIn(FIELDKEY, new ArrayList<>(fieldIDs));
		// All three scope columns must be NULL, so a configuration tied to any item type,
		// workspace type or workspace is left out.
		criteria.add(ISSUETYPE, (Object) null, Criteria.ISNULL);
		criteria.add(PROJECTTYPE, (Object) null, Criteria.ISNULL);
		criteria.add(PROJECT, (Object) null, Criteria.ISNULL);
		return select(criteria);
	}

	@Override
	public List<TFieldConfigBean> loadAllForFields(Collection<Integer> fieldIDs) {
		if (fieldIDs == null || fieldIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		criteria.addIn(FIELDKEY, new ArrayList<>(fieldIDs));
		// There is no scope filter, so the default and the scoped configurations of the fields
		// come back together, in no set order.
		return select(criteria);
	}

	private static List<TFieldConfigBean> select(Criteria criteria) {
		List<TFieldConfigBean> configs = new ArrayList<>();
		try {
			for (TFieldConfig config : doSelect(criteria)) {
				configs.add(config.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the field configurations failed: " + e.getMessage(), e);
		}
		return configs;
	}
}
