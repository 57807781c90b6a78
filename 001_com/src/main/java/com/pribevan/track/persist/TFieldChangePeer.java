/*
 * Reads, writes and deletes the single field changes that make up item history. Each field change
 * belongs to a history transaction, so the queries that filter by work item or edit time join to
 * THistoryTransactionPeer to reach those columns. Bean loads go through the private select helper.
 * loadSelectChanges reads raw Village records to get only the work item, the new integer value and
 * the edit time. Failures are logged and give null or empty results instead of exceptions.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.dao.FieldChangeDAO;

import com.pribevan.track.item.history.HistorySelectValues;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;

import java.util.ArrayList;
import java.util.Date;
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
		// Goes through the list helper and returns the first row, or null if none matched.
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		List<TFieldChangeBean> fieldChanges = select(criteria);
		return fieldChanges.isEmpty() ? null : fieldChanges.get(0);
	}

	@Override
	public List<TFieldChangeBean> loadByWorkItemAndField(Integer workItemID, Integer fieldID, boolean descending) {
		Criteria criteria = new Criteria();
		// The join supplies the work item, because a field change row is tied to an item only
		// through its transaction.
		criteria.addJoin(HISTORYTRANSACTION, THistoryTransactionPeer.OBJECTID);
		criteria.add(THistoryTransactionPeer.WORKITEM, workItemID);
		criteria.add(FIELDKEY, fieldID);
		// The order is by the field change's own object ID, not by edit time.
		if (descending) {
			criteria.addDescendingOrderByColumn(OBJECTID);
		} else {
			criteria.addAscendingOrderByColumn(OBJECTID);
		}
		return select(criteria);
	}

	@Override
	public List<HistorySelectValues> loadSelectChanges(int[] workItemIDs, Integer fieldID, List<Integer> newValues,
			boolean ascending, Date since, Date until) {
		List<HistorySelectValues> changes = new ArrayList<>();
		Criteria criteria = new Criteria();
		// The order of these three select columns fixes the record positions read below: 1 is the
		// work item, 2 the new integer value, 3 the edit time.
		criteria.addSelectColumn(THistoryTransactionPeer.WORKITEM);
		criteria.addSelectColumn(NEWINTEGERVALUE);
		criteria.addSelectColumn(THistoryTransactionPeer.LASTEDIT);
		criteria.addJoin(HISTORYTRANSACTION, THistoryTransactionPeer.OBJECTID);
		criteria.add(FIELDKEY, fieldID);
		// A null array means no item filter. An empty array means no items at all, so an empty
		// list is returned without a query. newValues follows the same rule.
		if (workItemIDs != null) {
			if (workItemIDs.length == 0) {
				return changes;
			}
			criteria.addIn(THistoryTransactionPeer.WORKITEM, workItemIDs);
		}
		if (newValues != null) {
			if (newValues.isEmpty()) {
				return changes;
			}
			criteria.addIn(NEWINTEGERVALUE, newValues);
		}
		// Both bounds are inclusive and joined with AND. Only since gives LASTEDIT >= since, only
		// until gives LASTEDIT <= until, both give a closed range, and neither adds no time
		// condition.
		Criteria.Criterion period = null;
		if (since != null) {
			period = criteria.getNewCriterion(THistoryTransactionPeer.LASTEDIT, (Object) since, Criteria.GREATER_EQUAL);
		}
		if (until != null) {
			Criteria.Criterion before = criteria.getNewCriterion(THistoryTransactionPeer.LASTEDIT, (Object) until, Criteria.LESS_EQUAL);
			period = period == null ? before : period.and(before);
		}
		if (period != null) {
			criteria.add(period);
		}
		if (ascending) {
			criteria.addAscendingOrderByColumn(THistoryTransactionPeer.LASTEDIT);
		} else {
			criteria.addDescendingOrderByColumn(THistoryTransactionPeer.LASTEDIT);
		}
		// Object ID breaks ties between changes with the same edit time, so the order can be
		// repeated.
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (Record record : doSelectVillageRecords(criteria)) {
				// Village record values are 1-based and follow the select column order set above.
				changes.add(new HistorySelectValues(record.getValue(1).asIntegerObj(), record.getValue(2).asIntegerObj(),
						record.getValue(3).asUtilDate()));
			}
		} catch (TorqueException | DataSetException e) {
			LOGGER.error("Loading the changes of field " + fieldID + " failed: " + e.getMessage(), e);
		}
		return changes;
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
		// Deletes by object ID. A failure is only logged.
		Criteria criteria = new Criteria();
		criteria.add(OBJECTID, objectID);
		try {
			doDelete(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Deleting the field change " + objectID + " failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Shared by both bean loaders. A failed query is logged and gives an empty list.
	 */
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
