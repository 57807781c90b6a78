package com.pribevan.track.persist;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.dao.FieldChangeDAO;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The field changes of the history one by one.
 */
public class TFieldChangePeer extends com.pribevan.track.persist.BaseTFieldChangePeer implements FieldChangeDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(TFieldChangePeer.class);

	@Override
	public TFieldChangeBean loadByPrimaryKey(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TFieldChangeBean> fieldChanges = select(criteria);
		return fieldChanges.isEmpty() ? null : fieldChanges.get(0);
	}

	@Override
	public List<TFieldChangeBean> loadByWorkItemAndField(Integer workItemID, Integer fieldID, boolean descending) {
		Criteria criteria = new Criteria();
		criteria.addJoin(HISTORYTRANSACTION, THistoryTransactionPeer.OBJECTID);
		criteria.add(THistoryTransactionPeer.WORKITEM, workItemID);
		criteria.add(FIELDKEY, fieldID);
		if (descending) {
			criteria.addDescendingOrderByColumn(OBJECTID);
		} else {
			criteria.addAscendingOrderByColumn(OBJECTID);
		}
		return select(criteria);
	}

	@Override
	public Integer save(TFieldChangeBean fieldChangeBean) {
		try {
			TFieldChange fieldChange = TFieldChange.createTFieldChange(fieldChangeBean);
			fieldChange.save();
			return fieldChange.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the field change failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public void delete(Integer objectID) {
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the field change " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	private static List<TFieldChangeBean> select(Criteria criteria) {
		List<TFieldChangeBean> fieldChanges = new ArrayList<>();
		try {
			for (TFieldChange fieldChange : doSelect(criteria)) {
				fieldChanges.add(fieldChange.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the field changes failed: " + e.getMessage(), e);
		}
		return fieldChanges;
	}
}
