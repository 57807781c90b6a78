package com.pribevan.track.item.history;

import com.pribevan.track.dao.DAOFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The history of the items read across items: the changes of a select field.
 */
public class HistoryTransactionBL {

	private HistoryTransactionBL() {
	}

	/**
	 * The changes of the select field to one of the values (all when null) of the items (all when
	 * null) in the period (open where a date is null), by time (ascending or not). fieldValues
	 * (may be null) keeps only the items whose system field (the key) has one of the values
	 * (an Integer[]).
	 */
	public static List<HistorySelectValues> getSystemOptionChangesByWorkItemsAndDates(int[] workItemIDs, Integer fieldID,
			List<Integer> newValues, boolean ascending, Date since, Date until, Map<Integer, Object> fieldValues) {
		List<HistorySelectValues> changes = DAOFactory.getFactory().getFieldChangeDAO().loadSelectChanges(workItemIDs, fieldID,
				newValues, ascending, since, until);
		if (fieldValues == null || fieldValues.isEmpty()) {
			return changes;
		}
		Set<Integer> itemIDs = null;
		for (Map.Entry<Integer, Object> entry : fieldValues.entrySet()) {
			Set<Integer> fieldItemIDs = new HashSet<>();
			for (Integer value : (Integer[]) entry.getValue()) {
				for (int itemID : DAOFactory.getFactory().getWorkItemDAO().loadBySystemList(entry.getKey(), value)) {
					fieldItemIDs.add(itemID);
				}
			}
			if (itemIDs == null) {
				itemIDs = fieldItemIDs;
			} else {
				itemIDs.retainAll(fieldItemIDs);
			}
		}
		List<HistorySelectValues> filtered = new ArrayList<>();
		for (HistorySelectValues change : changes) {
			if (itemIDs.contains(change.getWorkItemID())) {
				filtered.add(change);
			}
		}
		return filtered;
	}

	/**
	 * The changes of the select field to one of the values, ascending by time.
	 */
	public static List<HistorySelectValues> getByWorkItemsFieldNewValuesDates(int[] workItemIDs, Integer fieldID,
			List<Integer> newValues, Date since, Date until) {
		return getSystemOptionChangesByWorkItemsAndDates(workItemIDs, fieldID, newValues, true, since, until, null);
	}
}
