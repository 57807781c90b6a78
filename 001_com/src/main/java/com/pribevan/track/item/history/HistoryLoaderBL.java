package com.pribevan.track.item.history;

import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.persist.ReportBeanHistoryLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the history of the items.
 */
public class HistoryLoaderBL {

	/**
	 * How long texts are given in the history: as plain text, simplified or full HTML.
	 */
	public enum LONG_TEXT_TYPE {
		ISPLAIN, ISSIMPLIFIEDHTML, ISFULLHTML
	}

	private HistoryLoaderBL() {
	}

	/**
	 * The changes of all transactions (by transaction, by field) in one list by their date,
	 * oldest first when ascending.
	 */
	public static List<HistoryValues> getHistoryValuesList(Map<Integer, Map<Integer, HistoryValues>> historyMap,
			boolean ascending) {
		List<HistoryValues> historyValues = new ArrayList<>();
		if (historyMap != null) {
			historyMap.values().forEach(changes -> historyValues.addAll(changes.values()));
		}
		Comparator<HistoryValues> byDate = Comparator.comparing(HistoryValues::getLastEdit);
		historyValues.sort(ascending ? byDate : byDate.reversed());
		return historyValues;
	}

	/**
	 * The comments of an item with their authors, the newest first unless ascending. The
	 * callers check that the person may read the comments.
	 */
	public static List<HistoryValues> getRestrictedWorkItemComments(Integer personID, Integer workItemID, Locale locale,
			boolean ascending, LONG_TEXT_TYPE longTextType) {
		List<HistoryValues> comments = new ArrayList<>();
		if (workItemID == null) {
			return comments;
		}
		Map<Integer, THistoryTransactionBean> transactions = DAOFactory.getFactory().getHistoryDAO()
				.loadTransactionsByWorkItems(Collections.singletonList(workItemID));
		for (TFieldChangeBean fieldChange : FieldChangeBL.loadByWorkItemIdAndFieldID(workItemID, SystemFields.INTEGER_COMMENT, !ascending)) {
			THistoryTransactionBean transaction = transactions.get(fieldChange.getHistoryTransaction());
			if (transaction != null) {
				HistoryValues comment = ReportBeanHistoryLoader.toHistoryValues(fieldChange, transaction, locale);
				TPersonBean author = LookupContainer.getPersonBean(transaction.getChangedByID());
				if (author != null) {
					comment.setChangedByName(author.getFullName());
				}
				comments.add(comment);
			}
		}
		return comments;
	}

	/**
	 * The comments of each of the items (oldest first), by item; items without comments are left
	 * out.
	 */
	public static Map<Integer, List<HistoryValues>> getComments(int[] workItemIDs, Integer personID, Locale locale) {
		Map<Integer, List<HistoryValues>> comments = new java.util.HashMap<>();
		if (workItemIDs != null) {
			for (int workItemID : workItemIDs) {
				List<HistoryValues> itemComments = getRestrictedWorkItemComments(personID, workItemID, locale, true, LONG_TEXT_TYPE.ISFULLHTML);
				if (!itemComments.isEmpty()) {
					comments.put(workItemID, itemComments);
				}
			}
		}
		return comments;
	}
}
