package com.pribevan.track.dao;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.THistoryTransactionBean;

import java.util.List;
import java.util.Map;

/**
 * The history of the items: the transactions (one save by one person) and the field changes
 * they hold (THISTORYTRANSACTION, TFIELDCHANGE).
 */
public interface HistoryDAO {

	Integer saveTransaction(THistoryTransactionBean transactionBean);

	Integer saveFieldChange(TFieldChangeBean fieldChangeBean);

	/**
	 * The transactions of the items by their IDs.
	 */
	Map<Integer, THistoryTransactionBean> loadTransactionsByWorkItems(List<Integer> workItemIDs);

	/**
	 * The field changes of the transactions.
	 */
	List<TFieldChangeBean> loadFieldChangesByTransactions(List<Integer> transactionIDs);
}
