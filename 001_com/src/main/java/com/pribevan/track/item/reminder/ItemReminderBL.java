/*
 * Finds items whose system date fields are due for a reminder between one scheduler fire time and
 * the next, and publishes a reminder event for each. The public sendReminders builds minute, hour
 * and day look-ahead windows and, for each of four fixed date field IDs, calls gatherReminders for
 * recurrence and direct reminders in every window. gatherReminders queries the DAO, turns records
 * into ItemReminderTO objects and keeps those whose computed reminder time lies in the fire
 * interval. The private sendReminders merges them per item and notifies the event publisher.
 */
package com.pribevan.track.item.reminder;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.RecurrenceSchemaDAO;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.pribevan.track.item.recurrence.RecurrenceEnums.REMINDER_TYPE;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.screen.SystemAction;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.GeneralUtils;
import com.pribevan.track.util.event.EventPublisher;
import com.pribevan.track.util.event.parameters.ItemReminderEventParam;
import com.workingdogs.village.DataSetException;
import com.workingdogs.village.Record;
import com.workingdogs.village.Value;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ItemReminderBL {
	private static final Logger LOGGER = LogManager.getLogger(ItemReminderBL.class);
	private static RecurrenceSchemaDAO recurrenceSchemaDAO = DAOFactory.getFactory().getRecurrenceSchemaDAO();
	/**
	 * Look-ahead limits from the fire time for minute, hour and day based reminders
	 */
	final static int MAX_MINUTES = 100;
	final static int MAX_HOURS = 50;
	final static int MAX_DAYS = 31;

	/**
	 * The interval from fireTime to nextFireTime decides which reminders are sent, while the
	 * look-ahead limits only bound how far ahead the database is searched.
	 */
	public static void sendReminders(Date fireTime, Date nextFireTime) {

		// Each array groups the reminder type IDs of one unit; below, each group is paired with
		// the look-ahead limit of the same unit.
		int[] minuteReminderPeriods = {
			RecurrenceEnums.REMINDER_TYPE.FIVE_MINUTES_BEFORE.getId(),
			RecurrenceEnums.REMINDER_TYPE.FIFTEEN_MINUTES_BEFORE.getId(),
			RecurrenceEnums.REMINDER_TYPE.THIRTY_MINUTES_BEFORE.getId(),
			RecurrenceEnums.REMINDER_TYPE.MINUTES_BEFORE.getId()};
		int[] hourReminderPeriods = {
			RecurrenceEnums.REMINDER_TYPE.ONE_HOUR_BEFORE.getId(),
			RecurrenceEnums.REMINDER_TYPE.FOUR_HOUR_BEFORE.getId(),
			RecurrenceEnums.REMINDER_TYPE.HOURS_BEFORE.getId()};
		int[] dayReminderPeriods = {
			RecurrenceEnums.REMINDER_TYPE.ONE_DAY_BEFORE.getId(),
			RecurrenceEnums.REMINDER_TYPE.TWO_DAYS_BEFORE.getId(),
			RecurrenceEnums.REMINDER_TYPE.DAYS_BEFORE.getId()};
		List<Integer> dateFields = getSystemDateFields();
		LocalDateTime fireDateTime = DateConversionUtil.dateToLocalDateTime(fireTime);
		LocalDateTime nextFireDateTime = DateConversionUtil.dateToLocalDateTime(nextFireTime);
		// Keyed by window end date, one entry per unit; HashMap iteration order only changes the
		// order of the collected list, which is merged per item later.
		Map<Date, int[]> dateToPeriods = new HashMap<Date, int[]>();
		// Example: fire time 10:00 gives a minute window ending at 11:40, an hour window ending 50
		// hours later at 12:00, and a day window ending 31 days later at 10:00.
		LocalDateTime maximalMinutesDateTime = fireDateTime.plusMinutes(MAX_MINUTES);
		Date maximalMinutesDate = DateConversionUtil.localDateTimeToDate(maximalMinutesDateTime);
		dateToPeriods.put(maximalMinutesDate, minuteReminderPeriods);
		LocalDateTime maximalHoursDateTime = fireDateTime.plusHours(MAX_HOURS);
		Date maximalHoursDate = DateConversionUtil.localDateTimeToDate(maximalHoursDateTime);
		dateToPeriods.put(maximalHoursDate, hourReminderPeriods);
		LocalDateTime maximalDaysDateTime = fireDateTime.plusDays(MAX_DAYS);
		Date maximalDaysDate = DateConversionUtil.localDateTimeToDate(maximalDaysDateTime);
		dateToPeriods.put(maximalDaysDate, dayReminderPeriods);
		List<ItemReminderTO> allReminders = new ArrayList<ItemReminderTO>();

		for (Integer dateFieldID : dateFields) {
			for (Map.Entry<Date, int[]> entry : dateToPeriods.entrySet()) {
				Date toDate = entry.getKey();
				int[] periods = entry.getValue();
				// Each field and window is queried twice, with directReminder false for recurrence
				// reminders and true for direct reminders.
				allReminders.addAll(gatherReminders(fireTime, toDate, periods, dateFieldID, fireDateTime, nextFireDateTime, false));
				allReminders.addAll(gatherReminders(fireTime, toDate, periods, dateFieldID, fireDateTime, nextFireDateTime, true));
			}
		}
		sendReminders(allReminders);
	}

	/**
	 * Gets the remindersTO for given parameters
	 * @param fromDate
	 * @param toDate
	 * @param periods
	 * @param dateFieldID
	 * @param directReminder
	 * @return
	 */
	private static List<ItemReminderTO> gatherReminders(Date fromDate, Date toDate, int[] periods, Integer dateFieldID,
			LocalDateTime fireDateTime, LocalDateTime nextFireDateTime, boolean directReminder) {
		// The DAO gets the window bounds, the period IDs, the date field and the direct flag;
		// getReminderItemTOs reads its rows by column position.
		List<Record> reminderRecords = recurrenceSchemaDAO.getReminders(fromDate, toDate, periods, dateFieldID, directReminder);
		// The labels are built only when debug logging is on and the query returned rows.
		if (LOGGER.isDebugEnabled() && !reminderRecords.isEmpty()) {
			List<String> periodLabels = new LinkedList<String>();
			for (int i = 0; i < periods.length; i++) {
				String labelKey = REMINDER_TYPE.valueOf(periods[i]).getLabelKey();
				periodLabels.add(LocalizeUtil.getLocalizedTextFromApplicationResources(labelKey, Locale.ENGLISH));
			}
			String periodString = StringUtils.join(periodLabels);
			LOGGER.debug((directReminder?"Direct":"Recurrence") + " reminders between " +
					DateTimeUtils.getInstance().formatGUIDateTimeNoSeconds(fromDate, Locale.ENGLISH)
					+ " and " + DateTimeUtils.getInstance().formatGUIDateTimeNoSeconds(toDate, Locale.ENGLISH)
					+ " periods " + periodString + " date field " + dateFieldID + ": " + reminderRecords.size());
		}
		// Rows inside the look-ahead window are still dropped when their computed reminder time
		// falls outside the fire interval.
		List<ItemReminderTO> fromMasterReminderTOs = getReminderItemTOs(reminderRecords, dateFieldID);
		return filterReminderDates(fromMasterReminderTOs, fireDateTime, nextFireDateTime);
	}
	
	/**
	 * Sends the reminders
	 * @param allReminders
	 */
	private static void sendReminders(List<ItemReminderTO> allReminders) {
		// Keyed by item ID, so when several reminders hit one item (other date field, window, or
		// direct and recurrence), the one added last wins and only one TO per item is kept.
		if (allReminders!=null) {
			Map<Integer, ItemReminderTO> reminderMap = new HashMap<Integer, ItemReminderTO>();
			for (ItemReminderTO itemReminderTO : allReminders) {
				reminderMap.put(itemReminderTO.getItemID(), itemReminderTO);
			}
			// All distinct items are loaded in one call; an ID the loader does not return produces
			// no event.
			List<TWorkItemBean> itemsToRemind = ItemBL.loadByWorkItemKeys(GeneralUtils.createIntArrFromIntegerCollection(reminderMap.keySet()));
			if (itemsToRemind!=null) {
				for (TWorkItemBean workItemBean : itemsToRemind) {
					Integer itemID = workItemBean.getObjectID();
					Integer originatorID = workItemBean.getOriginatorID();
					// Locale and originator stay null when the item has no originator or the
					// person is not found, and those nulls are passed on to loadWorkItem and the
					// event.
					Locale locale = null;
					TPersonBean originator = null;
					if (originatorID!=null) {
						originator = LookupContainer.getPersonBean(originatorID);
						if (originator!=null) {
							//the locale to be able to sent localized datetime values 
							locale = originator.getLocale();
						}
					}
					ItemReminderEventParam itemReminderEventParam = new ItemReminderEventParam();
					// Loaded for the originator with the EDIT action ID, which supplies the
					// present field IDs and field configs the event needs.
					WorkItemContext workItemContext = FieldsManagerRT.loadWorkItem(originator, itemID, locale, SystemAction.EDIT.getActionID());
					itemReminderEventParam.setInterestingFields(workItemContext.getPresentFieldIDs());
					itemReminderEventParam.setFieldConfigs(workItemContext.getFieldConfigs());
					itemReminderEventParam.setWorkItemNew(workItemBean);
					itemReminderEventParam.setPersonBean(originator);
					itemReminderEventParam.setLocale(locale);
					itemReminderEventParam.setItemReminderTO(reminderMap.get(itemID));
					EventPublisher evp = EventPublisher.getInstance();
					// Without a publisher instance the item gets no event.
					if (evp!=null) {
						List<Integer> events = new ArrayList<Integer>();
						//item reminder event
						events.add(Integer.valueOf(1014));
						evp.notify(events, itemReminderEventParam);
					}
				}
			}
		}
	}

	/**
	 * Computed the reminderDates from remindePeriods and filter out those not in the interval
	 * @param reminderTOs
	 * @param fireDateTime
	 * @param nextFireDateTime
	 */
	private static List<ItemReminderTO> filterReminderDates(List<ItemReminderTO> reminderTOs, LocalDateTime fireDateTime, LocalDateTime nextFireDateTime) {
		// Removes entries in place and returns the same list; null stays null. Example: fire
		// 10:00, next fire 10:05, date 10:20 with MINUTES_BEFORE and unit 15 gives 10:05, kept
		// because both bounds are inclusive; unit 25 gives 09:55, before the fire time, so it is
		// removed.
		if (reminderTOs!=null) {
			Iterator<ItemReminderTO> iterator = reminderTOs.iterator();
			while(iterator.hasNext()) {
				ItemReminderTO itemReminderTO = iterator.next();
				Integer itemID = itemReminderTO.getItemID();
				Date date = itemReminderTO.getDate();
				LocalDateTime localDateTime = DateConversionUtil.dateToLocalDateTime(date);
				REMINDER_TYPE reminderPeriod = itemReminderTO.getReminderPeriod();
				LocalDateTime reminderDateTime = computeReminderTime(localDateTime, reminderPeriod, itemReminderTO.getUnitValue());
				// Entries without a computed time are dropped, the others are checked against the interval.
				if (reminderDateTime!=null) {
					if (reminderDateTime.isBefore(fireDateTime) || reminderDateTime.isAfter(nextFireDateTime)) {
						iterator.remove();
					}
					itemReminderTO.setReminderDate(DateConversionUtil.localDateTimeToDate(reminderDateTime));
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("Item " + itemID + " with date value " + localDateTime + " and expected date value " + reminderDateTime +
								" falls between actual fire time " + fireDateTime + " and next fire time " + nextFireDateTime);
					}
				} else {
					iterator.remove();
				}
			}
		}
		return reminderTOs;
	}

	/**
	 * Subtracts the period's offset from the date value: fixed types take the count from the enum,
	 * the custom minutes, hours and days types take the record's unit value. Returns null for a
	 * null date or type, a custom type without unit value, or any other type, so the caller drops
	 * the entry.
	 */
	private static LocalDateTime computeReminderTime(LocalDateTime localDateTime, REMINDER_TYPE reminderPeriod, Integer unitValue) {
		LocalDateTime expectedReminderTime = null;
		if (localDateTime!=null && reminderPeriod!=null) {
			switch (reminderPeriod) {
			case FIVE_MINUTES_BEFORE:	//same as case MINUTES_BEFORE with explicit unit
			case FIFTEEN_MINUTES_BEFORE:
			case THIRTY_MINUTES_BEFORE:
				expectedReminderTime = localDateTime.minusMinutes(reminderPeriod.getUnitValue().intValue());
				break;
			case ONE_HOUR_BEFORE:		//same as case HOURS_BEFORE with explicit unit
			case FOUR_HOUR_BEFORE:
				expectedReminderTime = localDateTime.minusHours(reminderPeriod.getUnitValue().intValue());
				break;
			case ONE_DAY_BEFORE:		//same as case DAYS_BEFORE with explicit unit
			case TWO_DAYS_BEFORE:
				expectedReminderTime = localDateTime.minusDays(reminderPeriod.getUnitValue().intValue());
				break;
			case MINUTES_BEFORE:
				if (unitValue!=null) {
					expectedReminderTime = localDateTime.minusMinutes(unitValue.intValue());
				}
				break;
			case HOURS_BEFORE:
				if (unitValue!=null) {
					expectedReminderTime = localDateTime.minusHours(unitValue.intValue());
				}
				break;
			case DAYS_BEFORE:
				if (unitValue!=null) {
					expectedReminderTime = localDateTime.minusDays(unitValue.intValue());
				}
				break;
			default:
				return null;
			}
		}
		return expectedReminderTime;
	}

	/**
	 * Gets the ItemReminders from records
	 * @param reminders
	 * @param dateFieldID
	 * @return
	 */
	private static List<ItemReminderTO> getReminderItemTOs(List<Record> reminders, Integer dateFieldID) {
		// Column 1 is the date value, 2 the item ID, 3 the reminder type ID and 4 the optional
		// unit value. A missing date, item ID or type skips the record, as does a
		// DataSetException, which is only logged at info level.
		List<ItemReminderTO> reminderTOs = new ArrayList<ItemReminderTO>();
		if (reminders!=null) {
			for (Record reminder : reminders) {
				ItemReminderTO itemReminderTO = new ItemReminderTO();
			
				try {
					Value dateValue = reminder.getValue(1);
					if (dateValue==null) {
						continue;
					}
					itemReminderTO.setDate(dateValue.asTimestamp());
					Value itemIDValue = reminder.getValue(2);
					if (itemIDValue==null) {
						continue;
					}
					itemReminderTO.setItemID(itemIDValue.asIntegerObj());
					Value reminderPeriodValue = reminder.getValue(3);
					if (reminderPeriodValue==null) {
						continue;
					}
					itemReminderTO.setReminderPeriod(REMINDER_TYPE.valueOf(reminderPeriodValue.asIntegerObj().intValue()));
					Value reminderValue = reminder.getValue(4);
					if (reminderValue!=null) {
						itemReminderTO.setUnitValue(reminderValue.asIntegerObj());
					}
					// Records which date field produced the match, since one item can match on
					// several.
					itemReminderTO.setDateField(dateFieldID);
				} catch (DataSetException e) {
					LOGGER.info("Getting the item reminders from record failed with " + e.getMessage());
					continue;
				}
				reminderTOs.add(itemReminderTO);
			}
		}
		return reminderTOs; 
	}

	/**
	 * Gets the IDs of the system date fields checked for reminders
	 * @return
	 */
	private static List<Integer> getSystemDateFields() {
		// The four IDs are fixed and drive the outer loop of sendReminders; a new list is built on
		// each call.
		List<Integer> dateFields = new ArrayList<Integer>(4);
		dateFields.add(Integer.valueOf(19));
		dateFields.add(Integer.valueOf(20));
		dateFields.add(Integer.valueOf(29));
		dateFields.add(Integer.valueOf(30));
		return dateFields;
	}

}
