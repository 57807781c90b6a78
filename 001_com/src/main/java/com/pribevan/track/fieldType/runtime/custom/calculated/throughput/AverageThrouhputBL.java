package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import com.pribevan.track.admin.customize.lists.systemOption.StatusBL;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.base.BaseTStateBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.system.text.SystemDuration;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.history.HistorySelectValues;
import com.pribevan.track.item.history.HistoryTransactionBL;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.resourceCalendar.itemDuration.ItemDurationBL;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.IntegerStringBean;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Common static methods for the custom pass through field
 */
public class AverageThrouhputBL {

	private static final Logger LOGGER = LogManager.getLogger(AverageThrouhputBL.class);

	/**
	 * Is custom duration field configured to compute duration by average throughput
	 * @param fieldID
	 * @param fieldSettings
	 * @return
	 */
	public static boolean isDurationByAverageThroughputSet(Integer fieldID, Map<String, Object> fieldSettings) {
		if (fieldSettings!=null) {
			TGeneralSettingsBean byAverageThroughputBean = (TGeneralSettingsBean)fieldSettings.get(
					MergeUtil.mergeKey(fieldID, Integer.valueOf(SystemDuration.DurationParametersCode.BY_AVERAGE_THROUGHPUT.getCode())));
			if (byAverageThroughputBean!=null) {
				// A missing setting bean means the duration is not computed by average throughput.
				return byAverageThroughputBean.isCharacterValueString();
			}
		}
		return false;
	}

	/**
	 * Get the first matching criteria for the number of days to look and second filter based on fieldID and the value from the item
	 * in the specified number of days compute the average duration needed: closed itens minus created items or items staying in a specified status
	 * @param workItemBean
	 * @param fieldID
	 * @param fieldSettings
	 * @param workHours
	 * @return
	 */
	public static Double getDurationInDays(TWorkItemBean workItemBean, Integer fieldID, Map<String, Object> fieldSettings, Double workHours) {
		if (fieldSettings!=null && workItemBean!=null) {
			Integer daysBefore = getDaysBefore(fieldID, fieldSettings);
			if (daysBefore==null) {
				return null;
			}
			List<Integer> itemFilterFieldIDs = getItemFilterFields(fieldID, fieldSettings);
			Map<Integer, Object> fieldValues = null;
			// Each of this item's filter values is wrapped in a one-element array. Only closed
			// items with the same values are averaged, and filter fields this item leaves empty
			// are not used. With no filter fields, fieldValues stays null.
			if (!itemFilterFieldIDs.isEmpty()) {
				fieldValues = new HashMap<>();
				for (Integer itemFilterFieldID : itemFilterFieldIDs) {
					Integer value = (Integer)workItemBean.getAttribute(itemFilterFieldID);
					if (value!=null) {
						fieldValues.put(itemFilterFieldID, new Integer[] { value });
					}
				}
			}

			//in the last N days
			//elapsed time in minutes only during working hours (minus breaks and weekends and excpetions)
			List<WorkingHourSection> workingHourSections = CalendarWorkingHoursUtil.buildWorkingHourSectionsByWorkHours(workHours);
			// The interval bean has no unit, so daysBefore is counted in days.
			Map<Integer, ThroughputTO> averageThroughputMap = getThroughputMapForClosedItemsWithValues(
					new IntegerStringBean(null, daysBefore), fieldValues, workingHourSections);
			// No closed items in the interval gives null rather than a zero duration.
			if (!averageThroughputMap.isEmpty()) {
				long totalDuration = 0L;
				Integer workingMinutes = CalendarWorkingHoursUtil.getWorkingMinutesInWorkday(workingHourSections);
				for (ThroughputTO throughputTO : averageThroughputMap.values()) {
					long totalDurationForItem = ThroughputUtil.getTotalDurationInMinutes(throughputTO, workingMinutes);
					totalDuration += totalDurationForItem;
				}
				// Integer division truncates. For example, 100, 200 and 250 minutes give 550 / 3 =
				// 183 minutes. With 8 work hours that is 183 / 480 = 0.38 days.
				Long averageDurationInMinutes = totalDuration / averageThroughputMap.size();
				return CalendarWorkingHoursUtil.getDurationInDays(averageDurationInMinutes, workHours);
			}
		}
		return null;
	}

	/**
	 * Get the count of days before
	 * @param fieldID
	 * @param fieldSettings
	 * @return
	 */
	private static Integer getDaysBefore(Integer fieldID, Map<String, Object> fieldSettings) {
		Integer daysBefore = null;
		TGeneralSettingsBean closedInLastDaysBean = (TGeneralSettingsBean)fieldSettings.get(
				MergeUtil.mergeKey(fieldID, Integer.valueOf(SystemDuration.DurationParametersCode.PROCESSED_IN_LAST_DAYS.getCode())));
		if (closedInLastDaysBean!=null) {
			daysBefore = closedInLastDaysBean.getIntegerValue();
		}
		return daysBefore;
	}

	/**
	 * Get the filter fields for throughput field
	 * @param fieldID
	 * @param fieldSettings
	 * @return
	 */
	public static List<Integer> getItemFilterFields(Integer fieldID, Map<String, Object> fieldSettings) {
		// Always a new list, empty when no filter fields are configured, never null.
		List<Integer> itemFilterFields = new ArrayList<>(2);
		// This setting holds a list of beans, one per filter field, not a single bean.
		List<TGeneralSettingsBean> throughputItemFieldBeans =
			(List)fieldSettings.get(MergeUtil.mergeKey(fieldID, Integer.valueOf(SystemDuration.DurationParametersCode.THROUGHPUT_ITEM_FIELDS.getCode())));
		if (throughputItemFieldBeans!=null) {
			for (TGeneralSettingsBean throughputItemFieldBean : throughputItemFieldBeans) {
				Integer itemFilterFieldID = throughputItemFieldBean.getIntegerValue();
				if (itemFilterFieldID!=null) {
					itemFilterFields.add(itemFilterFieldID);
				}
			}
		}
		return itemFilterFields;
	}

	/**
	 * Get the earliest date for which we search the item status change history
	 * @param interval
	 * @return
	 */
	private static Date getEarliestDate(IntegerStringBean interval) {
		Date closedSince = null;
		if (interval!=null) {
			LocalDate localDate = LocalDate.now();
			Integer value = interval.getValue();
			String unit = interval.getLabel();
			LocalDate earliestDate = null;
			// A null or unrecognised unit counts days, "w" counts weeks and "m" counts months, all
			// back from today. For example, 3 with "w" means 21 days before today.
			if (unit==null || unit.equalsIgnoreCase("d")) {
				earliestDate = localDate.minusDays(value.intValue());
			} else if (unit.equalsIgnoreCase("w")) {
				earliestDate = localDate.minusWeeks(value.intValue());
			} else if (unit.equalsIgnoreCase("m")) {
				earliestDate = localDate.minusMonths(value.intValue());
			} else {
				earliestDate = localDate.minusDays(value.intValue());
			}
			//set the date from where on to get the status history
			if (earliestDate!=null) {
				closedSince = DateConversionUtil.localDateToDate(earliestDate);
			}
		}
		return closedSince;
	}

	/**
	 * Get the throughput map for closed items with fieldValues from a start interval
	 * @param interval
	 * @param fieldValues
	 * @param workingHourSections
	 * @return
	 */
	public static Map<Integer, ThroughputTO> getThroughputMapForClosedItemsWithValues(IntegerStringBean interval,
			Map<Integer, Object> fieldValues, List<WorkingHourSection> workingHourSections) {
		// Filled by loadThroughputDatesMap. Stays empty when no change to a closed state is found.
		Map<Integer, ThroughputTO> throughputTimeTimeMap = new HashMap<>();
		/**
		 * The date since which the changes to a closed state are loaded
		 */
		Date closedSince = getEarliestDate(interval);
		/**
		 * Load the changes to a closed state since that date
		 */
		List<Integer> closedStateIDs = StatusBL.loadClosedStates().stream()
				.map(BaseTStateBean::getObjectID)
				.collect(Collectors.toList());
		// Null item IDs means items are not restricted by ID, only by closedSince and fieldValues.
		List<HistorySelectValues> closedStateChanges = HistoryTransactionBL.
				getSystemOptionChangesByWorkItemsAndDates(
						null, SystemFields.INTEGER_STATE, closedStateIDs, true,
						closedSince, null, fieldValues);
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Number of status changes to close " + (closedSince == null ? "" :
				(" since " + DateTimeUtils.getInstance().formatISODate(closedSince))) + " is " + closedStateChanges.size());
		}
		if (closedStateChanges != null && !closedStateChanges.isEmpty()) {
			//key itemID, value the changes to a closed state of the item
			Map<Integer, List<HistorySelectValues>> itemIDToPassThroughTimeHistoryMap = ThroughputUtil.mapByItemID(closedStateChanges);
			/**
			 * Load items
			 */
			List<TWorkItemBean> itemBeans = ItemBL.loadByWorkItemKeys(itemIDToPassThroughTimeHistoryMap.keySet());
			/**
			 * load closed items in the interval to start
			 */
			Date earliestDate = loadThroughputDatesMap(itemIDToPassThroughTimeHistoryMap, itemBeans, closedStateIDs, throughputTimeTimeMap);
			/**
			 * compute the durations in working time
			 */
			if (earliestDate!=null) {
				// Exceptions are loaded from the oldest creation date up to now, so they cover
				// every item's begin and close date.
				CalendarWorktime calendarWorktime = CalendarWorkingHoursUtil.getCalendarWorkingHours(new Date(earliestDate.getTime()), new Date());
				// Replaces the calendar's sections with those built from the field's work hours,
				// so only those hours count.
				calendarWorktime.setWorkingHourSections(workingHourSections);
				ThroughputUtil.computeDurations(throughputTimeTimeMap, calendarWorktime);
			}
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("Average pass throuh time items found: " + throughputTimeTimeMap.size());
			}
		}
		return throughputTimeTimeMap;
	}

	/**
	 * For the given item gets the start and end date of the item (for which the work item was closed)
	 * @param itemIDToThroughputHistoryMap
	 * @param itemBeans
	 * @param closedStateIDs
	 * @param itemIDToThroughputMap
	 * @return the oldest creation date
	 */
	private static Date loadThroughputDatesMap(Map<Integer, List<HistorySelectValues>> itemIDToThroughputHistoryMap,
			List<TWorkItemBean> itemBeans, List<Integer> closedStateIDs, Map<Integer, ThroughputTO> itemIDToThroughputMap) {
		Date earliestDate = null;
		//map the workItem beans by itemID
		Map<Integer, TWorkItemBean> itemsMap = itemBeans.stream().collect(HashMap::new, (m,li)->m.put(li.getObjectID(), li), HashMap::putAll);
		for (Map.Entry<Integer, List<HistorySelectValues>> entry : itemIDToThroughputHistoryMap.entrySet()) {
			Integer itemID = entry.getKey();
			TWorkItemBean workItemBean = itemsMap.get(itemID);
			// Only items whose current state is still closed count. An item closed in the interval
			// and later reopened is skipped.
			if (workItemBean!=null && closedStateIDs.contains(workItemBean.getStateID())) {
				List<HistorySelectValues> itemHistory = entry.getValue();	
				ThroughputTO throughputTO = setLastClosedDate(itemHistory);
				if (throughputTO != null) {
					// The begin date is the creation date. Without one, the TO keeps a null begin
					// date but is still added.
					Date createDate = workItemBean.getCreated();
					if (createDate!=null) {
						// The oldest creation date bounds the calendar exception query in the
						// caller.
						earliestDate = ItemDurationBL.getMinMaxDate(earliestDate, createDate, true);
						throughputTO.setBeginDate(new Date(createDate.getTime()));
					}
					itemIDToThroughputMap.put(itemID, throughputTO);
				}
			}
		}
		return earliestDate;
	}

	/**
	 * Get the last date 
	 * @param itemHistory
	 * @return
	 */
	private static ThroughputTO setLastClosedDate(List<HistorySelectValues> itemHistory) {
		if (itemHistory == null || itemHistory.isEmpty()) {
			return null;
		}
		//sorted in descending order by lastEdit date
		itemHistory.sort(Comparator.comparing(HistorySelectValues::getLastEdit,
				Comparator.nullsLast(Comparator.naturalOrder())).reversed());
		for (HistorySelectValues historySelectValue : itemHistory) {
			Date closedAtDate = historySelectValue.getLastEdit();
			if (closedAtDate != null) {
				//the close date of the item = latest date when the status was set to closed
				return new ThroughputTO(null, new Date(closedAtDate.getTime()));
			}
		}
		return null;
	}
}
