/*
 * Stores and reads recurrence schemas, each tying a master item and one of its date fields to a
 * recurrence, and finds the items generated from a master. Finders share a loader that sorts by
 * key. The reminder query joins schemas with items on the chosen date column and returns raw
 * records rather than beans. Failures are logged and give null, a partial list or an empty list.
 */
package com.pribevan.track.persist;

import com.pribevan.track.beans.TRecurrenceSchemaBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.RecurrenceSchemaDAO;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.item.recurrence.RecurrenceEnums;
import com.workingdogs.village.Record;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.TorqueException;
import org.apache.torque.util.Criteria;

/**
 * The recurrence schemas of item date fields, of TRECURRENCESCHEMA.
 */
public class TRecurrenceSchemaPeer extends com.pribevan.track.persist.BaseTRecurrenceSchemaPeer implements RecurrenceSchemaDAO {

	private static final Logger LOGGER = LogManager.getLogger(TRecurrenceSchemaPeer.class);

	@Override
	public Integer save(TRecurrenceSchemaBean recurrenceSchemaBean) {
		try {
			TRecurrenceSchema recurrenceSchema = TRecurrenceSchema.createTRecurrenceSchema(recurrenceSchemaBean);
			recurrenceSchema.save();
			// The new key is copied back into the caller's bean as well as returned.
			recurrenceSchemaBean.setObjectID(recurrenceSchema.getObjectID());
			return recurrenceSchema.getObjectID();
		} catch (Exception e) {
			LOGGER.error("Saving the recurrence schema of item " + recurrenceSchemaBean.getMasterItem() + " failed: " + e.getMessage(), e);
			return null;
		}
	}

	@Override
	public List<TRecurrenceSchemaBean> loadByItem(Integer itemID) {
		Criteria criteria = new Criteria();
		criteria.add(MASTERITEM, itemID);
		return load(criteria);
	}

	@Override
	public List<TRecurrenceSchemaBean> loadByItemAndField(Integer itemID, Integer fieldID) {
		Criteria criteria = new Criteria();
		criteria.add(MASTERITEM, itemID);
		criteria.add(DATEFIELD, fieldID);
		return load(criteria);
	}

	@Override
	public List<TRecurrenceSchemaBean> loadProcessing() {
		Criteria criteria = new Criteria();
		criteria.add(RECURRINGSTATUS, RecurrenceEnums.RECURRING_STATUS.PROCESSING.getId());
		return load(criteria);
	}

	private List<TRecurrenceSchemaBean> load(Criteria criteria) {
		List<TRecurrenceSchemaBean> beans = new ArrayList<>();
		criteria.addAscendingOrderByColumn(OBJECTID);
		try {
			for (TRecurrenceSchema recurrenceSchema : doSelect(criteria)) {
				beans.add(recurrenceSchema.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the recurrence schemas failed: " + e.getMessage(), e);
		}
		return beans;
	}

	@Override
	public List<TWorkItemBean> loadGeneratedItems(Integer masterItemID) {
		List<TWorkItemBean> beans = new ArrayList<>();
		Criteria criteria = new Criteria();
		criteria.add(TWorkItemPeer.LINKTOMASTER, masterItemID);
		// Generated items are those whose master link names the given item, returned in ascending
		// item key order.
		criteria.addAscendingOrderByColumn(TWorkItemPeer.WORKITEMKEY);
		try {
			for (TWorkItem workItem : TWorkItemPeer.doSelect(criteria)) {
				beans.add(workItem.getBean());
			}
		} catch (TorqueException e) {
			LOGGER.error("Loading the items generated from " + masterItemID + " failed: " + e.getMessage(), e);
		}
		return beans;
	}

	/**
	 * The item column of the system date field
	 */
	private static String getDateColumn(Integer dateFieldID) {
		// A null field ID throws on intValue. Any ID other than the first three system date fields
		// maps to the top-down end date column.
		switch (dateFieldID.intValue()) {
		case SystemFields.STARTDATE:
			return TWorkItemPeer.STARTDATE;
		case SystemFields.ENDDATE:
			return TWorkItemPeer.ENDDATE;
		case SystemFields.TOP_DOWN_START_DATE:
			return TWorkItemPeer.TOPDOWNSTARTDATE;
		default:
			return TWorkItemPeer.TOPDOWNENDDATE;
		}
	}

	@Override
	public List<Record> getReminders(Date fromDate, Date toDate, int[] reminderTypes, Integer dateFieldID, boolean directReminder) {
		String dateColumn = getDateColumn(dateFieldID);
		Criteria criteria = new Criteria();
		// Each record holds these four columns in this order: the date, the item key, the reminder
		// type and the reminder value.
		criteria.addSelectColumn(dateColumn);
		criteria.addSelectColumn(TWorkItemPeer.WORKITEMKEY);
		criteria.addSelectColumn(REMINDERTYPE);
		criteria.addSelectColumn(REMINDERVALUE);
		// A direct reminder joins the schema's master item to that item itself. Otherwise it joins
		// to the items whose master link is that item, so the dates checked belong to the
		// generated items.
		criteria.addJoin(MASTERITEM, directReminder ? TWorkItemPeer.WORKITEMKEY : TWorkItemPeer.LINKTOMASTER);
		criteria.add(DATEFIELD, dateFieldID);
		criteria.addIn(REMINDERTYPE, reminderTypes);
		// Both bounds are inclusive: for a range from the first to the tenth, an item dated
		// exactly at the tenth bound is still returned.
		Criteria.Criterion dateCriterion = criteria.getNewCriterion(dateColumn, fromDate, Criteria.GREATER_EQUAL);
		dateCriterion.and(criteria.getNewCriterion(dateColumn, toDate, Criteria.LESS_EQUAL));
		criteria.add(dateCriterion);
		try {
			return doSelectVillageRecords(criteria);
		} catch (TorqueException e) {
			LOGGER.error("Loading the reminders of date field " + dateFieldID + " failed: " + e.getMessage(), e);
			// On failure an empty list is returned, so callers cannot tell a failure apart from
			// having no reminders.
			return new ArrayList<>();
		}
	}
}
