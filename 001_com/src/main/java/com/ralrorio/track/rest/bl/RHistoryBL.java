/*
 * Answers the history of an item as JSON. It loads the item, checks that the person may read it,
 * and loads the item's history transactions and then the field changes of those transactions. Each
 * change is then turned into an ordered map by encodeEntry, holding the date, the author, a label
 * for the kind of change, the plain old and new values and a word diff. Entries follow the
 * iteration order of the transaction map and, within each transaction, the order of the change
 * list. Failures are answered with an RSuccessBean that carries the RestError text.
 */
package com.ralrorio.track.rest.bl;

import com.github.difflib.algorithm.DiffException;
import com.github.difflib.text.DiffRow;
import com.github.difflib.text.DiffRowGenerator;
import com.pribevan.track.accessControl.AccessBeans;
import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HistoryDAO;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.history.HistoryValues;
import com.pribevan.track.persist.ReportBeanHistoryLoader;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.emailHandling.Html2Text;
import com.ralrorio.track.rest.beans.RSuccessBean;
import com.ralrorio.track.rest.common.RCommonHelper;
import com.ralrorio.track.rest.common.RestError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The history of an item over REST: each field change with its author, date, old and new
 * value and their difference, the newest first. The short form gives the values as plain text,
 * the full form adds them as they are stored (HTML).
 */
public class RHistoryBL {

	private static final Logger LOGGER = LogManager.getLogger(RHistoryBL.class);
	private static final RHistoryBL instance = new RHistoryBL();

	private RHistoryBL() {
	}

	public static RHistoryBL getInstance() {
		return instance;
	}

	/**
	 * A missing item and an item that fails to load both answer ITEM_NOT_FOUND; an item the person
	 * may not read answers PERM_ERROR.
	 */
	public String loadHistoryByItemID(Integer workItemID, boolean full, TPersonBean personBean, Locale locale) {
		TWorkItemBean workItemBean = null;
		try {
			workItemBean = ItemBL.loadWorkItem(workItemID);
		} catch (ItemLoaderException e) {
			// A load failure is only logged at debug level; the null check below answers it.
			LOGGER.debug("Loading the item " + workItemID + " failed: " + e.getMessage());
		}
		if (workItemBean == null) {
			return error(RestError.ITEM_NOT_FOUND);
		}
		// personBean must not be null.
		if (!AccessBeans.isAllowedToRead(workItemBean, personBean.getObjectID())) {
			return error(RestError.PERM_ERROR);
		}
		HistoryDAO historyDAO = DAOFactory.getFactory().getHistoryDAO();
		Map<Integer, THistoryTransactionBean> transactions = historyDAO.loadTransactionsByWorkItems(Collections.singletonList(workItemID));
		List<TFieldChangeBean> fieldChanges = historyDAO.loadFieldChangesByTransactions(new ArrayList<>(transactions.keySet()));
		// Field IDs are made distinct, so each label is looked up once.
		List<Integer> fieldIDs = fieldChanges.stream().map(TFieldChangeBean::getFieldKey).distinct().collect(Collectors.toList());
		Map<Integer, String> fieldLabels = FieldRuntimeBL.getLocalizedDefaultFieldLabels(fieldIDs, locale);
		List<Map<String, Object>> entries = new ArrayList<>();
		// Nested loop: each transaction collects its own changes by matching the transaction ID,
		// and the cost is transactions times changes.
		for (THistoryTransactionBean transaction : transactions.values()) {
			for (TFieldChangeBean fieldChange : fieldChanges) {
				if (transaction.getObjectID().equals(fieldChange.getHistoryTransaction())) {
					entries.add(encodeEntry(ReportBeanHistoryLoader.toHistoryValues(fieldChange, transaction, locale),
							fieldLabels, full, locale));
				}
			}
		}
		return RCommonHelper.getInstance().convertToJson(entries);
	}

	private static Map<String, Object> encodeEntry(HistoryValues historyValues, Map<Integer, String> fieldLabels, boolean full, Locale locale) {
		Map<String, Object> entry = new LinkedHashMap<>();
		entry.put("date", DateTimeUtils.getInstance().formatISODateTime(historyValues.getLastEdit()));
		entry.put("authorID", historyValues.getChangedByID());
		// The author is null when the person cannot be looked up, while authorID is still written.
		TPersonBean author = LookupContainer.getPersonBean(historyValues.getChangedByID());
		entry.put("author", author == null ? null : author.getFullName());
		entry.put("typeOfChange", getTypeOfChange(historyValues, fieldLabels, locale));
		String newValue = historyValues.getNewShowValue();
		String oldValue = historyValues.getOldShowValue();
		// The short form compares the plain-text values, so HTML markup does not show up in
		// "diff".
		String newPlain = Html2Text.getNewInstance().convertToPlain(newValue, true);
		String oldPlain = Html2Text.getNewInstance().convertToPlain(oldValue, true);
		entry.put("newValues", newPlain);
		entry.put("oldValues", oldPlain);
		entry.put("diff", diff(oldPlain, newPlain));
		// With full, the stored values are added too, and diffFull compares them including their
		// markup.
		if (full) {
			entry.put("newValuesFull", newValue);
			entry.put("oldValuesFull", oldValue);
			entry.put("diffFull", diff(oldValue, newValue));
		}
		entry.put("id", historyValues.getObjectID());
		return entry;
	}

	private static String getTypeOfChange(HistoryValues historyValues, Map<Integer, String> fieldLabels, Locale locale) {
		if (SystemFields.INTEGER_COMMENT.equals(historyValues.getFieldID())) {
			// For comments, a missing old value means the comment was added; otherwise it was
			// modified.
			String key = historyValues.getOldShowValue() == null ? "item.history.lbl.commentAdded" : "item.history.lbl.commentModified";
			return LocalizeUtil.getLocalizedTextFromApplicationResources(key, locale);
		}
		String label = fieldLabels.get(historyValues.getFieldID());
		// A field without a label falls back to its numeric ID as text, for example "27".
		return label == null ? String.valueOf(historyValues.getFieldID()) : label;
	}

	/**
	 * The new text with the removed words struck through and the new words bold
	 */
	private static String diff(String oldValue, String newValue) {
		// mergeOriginalRevised writes both the removed and the added words into the old line, so
		// getOldLine below returns the merged text. For example, "red car" changed to "blue car"
		// gives "red" in strike tags, "blue" in bold tags, then " car".
		DiffRowGenerator generator = DiffRowGenerator.create().showInlineDiffs(true).mergeOriginalRevised(true)
				.inlineDiffByWord(true).oldTag(start -> start ? "<strike>" : "</strike>").newTag(start -> start ? "<b>" : "</b>").build();
		// The limit -1 keeps trailing empty lines: "a\n" splits into "a" and "". A null value
		// counts as no lines.
		List<String> oldLines = oldValue == null ? Collections.emptyList() : List.of(oldValue.split("\n", -1));
		List<String> newLines = newValue == null ? Collections.emptyList() : List.of(newValue.split("\n", -1));
		try {
			// Rows are joined back with "\n", one row per compared line.
			return generator.generateDiffRows(oldLines, newLines).stream().map(DiffRow::getOldLine).collect(Collectors.joining("\n"));
		} catch (DiffException e) {
			LOGGER.warn("Comparing the values failed: " + e.getMessage());
			// When the comparison fails, the new value is returned without markup.
			return newValue;
		}
	}

	private static String error(RestError restError) {
		return RCommonHelper.getInstance().convertToJson(new RSuccessBean(null, false, restError.getError()));
	}
}
