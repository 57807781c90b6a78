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
		List<TFieldBean> fields = new ArrayList<>();
		if (objectIDs == null || objectIDs.isEmpty()) {
			return fields;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(OBJECTID, new ArrayList<>(objectIDs));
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
