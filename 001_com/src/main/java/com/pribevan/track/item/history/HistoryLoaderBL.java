package com.pribevan.track.item.history;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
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
}
