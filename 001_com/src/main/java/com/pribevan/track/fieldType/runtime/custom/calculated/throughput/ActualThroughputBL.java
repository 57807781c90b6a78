package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.custom.CustomThroughput.ThroughputParametersCode;
import com.pribevan.track.fieldType.types.custom.CustomThroughput.ThroughputStatusOccurrence;
import com.pribevan.track.item.history.HistorySelectValues;
import com.pribevan.track.item.history.HistoryTransactionBL;
import com.pribevan.track.resourceCalendar.CalendarBL;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL;
import com.pribevan.track.resourceCalendar.ResourceCalendarBL;
import com.pribevan.track.resourceCalendar.itemDuration.CalendarPeriod;
import com.pribevan.track.resourceCalendar.itemDuration.ItemDurationBL;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Common static methods for the custom pass through field
 */
public class ActualThroughputBL {


	/**
	 * Get the start date and finished date of the work items
	 * The startStatus and endStatus might be the same for the pass through time
	 * @param workItemIDs
	 * @param fieldID
	 * @param statusIDs
	 * @param fieldSettingsObjectMap
	 * @param customComputedMap
	 */
	static void loadThroughputTimeMap(int[] workItemIDs, Integer fieldID, List<Integer> statusIDs,
							Map<String, Object> fieldSettingsObjectMap,
							Map<Integer, Map<Integer, Object>> customComputedMap) {
		// Loads, in one query, every change of the given items into one of the given statuses. The
		// same history also sets the date range for the calendar exceptions below.
		List<HistorySelectValues> originalHistoryList = HistoryTransactionBL.
				getSystemOptionChangesByWorkItemsAndDates(
						workItemIDs, SystemFields.INTEGER_STATE, statusIDs, true, null, null, null);
		// Without a default calendar, both exceptions and nonWorkingDays stay null and are passed
		// to CalendarWorktime as null.
		TCalendarBean defaultCalendarBean = CalendarBL.loadDefaultCalendar();
		List<CalendarPeriod> exceptions = null;
		Set<Integer> nonWorkingDays = null;
		if (defaultCalendarBean != null) {
			exceptions = getExceptionPeriods(originalHistoryList, defaultCalendarBean.getObjectID());
			nonWorkingDays = ResourceCalendarBL.getWeekFreeDaysSet(defaultCalendarBean.getFreeWeekdays());
		}

		Integer startStatusID = getIntegerParameter(fieldID, fieldSettingsObjectMap, ThroughputParametersCode.START_STATUS);
		Integer endStatusID = getIntegerParameter(fieldID, fieldSettingsObjectMap, ThroughputParametersCode.END_STATUS);
		// Unless both a start and an end status are configured, nothing is stored for this field,
		// not even an empty map.
		if (startStatusID==null || endStatusID==null) {
			//not selected
			return;
		}
		ThroughputStatusOccurrence startEntryOccurrence = getStartEntryOccurrence(fieldID, fieldSettingsObjectMap);
		ThroughputStatusOccurrence endEntryOccurrence = getEndEntryOccurrence(fieldID, fieldSettingsObjectMap);
		// Results are kept per field ID. Entries already in the map stay, and an item computed
		// again replaces its old entry.
		Map<Integer, Object> fieldComputedMap = customComputedMap.computeIfAbsent(fieldID, v -> new HashMap<Integer, Object>());
		//key itemID, value the status change history of the item
		Map<Integer, List<HistorySelectValues>> itemIDToHistorySelectValuesMap = ThroughputUtil.mapByItemID(originalHistoryList);
		for (Map.Entry<Integer, List<HistorySelectValues>> entry : itemIDToHistorySelectValuesMap.entrySet()) {
			Integer itemID = entry.getKey();
			List<HistorySelectValues> itemHistory = entry.getValue();
			ThroughputTO passThroughTO = getThroughputTO(itemHistory, startStatusID, endStatusID,
				startEntryOccurrence, endEntryOccurrence);
			// An item that never reached the start or the end status gets no entry.
			if (passThroughTO != null) {
				fieldComputedMap.put(itemID, passThroughTO);
			}
		}
		//key itemID, value - throughputTO
		Map<Integer, ThroughputTO> throughputMap = (Map)customComputedMap.get(fieldID);
		CalendarWorktime calendarWorkingHours = new CalendarWorktime(exceptions, nonWorkingDays);
		// Turns each begin and end pair into a working-time duration, using the default calendar's
		// free weekdays and exceptions.
		ThroughputUtil.computeDurations(throughputMap, calendarWorkingHours);
	}

	/**
	 * Get the exception periods based on the given historyList
	 * @param historySelectValues
	 * @param defaultCalendarID
	 * @return
	 */
	private static List<CalendarPeriod> getExceptionPeriods(List<HistorySelectValues> historySelectValues, Integer defaultCalendarID) {
		// Stays null when the history is null or has no edit dates, so no exception periods are
		// applied.
		List<CalendarPeriod> exceptionPeriods = null;
		if (historySelectValues!=null) {
			Date minDate = null;
			Date maxDate = null;
			for (HistorySelectValues historySelectValue : historySelectValues) {
				Date lastEdit = historySelectValue.getLastEdit();
				if (lastEdit!=null) {
					minDate = ItemDurationBL.getMinMaxDate(minDate, lastEdit, true);
					maxDate = ItemDurationBL.getMinMaxDate(maxDate, lastEdit, false);
				}
			}
			// One range from the earliest to the latest edit across all items, so a single
			// exception query serves every item.
			if (minDate!=null && maxDate!=null) {
				return CalendarExceptionBL.getAllExceptions(
						defaultCalendarID, null, new Date(minDate.getTime()), new Date(maxDate.getTime()));
			}
		}
		return exceptionPeriods;
	}

	/**
	 * Gets the throughput start occurrence
	 * @param fieldID
	 * @param fieldSettingsObjectMap
	 * @return
	 */
	private static ThroughputStatusOccurrence getStartEntryOccurrence(Integer fieldID, Map<String, Object> fieldSettingsObjectMap) {
		Integer startEntryInt = getIntegerParameter(fieldID, fieldSettingsObjectMap, ThroughputParametersCode.START_ENTRY_OCCURENCE);
		ThroughputStatusOccurrence startEntryOccurrence;
		if (startEntryInt==null) {
			startEntryOccurrence = ThroughputStatusOccurrence.FIRST_ENTRY; //default
		} else {
			// A stored code maps through valueOf. With no setting, the start uses the first entry
			// and the end uses the last entry, which gives the widest span.
			startEntryOccurrence = ThroughputStatusOccurrence.valueOf(startEntryInt.intValue());
		}
		return startEntryOccurrence;
	}

	/**
	 * Gets the throughput end occurrence
	 * @param fieldID
	 * @param fieldSettingsObjectMap
	 * @return
	 */
	private static ThroughputStatusOccurrence getEndEntryOccurrence(Integer fieldID, Map<String, Object> fieldSettingsObjectMap) {
		Integer endEntryInt = getIntegerParameter(fieldID, fieldSettingsObjectMap, ThroughputParametersCode.END_ENTRY_OCCURENCE);
		ThroughputStatusOccurrence endEntryOccurrence;
		if (endEntryInt==null) {
			endEntryOccurrence = ThroughputStatusOccurrence.LAST_ENTRY; //default
		} else {
			endEntryOccurrence = ThroughputStatusOccurrence.valueOf(endEntryInt.intValue());
		}
		return endEntryOccurrence;
	}

	/**
	 * Gets an integer field setting from the fieldSettingsObjectMap
	 * @param fieldID
	 * @param fieldSettingsObjectMap
	 * @param passThroughTimeParametersCode
	 * @return
	 */
	static Integer getIntegerParameter(Integer fieldID, Map<String, Object> fieldSettingsObjectMap, ThroughputParametersCode passThroughTimeParametersCode) {
		// Settings of several fields share one map, keyed by the merged field ID and parameter
		// code.
		TGeneralSettingsBean generalSettingsBean = (TGeneralSettingsBean)fieldSettingsObjectMap.get(
				MergeUtil.mergeKey(fieldID, Integer.valueOf(passThroughTimeParametersCode.getCode())));
		if (generalSettingsBean!=null) {
			return generalSettingsBean.getIntegerValue();
		}
		return null;
	}

	/**
	 * Get a ThroughputTO "pass through time" for an item
	 * start status date and end status date
	 * @param itemHistory
	 * @param startStatusID
	 * @param endStatusID
	 * @param startEntry
	 * @param endEntry
	 * @return
	 */
	private static ThroughputTO getThroughputTO(List<HistorySelectValues> itemHistory, Integer startStatusID, Integer endStatusID,
												ThroughputStatusOccurrence startEntry, ThroughputStatusOccurrence endEntry) {
		ThroughputTO passThroughTO = null;
		if (itemHistory!=null) {
			// Sorts the item's history in place, oldest first, with undated entries last.
			// getDateOfStatusChange depends on this order.
			itemHistory.sort(Comparator.comparing(HistorySelectValues::getLastEdit, Comparator.nullsLast(Comparator.naturalOrder())));
			Date startDate = getDateOfStatusChange(itemHistory, startStatusID, startEntry);
			Date endDate = getDateOfStatusChange(itemHistory, endStatusID, endEntry);
			// Start and end may be the same status. With the default occurrences the span then
			// runs from the first to the last time that status was set.
			if (startDate!=null && endDate!=null) {
				passThroughTO = new ThroughputTO(startDate, endDate);
			}
		}
		return passThroughTO;

	}

	/**
	 * For the given item gets the first or last date when the given status was set, depending on the occurrence
	 * @param itemHistory
	 * @param statusID
	 * @param passThroughTimeOccurrence
	 * @return
	 */
	private static Date getDateOfStatusChange(List<HistorySelectValues> itemHistory, Integer statusID, ThroughputStatusOccurrence passThroughTimeOccurrence) {
		//sorted in ascending order by date
		if (ThroughputStatusOccurrence.LAST_ENTRY.equals(passThroughTimeOccurrence)) {
			//search backward for the last occurrence of the searched status
			for(ListIterator<HistorySelectValues> listIterator = itemHistory.listIterator(itemHistory.size()); listIterator.hasPrevious();){
				// Walking back from the end of the ascending list finds the latest setting of the
				// status.
				HistorySelectValues historySelectValue = listIterator.previous();
				Integer crtStatusID = historySelectValue.getNewValue();
				if (statusID.equals(crtStatusID)) {
					Date date = historySelectValue.getLastEdit();
					if (date!=null) {
						// Returns a copy, so the ThroughputTO does not share the mutable Date with
						// the history entry.
						return new Date(date.getTime());
					}
				}
			}
		} else {
			//search forward for the first occurrence of the searched status
			for (HistorySelectValues historySelectValue : itemHistory) {
				// Any occurrence other than LAST_ENTRY searches forward from the oldest change.
				Integer crtStatusID = historySelectValue.getNewValue();
				if (statusID.equals(crtStatusID)) {
					Date date = historySelectValue.getLastEdit();
					if (date!=null) {
						return new Date(date.getTime());
					}
				}
			}
		}
		// Null when the status was never set, or was set only by undated entries.
		return null;
	}
}
