/*
 * Generates the recurring items: for each schema still processing it loads the master item, builds
 * the period from the database and finds the latest date already generated. It then asks the
 * generator of the period type for the next dates, bounded by the create-in-advance window, the
 * stop date and the number of items left. Each date becomes a saved copy of the master whose date
 * fields are moved by the same number of days. When the count or the stop date is reached within
 * this run, the schema's status is set to END and saved. Apart from the shared DAO the class holds
 * no state.
 */
package com.pribevan.track.item.recurrence;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TRecurrenceSchemaBean;
import com.pribevan.track.beans.TStateBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.RecurrenceSchemaDAO;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.recurrence.generator.DatesGenaratorFactory;
import com.pribevan.track.item.recurrence.generator.INextDatesGenerator;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.screen.SystemAction;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generates the items of the recurrence schemas: copies of the master item on the next dates of
 * the period, as far in advance as the schema creates them, until the schema stops.
 */
public class RecurringItemsBL {
	private static final Logger LOGGER = LogManager.getLogger(RecurringItemsBL.class);

	/**
	 * Value of a state's flag that counts as closed for WHEN_PREVIOUS_IS_CLOSED.
	 */
	private static final int CLOSED_STATE_FLAG = 1;

	/**
	 * Only these date fields are moved in each copy; every other field stays as copied from the
	 * master.
	 */
	private static final int[] DATE_FIELDS = { SystemFields.STARTDATE, SystemFields.ENDDATE,
			SystemFields.TOP_DOWN_START_DATE, SystemFields.TOP_DOWN_END_DATE };

	private static RecurrenceSchemaDAO recurrenceSchemaDAO = DAOFactory.getFactory().getRecurrenceSchemaDAO();

	private RecurringItemsBL() {
	}

	/**
	 * Generates the due items of every schema still processing; the number of items generated.
	 */
	public static int generateItems(LocalDate today) {
		int generated = 0;
		for (TRecurrenceSchemaBean schemaBean : recurrenceSchemaDAO.loadProcessing()) {
			// Schemas are handled one after another; an item that fails to save is logged and does
			// not stop the others.
			generated += generateItems(schemaBean, today);
		}
		return generated;
	}

	private static int generateItems(TRecurrenceSchemaBean schemaBean, LocalDate today) {
		// A missing period type leaves no usable generator, and the schema is skipped below.
		RecurrenceEnums.PERIOD_TYPE periodType = schemaBean.getPeriodType() == null ? null
				: RecurrenceEnums.PERIOD_TYPE.valueOf(schemaBean.getPeriodType().intValue());
		INextDatesGenerator generator = DatesGenaratorFactory.getInstance().getDatesGenarator(periodType);
		TWorkItemBean master;
		try {
			// A missing master only skips this schema, with an info log.
			master = ItemBL.loadWorkItem(schemaBean.getMasterItem());
		} catch (ItemLoaderException e) {
			LOGGER.info("The master item " + schemaBean.getMasterItem() + " of a recurrence is missing");
			return 0;
		}
		Integer dateField = schemaBean.getDateField();
		Date masterDate = (Date) master.getAttribute(dateField);
		// Without a generator or a date on the master there is nothing to start from.
		if (generator == null || masterDate == null) {
			return 0;
		}
		LocalDateTime masterDateTime = DateConversionUtil.dateToLocalDateTime(masterDate);
		RecurrencePeriod recurrencePeriod = RecurrencePeriodConfigBL.getRecurrencePeriodFromDB(schemaBean.getObjectID(),
				schemaBean.getPeriodEvery(), periodType, false, masterDateTime);
		// An empty period (a monthly one with no days, for instance) generates nothing.
		if (recurrencePeriod == null || recurrencePeriod.isEmpty()) {
			return 0;
		}
		List<TWorkItemBean> generatedItems = recurrenceSchemaDAO.loadGeneratedItems(master.getObjectID());
		// Starts at the master and keeps the latest dated generated item, so generation continues
		// after it; generated items without a date are ignored.
		TWorkItemBean previousItem = master;
		for (TWorkItemBean generatedItem : generatedItems) {
			Date date = (Date) generatedItem.getAttribute(dateField);
			if (date != null && date.after((Date) previousItem.getAttribute(dateField))) {
				previousItem = generatedItem;
			}
		}
		// the stop of the schema: after a number of items (the master is the first) or at a date
		Integer maxNumber = null;
		LocalDate stopDate = null;
		RecurrenceEnums.STOPS_AT_TYPE stopsAtType = RecurrenceEnums.STOPS_AT_TYPE.valueOf(schemaBean.getStopsAtType().intValue());
		if (RecurrenceEnums.STOPS_AT_TYPE.X_TIMES.equals(stopsAtType) && schemaBean.getStopsAfterXTimes() != null) {
			// The master counts as the first item: stopping after 5 times with 2 generated leaves
			// 5 - 1 - 2 = 2, and Math.max keeps it at 0 once more items exist.
			maxNumber = Math.max(0, schemaBean.getStopsAfterXTimes().intValue() - 1 - generatedItems.size());
		} else if (RecurrenceEnums.STOPS_AT_TYPE.AT_DATE.equals(stopsAtType) && schemaBean.getStopsAtDate() != null) {
			stopDate = DateConversionUtil.dateToLocalDate(schemaBean.getStopsAtDate());
		}
		// how far in advance the items are created
		LocalDate untilDate = getCreateUntil(schemaBean, today);
		RecurrenceEnums.CREATE_PERIOD_TYPE createPeriodType = RecurrenceEnums.CREATE_PERIOD_TYPE.valueOf(schemaBean.getCreatePeriodType().intValue());
		// In this mode a run creates at most one item, and only when the latest item is closed; an
		// open latest item sets the limit to 0.
		if (RecurrenceEnums.CREATE_PERIOD_TYPE.WHEN_PREVIOUS_IS_CLOSED.equals(createPeriodType)) {
			TStateBean stateBean = (TStateBean) LookupContainer.getNotLocalizedLabelBean(SystemFields.STATE, previousItem.getStateID());
			boolean closed = stateBean != null && stateBean.getStateflag() != null && stateBean.getStateflag().intValue() == CLOSED_STATE_FLAG;
			// Keeps a count limit already at 0 at 0, so a schema that has used up its count gets
			// no further item.
			maxNumber = closed ? Integer.valueOf(maxNumber == null ? 1 : Math.min(1, maxNumber.intValue())) : Integer.valueOf(0);
		}
		// True when this run reaches the end of the schema: either no window bounds it (ALL and
		// the like) or the stop date falls on or before the window end, for example a stop on the
		// 10th with a window ending on the 15th.
		boolean untilStop = (untilDate == null && !RecurrenceEnums.CREATE_PERIOD_TYPE.WHEN_PREVIOUS_IS_CLOSED.equals(createPeriodType))
				|| (stopDate != null && untilDate != null && !stopDate.isAfter(untilDate));
		// The window is cut back to the stop date, so no date after it is generated.
		if (stopDate != null && (untilDate == null || stopDate.isBefore(untilDate))) {
			untilDate = stopDate;
		}
		List<LocalDate> nextDates = new ArrayList<>();
		// A limit of 0 skips the generator and leaves the list empty.
		if (maxNumber == null || maxNumber.intValue() > 0) {
			LocalDate previousDate = DateConversionUtil.dateToLocalDate((Date) previousItem.getAttribute(dateField));
			// The generator returns only dates after the previous item's date.
			nextDates = generator.getNextDates(recurrencePeriod, previousDate, new GeneratingLimit(untilDate, maxNumber)).getLocalDates();
		}
		// Counts only items that were saved.
		int created = 0;
		for (LocalDate nextDate : nextDates) {
			if (createItem(master, dateField, masterDateTime, nextDate)) {
				created++;
			}
		}
		// With X_TIMES, the end comes once the created items cover the remaining count (0
		// remaining ends the schema at once), except in the closed mode where the limit is only
		// one per run; with a stop date, it comes when this run reached it.
		boolean ended = (RecurrenceEnums.STOPS_AT_TYPE.X_TIMES.equals(stopsAtType) && maxNumber != null && created >= maxNumber.intValue()
				&& !RecurrenceEnums.CREATE_PERIOD_TYPE.WHEN_PREVIOUS_IS_CLOSED.equals(createPeriodType))
				|| (stopDate != null && untilStop);
		if (ended) {
			schemaBean.setRecurringStatus(RecurrenceEnums.RECURRING_STATUS.END.getId());
			// Persists the END status on the same bean that was loaded.
			recurrenceSchemaDAO.save(schemaBean);
		}
		LOGGER.debug(created + " items generated from the master item " + master.getObjectID());
		return created;
	}

	/**
	 * The last date to create items for; null: all of them
	 */
	private static LocalDate getCreateUntil(TRecurrenceSchemaBean schemaBean, LocalDate today) {
		// The value defaults to 1 and is read only by the three cases with a count, for example
		// WEEKS_IN_ADVANCE with 3 gives today plus 3 weeks.
		int value = schemaBean.getCreatePeriodValue() == null ? 1 : schemaBean.getCreatePeriodValue().intValue();
		switch (RecurrenceEnums.CREATE_PERIOD_TYPE.valueOf(schemaBean.getCreatePeriodType().intValue())) {
		case ONE_DAY_IN_ADVANCE:
			return today.plusDays(1);
		case ONE_WEEK_IN_ADVANCE:
			return today.plusWeeks(1);
		case TWO_WEEKS_IN_ADVANCE:
			return today.plusWeeks(2);
		case ONE_MONTH_IN_ADVANCE:
			return today.plusMonths(1);
		case ONE_YEAR_IN_ADVANCE:
			return today.plusYears(1);
		case DAYS_IN_ADVANCE:
			return today.plusDays(value);
		case WEEKS_IN_ADVANCE:
			return today.plusWeeks(value);
		case MONTHS_IN_ADVANCE:
			return today.plusMonths(value);
		case ALL:
		case WHEN_PREVIOUS_IS_CLOSED:
		default:
			// Null means no window: ALL is then bounded only by the stop date or count, and
			// WHEN_PREVIOUS_IS_CLOSED by its one item per run.
			return null;
		}
	}

	/**
	 * A copy of the master item on the date, its other dates moved by as many days, in the
	 * initial state of its workspace, linked to the master.
	 */
	private static boolean createItem(TWorkItemBean master, Integer dateField, LocalDateTime masterDateTime, LocalDate nextDate) {
		// Offset in days from the master's recurrence date to the new date; a master on the 5th
		// and a next date on the 12th give 7, which every date field then moves by.
		long days = ChronoUnit.DAYS.between(masterDateTime.toLocalDate(), nextDate);
		// The originator's locale is used for the new item's context; without an originator there
		// is none.
		TPersonBean originator = LookupContainer.getPersonBean(master.getOriginatorID());
		WorkItemContext workItemContext = FieldsManagerRT.getWorkItemContextForNew(master.getProjectID(), master.getListTypeID(),
				originator, originator == null ? null : originator.getLocale());
		TWorkItemBean item = ItemBL.copy(master);
		item.setNew(true);
		// Clearing the identity fields makes the save insert a new item instead of updating the
		// master.
		item.setObjectID(null);
		item.setIDNumber(null);
		item.setCreated(null);
		item.setUuid(null);
		// Takes the initial state the new-item context chose for the master's project and item
		// type.
		item.setStateID(workItemContext.getWorkItemBean().getStateID());
		item.setLinkToMaster(master.getObjectID());
		for (int field : DATE_FIELDS) {
			Date date = (Date) master.getAttribute(field);
			if (date != null) {
				// Moves the date by whole days, keeping its time of day.
				item.setAttribute(field, DateConversionUtil.localDateTimeToDate(DateConversionUtil.dateToLocalDateTime(date).plusDays(days)));
			}
		}
		// The context now carries the copy, so the save below stores it rather than the blank item
		// it was created with.
		workItemContext.setWorkItemBean(item);
		List<ErrorData> errors = new ArrayList<>();
		Integer itemID = ItemBL.saveWorkItem(workItemContext, errors, SystemAction.NEW.getActionID(), false, false);
		// A null id means the save did not succeed; the item is then not counted.
		if (itemID == null) {
			LOGGER.warn("Generating the item of " + nextDate + " from the master item " + master.getObjectID() + " failed");
			return false;
		}
		return true;
	}
}
