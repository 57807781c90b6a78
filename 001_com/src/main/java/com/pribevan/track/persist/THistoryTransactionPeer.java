/*
 * Writes history transactions and their field changes, and reads them back for a set of items.
 * Field changes point to their transaction through the HISTORYTRANSACTION column, so a transaction
 * is saved first and its returned ID is set on its field changes. To read history, the
 * transactions of the items are loaded and their IDs are then passed to
 * loadFieldChangesByTransactions. Null or empty input returns an empty result without a query, and
 * failures are logged rather than thrown.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.dao.HistoryDAO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The history transactions of the items (THISTORYTRANSACTION) and their field changes.
 */
public class THistoryTransactionPeer extends com.pribevan.track.persist.BaseTHistoryTransactionPeer implements HistoryDAO {

	private static final long serialVersionUID = 600L;

	private static final Logger LOGGER = LogManager.getLogger(THistoryTransactionPeer.class);

	@Override
	public Integer saveTransaction(THistoryTransactionBean transactionBean) {
		try {
			// Any exception is logged and the method returns null instead of an ID.
			THistoryTransaction transaction = THistoryTransaction.createTHistoryTransaction(transactionBean);
			transaction.save();
			return transaction.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the history transaction failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public Integer saveFieldChange(TFieldChangeBean fieldChangeBean) {
		try {
			// Saves one field change; any exception is logged and null is returned.
			TFieldChange fieldChange = TFieldChange.createTFieldChange(fieldChangeBean);
			fieldChange.save();
			return fieldChange.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the field change failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public Map<Integer, THistoryTransactionBean> loadTransactionsByWorkItems(List<Integer> workItemIDs) {
		// A LinkedHashMap keyed by transaction ID keeps the newest-first order of the query when
		// it is iterated.
		Map<Integer, THistoryTransactionBean> transactions = new LinkedHashMap<>();
		if (workItemIDs == null || workItemIDs.isEmpty()) {
			return transactions;
		}
		Criteria criteria = new Criteria();
		criteria.addIn(WORKITEM, workItemIDs);
		criteria.addDescendingOrderByColumn(LASTEDIT);
		try {
			for (THistoryTransaction transaction : doSelect(criteria)) {
				// Transaction IDs are primary keys, so no entry is overwritten.
				transactions.put(transaction.getObjectID(), transaction.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the history failed: " + e.getMessage(), e);
		}
		return transactions;
	}

	@Override
	public List<TFieldChangeBean> loadFieldChangesByTransactions(List<Integer> transactionIDs) {
		List<TFieldChangeBean> fieldChanges = new ArrayList<>();
		if (transactionIDs == null || transactionIDs.isEmpty()) {
			return fieldChanges;
		}
		Criteria criteria = new Criteria();
		// Field changes are matched on their transaction column and read through TFieldChangePeer.
		// No order is set.
		criteria.addIn(TFieldChangePeer.HISTORYTRANSACTION, transactionIDs);
		try {
			for (TFieldChange fieldChange : TFieldChangePeer.doSelect(criteria)) {
				fieldChanges.add(fieldChange.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the field changes failed: " + e.getMessage(), e);
		}
		return fieldChanges;
	}
}
