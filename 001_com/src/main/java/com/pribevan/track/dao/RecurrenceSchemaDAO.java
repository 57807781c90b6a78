package com.pribevan.track.dao;

import com.pribevan.track.beans.TRecurrenceSchemaBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.workingdogs.village.Record;

import java.util.Date;
import java.util.List;

/**
 * Reads and writes the recurrence schemas of item date fields (TRECURRENCESCHEMA).
 */
public interface RecurrenceSchemaDAO {

	/**
	 * Saves the schema; gives its ID.
	 */
	Integer save(TRecurrenceSchemaBean recurrenceSchemaBean);

	/**
	 * The schemas of the master item
	 */
	List<TRecurrenceSchemaBean> loadByItem(Integer itemID);

	/**
	 * The schemas of the master item's date field
	 */
	List<TRecurrenceSchemaBean> loadByItemAndField(Integer itemID, Integer fieldID);

	/**
	 * The schemas still generating items (recurring status processing)
	 */
	List<TRecurrenceSchemaBean> loadProcessing();

	/**
	 * The items generated from the master item (linked to it as their master)
	 */
	List<TWorkItemBean> loadGeneratedItems(Integer masterItemID);

	/**
	 * The items whose date field falls between the dates and whose schema reminds by one of the
	 * reminder types: the rows date value, item ID, reminder type, reminder value. Direct: the
	 * master items by their own schema, else the items generated from a master by the master's.
	 */
	List<Record> getReminders(Date fromDate, Date toDate, int[] reminderTypes, Integer dateFieldID, boolean directReminder);
}
