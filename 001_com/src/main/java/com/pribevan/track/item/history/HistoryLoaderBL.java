package com.pribevan.track.item.history;

import java.text.NumberFormat;
import com.pribevan.track.item.budgetCost.AccountingBL;
import com.pribevan.track.beans.TActualEstimatedBudgetBean;
import com.pribevan.track.beans.TBudgetBean;
import com.pribevan.track.beans.TCostBean;
import com.pribevan.track.fieldType.types.FieldTypeManager;
import com.pribevan.track.fieldType.runtime.base.IFieldTypeRT;
import java.util.Set;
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

	/**
	 * The kind of a change by the fields it changed: a comment (-2) or another change (-1).
	 */
	public static int getType(Set<Integer> fieldIDs) {
		return fieldIDs.size() == 1 && fieldIDs.contains(SystemFields.INTEGER_COMMENT) ? -2 : -1;
	}

	/**
	 * The icon of a kind of change.
	 */
	public static String getIconByType(Integer type) {
		return Integer.valueOf(-2).equals(type) ? "comment.png" : "edit.png";
	}

	/**
	 * Whether the field holds long text (rich text, description, comment).
	 */
	public static boolean isLong(Integer fieldID) {
		if (SystemFields.INTEGER_DESCRIPTION.equals(fieldID) || SystemFields.INTEGER_COMMENT.equals(fieldID)) {
			return true;
		}
		IFieldTypeRT fieldTypeRT = FieldTypeManager.getFieldTypeRT(fieldID);
		return fieldTypeRT != null && fieldTypeRT.isLong();
	}

	/**
	 * The work of the expense, budget or remaining plan with its unit ("h" hours, "d" days).
	 */
	public static String formatEffort(TCostBean costBean, Locale locale) {
		return formatEffort(costBean.getHours(), costBean.getTimeUnit(), locale);
	}

	public static String formatEffort(TBudgetBean budgetBean, Locale locale) {
		return formatEffort(budgetBean.getEstimatedHours(), budgetBean.getTimeUnit(), locale);
	}

	public static String formatEffort(TActualEstimatedBudgetBean remainingBean, Locale locale) {
		return formatEffort(remainingBean.getEstimatedHours(), remainingBean.getTimeUnit(), locale);
	}

	/**
	 * The cost of the expense, budget or remaining plan, without currency.
	 */
	public static String formatCost(TCostBean costBean, Locale locale) {
		return formatNumber(costBean.getCost(), locale);
	}

	public static String formatCost(TBudgetBean budgetBean, Locale locale) {
		return formatNumber(budgetBean.getEstimatedCost(), locale);
	}

	public static String formatCost(TActualEstimatedBudgetBean remainingBean, Locale locale) {
		return formatNumber(remainingBean.getEstimatedCost(), locale);
	}

	private static String formatEffort(Double hours, Integer timeUnit, Locale locale) {
		if (hours == null) {
			return "";
		}
		return formatNumber(hours, locale) + (timeUnit == null || AccountingBL.TIMEUNITS.HOURS.equals(timeUnit) ? " h" : " d");
	}

	private static String formatNumber(Double value, Locale locale) {
		if (value == null) {
			return "";
		}
		NumberFormat numberFormat = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		numberFormat.setMaximumFractionDigits(2);
		return numberFormat.format(value);
	}
}
