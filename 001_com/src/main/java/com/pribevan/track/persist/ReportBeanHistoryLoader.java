/*
 * Builds report rows that carry their item's history from plain report rows. Each item is copied
 * into a ReportBeanWithHistory and given its state flag and an empty history map. When field
 * changes are requested, they are loaded in two queries, filtered, and filed under the item's
 * transaction. The public toHistoryValues turns one field change and its transaction into display
 * values, using the field type of the changed field to render the old and new values. An index by
 * item ID, built in the first pass, lets the second pass reach each row in one lookup.
 */
package com.pribevan.track.persist;

import com.pribevan.track.admin.customize.category.filter.execute.loadItems.ReportBeanLoader;
import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TStateBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HistoryDAO;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.item.history.HistoryLoaderBL;
import com.pribevan.track.item.history.HistoryValues;
import com.pribevan.track.report.execute.ReportBean;
import com.pribevan.track.report.execute.ReportBeanWithHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Adds their history to the items of a report.
 */
public class ReportBeanHistoryLoader {

	private ReportBeanHistoryLoader() {
	}

	/**
	 * The report beans with the changes of their fields (by transaction, newest first) and the
	 * flag of their state.
	 */
	public static List<ReportBeanWithHistory> getReportBeanWithHistoryList(List<ReportBean> reportBeans, Locale locale,
			boolean withAttachments, boolean withComments, boolean withFieldChanges, Integer[] fieldIDs,
			boolean withWork, boolean withCost, boolean withBudget, boolean withPlan, boolean withStates,
			Integer personID, Date fromDate, Date toDate, Integer[] changedByIDs, boolean descending,
			HistoryLoaderBL.LONG_TEXT_TYPE longTextType) {
		List<ReportBeanWithHistory> result = new ArrayList<>();
		if (reportBeans == null || reportBeans.isEmpty()) {
			return result;
		}
		// Indexes the new rows by item ID so the change loop can find each row directly, while the
		// returned list is built alongside in input order. Two report beans of the same item leave
		// only the later one in the index, so only that row receives the changes.
		Map<Integer, ReportBeanWithHistory> byItem = new LinkedHashMap<>();
		for (ReportBean reportBean : reportBeans) {
			ReportBeanWithHistory withHistory = ReportBeanLoader.fill(new ReportBeanWithHistory(), reportBean.getWorkItemBean(), locale);
			// Each row starts with an empty map, so callers get an empty map rather than null when
			// field changes are off or none match.
			withHistory.setHistoryValuesMap(new LinkedHashMap<>());
			TStateBean stateBean = (TStateBean) LookupContainer.getNotLocalizedLabelBean(SystemFields.INTEGER_STATE,
					reportBean.getWorkItemBean().getStateID());
			// A state ID without a label bean leaves the flag null.
			withHistory.setStateFlag(stateBean == null ? null : stateBean.getStateflag());
			byItem.put(reportBean.getWorkItemBean().getObjectID(), withHistory);
			result.add(withHistory);
		}
		if (!withFieldChanges) {
			return result;
		}
		HistoryDAO historyDAO = DAOFactory.getFactory().getHistoryDAO();
		// Transactions come keyed by their ID, and their field changes are then loaded in one
		// second query over those IDs.
		Map<Integer, THistoryTransactionBean> transactions = historyDAO.loadTransactionsByWorkItems(new ArrayList<>(byItem.keySet()));
		for (TFieldChangeBean fieldChange : historyDAO.loadFieldChangesByTransactions(new ArrayList<>(transactions.keySet()))) {
			THistoryTransactionBean transaction = transactions.get(fieldChange.getHistoryTransaction());
			Date lastEdit = transaction.getLastEdit();
			// A null or empty ID array accepts every field or every editor. A transaction without
			// lastEdit passes the date filter. The bounds are inclusive: a change at exactly
			// fromDate is kept, since before() is false for it.
			if (!accepted(fieldIDs, fieldChange.getFieldKey()) || !accepted(changedByIDs, transaction.getChangedByID())
					|| (lastEdit != null && ((fromDate != null && lastEdit.before(fromDate))
							|| (toDate != null && lastEdit.after(toDate))))) {
				continue;
			}
			HistoryValues historyValues = toHistoryValues(fieldChange, transaction, locale);
			// Changes are grouped by transaction ID, with one value per field key in each
			// transaction. A second change of the same field in the same transaction replaces the
			// first.
			byItem.get(transaction.getWorkItem()).getHistoryValuesMap()
					.computeIfAbsent(transaction.getObjectID(), k -> new HashMap<>())
					.put(fieldChange.getFieldKey(), historyValues);
		}
		return result;
	}

	/**
	 * A field change as it is shown.
	 */
	public static HistoryValues toHistoryValues(TFieldChangeBean fieldChange, THistoryTransactionBean transaction, Locale locale) {
		HistoryValues historyValues = new HistoryValues();
		historyValues.setObjectID(fieldChange.getObjectID());
		historyValues.setFieldID(fieldChange.getFieldKey());
		historyValues.setChangedByID(transaction.getChangedByID());
		historyValues.setLastEdit(transaction.getLastEdit());
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldChange.getFieldKey());
		historyValues.setOldShowValue(showValue(fieldTypeRT, fieldChange.getOldIntegerValue(), fieldChange.getOldDateValue(),
				fieldChange.getOldTextValue(), locale));
		historyValues.setNewShowValue(showValue(fieldTypeRT, fieldChange.getNewIntegerValue(), fieldChange.getNewDateValue(),
				fieldChange.getNewTextValue(), locale));
		return historyValues;
	}

	private static boolean accepted(Integer[] ids, Integer id) {
		// Returns true for a null or empty array. Otherwise it does a linear search with contains,
		// which matches a null id only if the array holds null.
		return ids == null || ids.length == 0 || Arrays.asList(ids).contains(id);
	}

	private static String showValue(IFieldTypeRT fieldTypeRT, Integer integerValue, Date dateValue, String textValue, Locale locale) {
		// Takes the first non-null of integer, date and text, in that order, so a change carrying
		// both an integer and a text is shown by its integer.
		Object value = integerValue != null ? integerValue : dateValue != null ? dateValue : textValue;
		// Without a field type the raw value's toString is shown, and with no value at all the
		// result is null.
		if (value == null || fieldTypeRT == null) {
			return value == null ? null : value.toString();
		}
		return fieldTypeRT.getShowValue(value, locale);
	}
}
