package com.pribevan.track.fieldType.runtime.custom.calculated;

import com.pribevan.track.beans.TCalendarBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.runtime.custom.calculated.throughput.ThroughputTO;
import com.pribevan.track.fieldType.types.custom.CustomThroughput;
import com.pribevan.track.item.history.HistorySelectValues;
import com.pribevan.track.item.history.HistoryTransactionBL;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.resourceCalendar.CalendarBL;
import com.pribevan.track.resourceCalendar.CalendarExceptionBL;
import com.pribevan.track.resourceCalendar.ResourceCalendarBL;
import com.pribevan.track.resourceCalendar.itemDuration.CalendarPeriod;
import com.pribevan.track.resourceCalendar.itemDuration.FreeHours;
import com.pribevan.track.resourceCalendar.itemDuration.ItemDurationBL;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Computes pass-through time for items: the count of working days from reaching a start status to
 * reaching an end status. Free weekdays and exceptions come from the default calendar.
 */
public class PassThroughTimeUtil {
	private static final Logger LOGGER = LogManager.getLogger(PassThroughTimeUtil.class);

	/**
	 * Loads the computed pass through time map
	 * @param workItemIDs
	 * @param fieldID
	 * @param statusIDs
	 * @param settingsMap
	 * @param customComputedMap fieldID -> (itemID -> computed value)
	 */
	static void loadPassThroughTimeMap(int[] workItemIDs, Integer fieldID, List<Integer> statusIDs, Map<String, Object> settingsMap, Map<Integer, Map<Integer, Object>> customComputedMap) {
		// One history load, limited to state changes into statusIDs, feeds both the calendar
		// exception range and every item's start and end dates.
		List<HistorySelectValues> historySelectValues = HistoryTransactionBL.getByWorkItemsFieldNewValuesDates(workItemIDs, SystemFields.INTEGER_STATE, statusIDs, null, null);

		//Try to get the non-working days from the default calendar
		TCalendarBean defaultCalendar = CalendarBL.loadDefaultCalendar();
		// Without a default calendar both stay null and are passed on as null to the day count.
		List<CalendarPeriod> exceptionPeriods = null;
		Set<Integer> freeWeekDays = null;
		if (defaultCalendar!=null) {
			//if the default calendar exists try to get the dates for historySelectValues
			exceptionPeriods = getExceptionPeriods(historySelectValues, defaultCalendar.getObjectID());
			freeWeekDays = ResourceCalendarBL.getWeekFreeDaysSet(defaultCalendar.getFreeWeekdays());
		}

		Integer startStatusID = getIntegerParameter(fieldID, settingsMap, CustomThroughput.ThroughputParametersCode.START_STATUS);
		Integer endStatusID = getIntegerParameter(fieldID, settingsMap, CustomThroughput.ThroughputParametersCode.END_STATUS);
		// Returning here leaves customComputedMap without even an empty entry for fieldID,
		// although history and calendar were already loaded.
		if (startStatusID==null || endStatusID==null) {
			//passthrough is not calculated if the start or end point is not defined
			return;
		}

		Integer startEntryInt = getIntegerParameter(fieldID, settingsMap, CustomThroughput.ThroughputParametersCode.START_ENTRY_OCCURENCE);
		final CustomThroughput.ThroughputStatusOccurrence startEntry;
		// The defaults, first entry into the start status and last entry into the end status, give
		// the widest span.
		if (startEntryInt==null) {
			//default value first
			startEntry= CustomThroughput.ThroughputStatusOccurrence.FIRST_ENTRY;
		} else {
			startEntry= CustomThroughput.ThroughputStatusOccurrence.valueOf(startEntryInt.intValue());
		}
		Integer endEntryInt = getIntegerParameter(fieldID, settingsMap, CustomThroughput.ThroughputParametersCode.END_ENTRY_OCCURENCE);

		final CustomThroughput.ThroughputStatusOccurrence endEntry;
		if (endEntryInt==null) {
			//default value last
			endEntry= CustomThroughput.ThroughputStatusOccurrence.LAST_ENTRY;
		} else {
			endEntry= CustomThroughput.ThroughputStatusOccurrence.valueOf(endEntryInt.intValue());
		}
		// Entries left by earlier calls for the same field are kept and recomputed below, so every
		// value under fieldID must be a ThroughputTO.
		Map<Integer, Object> fieldComputedMap = customComputedMap.computeIfAbsent(fieldID, v -> new HashMap<>());
		Map<Integer, List<HistorySelectValues>> itemIDToHistorySelectValuesMap = mapByItemID(historySelectValues);
		for (Map.Entry<Integer, List<HistorySelectValues>> entry: itemIDToHistorySelectValuesMap.entrySet()) {
			Integer itemID = entry.getKey();
			List<HistorySelectValues> itemHistory = entry.getValue();
			ThroughputTO passThroughTO = getPassThroughTO(itemHistory, startStatusID, endStatusID, startEntry, endEntry);
			// Items lacking either status change get no entry, so callers see no value rather than
			// zero.
			if (passThroughTO!=null) {
				fieldComputedMap.put(itemID, passThroughTO);
			}
		}
		Map<Integer, Object> passThroughMap = customComputedMap.get(fieldID);
		loadDurationMaps(passThroughMap, freeWeekDays, exceptionPeriods);
	}

	/**
	 * Group the history by item
	 * @param historySelectValues
	 * @return
	 */
	private static  Map<Integer, List<HistorySelectValues>> mapByItemID(List<HistorySelectValues> historySelectValues) {
		// Returns an empty map for null history. Each list keeps the order of the loaded history,
		// and first/last entry is later picked by list position.
		Map<Integer, List<HistorySelectValues>> historySelectValuesMap = new HashMap<Integer, List<HistorySelectValues>>();
		if (historySelectValues!=null) {
			for (HistorySelectValues historySelectValue: historySelectValues) {
				Integer itemID = historySelectValue.getWorkItemID();
				historySelectValuesMap.computeIfAbsent(itemID, value -> new ArrayList<>()).add(historySelectValue);
			}
		}
		return historySelectValuesMap;
	}

	/**
	 * Get the start and end dates for one item
	 * @param itemHistory
	 * @param startStatusID
	 * @param endStatusID
	 * @param startEntry
	 * @param endEntry
	 * @return
	 */
	private static ThroughputTO getPassThroughTO(List<HistorySelectValues> itemHistory, Integer startStatusID, Integer endStatusID,
													CustomThroughput.ThroughputStatusOccurrence startEntry,
													CustomThroughput.ThroughputStatusOccurrence endEntry) {
		// Stays null unless both the start and the end status were reached.
		ThroughputTO passThroughTO = null;
		if (itemHistory!=null) {
			Date startDate = getDateOfStatusChange(itemHistory, startStatusID, startEntry);
			Date endDate = getDateOfStatusChange(itemHistory, endStatusID, endEntry);
			if (startDate!=null && endDate!=null) {
				passThroughTO = new ThroughputTO(startDate, endDate);
			}
		}
		return passThroughTO;
	}

	/**
	 * Get the start or end date point.
	 * @param itemHistory
	 * @param statusID
	 * @param passThroughTimeOccurrence
	 * @return
	 */
	private static Date getDateOfStatusChange(List<HistorySelectValues> itemHistory, Integer statusID, CustomThroughput.ThroughputStatusOccurrence passThroughTimeOccurrence) {
		if (CustomThroughput.ThroughputStatusOccurrence.LAST_ENTRY.equals(passThroughTimeOccurrence)) {
			//get the date of last status change
			for (ListIterator<HistorySelectValues> listIterator = itemHistory.listIterator(itemHistory.size()); listIterator.hasPrevious();) {
				HistorySelectValues historySelectValue = listIterator.previous();
				Integer crtStatusID = historySelectValue.getNewValue();
				if (statusID.equals(crtStatusID)) {
					//if it was found to the previous value. use it the last which is encountered
					Date date = historySelectValue.getLastEdit();
					if (date!=null) {
						//make a clone of date because the last edit date is used for performance
						return new Date(date.getTime());
					}
				}
			}
			return null;
		} else {
			//get the date of first status change
			for (HistorySelectValues historySelectValue : itemHistory) {
				Integer crtStatusID = historySelectValue.getNewValue();
				if (statusID.equals(crtStatusID)) {
					//if it was found to the previous value. use it
					Date date = historySelectValue.getLastEdit();
					if (date!=null) {
						//make a clone of date because the last edit date is used for performance
						return new Date(date.getTime());
					}
				}
			}
			return null;
		}
	}

	/**
	 * Reads the setting stored under the merged key of fieldID and parameter code. Returns null
	 * when nothing is stored; a value that is not a TGeneralSettingsBean throws
	 * ClassCastException.
	 */
	static Integer getIntegerParameter(Integer fieldID, Map<String, Object> fieldSettingsObjectMap,
									   CustomThroughput.ThroughputParametersCode passThroughTimeParametersCode) {
		TGeneralSettingsBean generalSettingsBean = (TGeneralSettingsBean)fieldSettingsObjectMap.get(MergeUtil.mergeKey(fieldID, passThroughTimeParametersCode.getCode()));
		if (generalSettingsBean!=null) {
			return generalSettingsBean.getIntegerValue();
		}
		return null;
	}
	static String getStringParameter(Integer fieldID, Map<String, Object> fieldSettingsObjectMap,
			CustomThroughput.ThroughputParametersCode passThroughTimeParametersCode) {
		TGeneralSettingsBean generalSettingsBean = (TGeneralSettingsBean)fieldSettingsObjectMap.get(MergeUtil.mergeKey(fieldID, passThroughTimeParametersCode.getCode()));
		if (generalSettingsBean!=null) {
			return generalSettingsBean.getTextValue();
		}
		return null;
	}

	/**
	 * The range spans the earliest to the latest lastEdit of all items, so one exception load
	 * serves every item. Returns null for null history or when no entry has a date.
	 */
	private static List<CalendarPeriod> getExceptionPeriods(List<HistorySelectValues> historySelectValues, Integer defaultCalendarID) {
		List<CalendarPeriod> exceptionPeriods = null;
		if (historySelectValues!=null) {
			//get min and max last edit dates
			Date minDate =null;
			Date maxDate =null;
			for (HistorySelectValues historySelectValue: historySelectValues) {
				Date lastEdit = historySelectValue.getLastEdit();
				if (lastEdit!=null) {
					minDate = ItemDurationBL.getMinMaxDate(minDate, lastEdit, true);
					maxDate = ItemDurationBL.getMinMaxDate(maxDate, lastEdit, false);
				}
			}
			if (minDate!=null && maxDate!=null) {
				//need a copy of minDate because they are used for performance
				return CalendarExceptionBL.getAllExceptions(defaultCalendarID, null,
						new Date(minDate.getTime()), new Date(maxDate.getTime()));
			}
		}
		return exceptionPeriods;
	}

	/**
	 * Updates the custom map with computed passthrough time
	 * @param customComputedMap: itemID -> ThroughputTO for the current field
	 * @param freeWeekDays
	 * @param exceptionPeriods
	 */
	private static Map<Integer, ThroughputTO> loadDurationMaps(Map<Integer, Object> customComputedMap, Set<Integer> freeWeekDays, List<CalendarPeriod> exceptionPeriods){
		//issueID -> passthough map for current field
		Map<Integer, ThroughputTO> passThroughDateMap = new HashMap<Integer, ThroughputTO>();
		// Durations are set in place on the ThroughputTO objects held in the field's computed
		// map.
		for (Map.Entry<Integer, Object> entry: customComputedMap.entrySet()) {
			Integer itemID = entry.getKey();
			ThroughputTO passThroughTO = (ThroughputTO)entry.getValue();
			Date startDate = passThroughTO.getBeginDate();
			Date endDate = passThroughTO.getEndDate();
			if (startDate!=null && endDate!=null) {
				Integer computedDuration=computeDays(startDate, endDate, exceptionPeriods, freeWeekDays);
				passThroughTO.setDurationInDays(computedDuration);
				if (LOGGER.isDebugEnabled() && computedDuration!=null && computedDuration.doubleValue()==0) {
					LOGGER.debug("Computed duration for item " +itemID + " is " + computedDuration + " probably it falls entirely on non working days. It falls back to 1 day");
				}
			}
		}
		return passThroughDateMap;
	}


	/**
	 * Compute the duration in days between two dates, taking into account the exceptions and non-working days
	 * @param startDate
	 * @param endDate
	 * @param calendarExceptionsList
	 * @param freeWeekDays
	 */
	private static Integer computeDays(Date startDate, Date endDate, List<CalendarPeriod> calendarExceptionsList, Set<Integer> freeWeekDays) {
		// Conversion to LocalDate drops the time of day, so two changes on the same day count as
		// that whole day.
		if (startDate==null || endDate==null) {
			return null;
		}
		int duration = 0;
		LocalDate itemLocalStart = DateConversionUtil.dateToLocalDate(startDate);
		LocalDate itemLocalEnd = DateConversionUtil.dateToLocalDate(endDate);
		final List<CalendarPeriod> filteredCalendarPeriods = ItemDurationBL.filterCalenderExeptionPeriod(calendarExceptionsList, itemLocalStart, itemLocalEnd);
		Map<LocalDate, FreeHours> freeDays = ItemDurationBL.mergeFreeDays(filteredCalendarPeriods, itemLocalStart, itemLocalEnd, freeWeekDays);
		duration = countDays(itemLocalStart, itemLocalEnd, freeDays);
		return duration;
	}

	/**
	 * Count the number of days taking into account the weekends and calendar exceptions
	 * @param itemStart
	 * @param itemEnd
	 * @param freeDays
	 * @return
	 */
	private static int countDays(LocalDate itemStart, LocalDate itemEnd, Map<LocalDate, FreeHours> freeDays) {
		// Both ends are inclusive, and any date present in freeDays is skipped whatever its
		// FreeHours. With Sat/Sun free, Fri to the next Tue gives Fri, Mon, Tue = 3. The same
		// working day gives 1, and an end before the start gives 0.
		int duration = 0;
		for (LocalDate localDate = itemStart; !localDate.isAfter(itemEnd); localDate = localDate.plusDays(1)) {
			if (!freeDays.containsKey(localDate)) {
				duration++;
			}
		}
		return duration;
	}
}
