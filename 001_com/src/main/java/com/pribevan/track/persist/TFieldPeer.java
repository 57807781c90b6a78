/*
 * Loads field definitions by ID, by name, or as the set still in use. The two key loaders return
 * an empty list for null or empty input without a query. All three build criteria and pass them to
 * a select helper that logs query errors and returns an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TFieldBean;
import com.pribevan.track.dao.FieldDAO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The fields of TFIELD.
 */
public class TFieldPeer extends com.pribevan.track.persist.BaseTFieldPeer implements FieldDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TFieldPeer.class);

	@Override
	public List<TFieldBean> loadByKeys(Collection<Integer> objectIDs) {
		if (objectIDs == null || objectIDs.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		criteria.addIn(OBJECTID, new ArrayList<>(objectIDs));
		return select(criteria);
	}

	@Override
	public List<TFieldBean> loadByNames(Collection<String> names) {
		if (names == null || names.isEmpty()) {
			return new ArrayList<>();
		}
		Criteria criteria = new Criteria();
		// Names not found in the table are simply missing from the result, so it can be shorter
		// than the input.
		criteria.addIn(NAME, new ArrayList<>(names));
		return select(criteria);
	}

	@Override
	public List<TFieldBean> loadActive() {
		Criteria criteria = new Criteria();
		// A field counts as active unless DEPRECATED is 'Y'. The IS NULL branch is needed because
		// in SQL NULL <> 'Y' is not true, so fields with no value would otherwise be dropped.
		Criteria.Criterion notDeprecated = criteria.getNewCriterion(DEPRECATED, "Y", Criteria.NOT_EQUAL);
		notDeprecated.or(criteria.getNewCriterion(DEPRECATED, (Object) null, Criteria.ISNULL));
		criteria.add(notDeprecated);
		// Sorting by ID gives a stable order.
		criteria.addAscendingOrderByColumn(OBJECTID);
		return select(criteria);
	}

	private static List<TFieldBean> select(Criteria criteria) {
		List<TFieldBean> fields = new ArrayList<>();
		try {
			for (TField field : doSelect(criteria)) {
				fields.add(field.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the fields failed: " + e.getMessage(), e);
		}
		return fields;
	}
}
