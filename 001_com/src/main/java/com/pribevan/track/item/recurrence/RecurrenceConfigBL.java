/*
 * Business rules for recurrence schemas tied to one date field of an item: they are loaded and
 * saved as TRecurrenceSchemaBean rows through a shared static DAO, converted to and from
 * RecurrenceSchema objects built from request parameters or beans, and rendered as JSON for the
 * UI. There are two storage paths. For an item not yet saved, schemas and custom periods live in
 * caller-supplied session maps keyed by field ID. For an existing item, saveRecurrenceSchemaToDB
 * writes the bean and moves a session period into the database. Validation returns message keys
 * instead of throwing, and null means success.
 */
package com.pribevan.track.item.recurrence;

import com.pribevan.track.beans.TRecurrenceSchemaBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.RecurrenceSchemaDAO;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.ItemLoaderException;
import com.pribevan.track.item.recurrence.period.IRecurrencePeriodBuilder;
import com.pribevan.track.item.recurrence.period.PeriodBuilderFactory;
import com.pribevan.track.item.recurrence.period.RecurrencePeriod;
import com.pribevan.track.util.DateTimeUtils;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecurrenceConfigBL {

	private static final Logger LOGGER = LogManager.getLogger(RecurrenceConfigBL.class);

	/**
	 * Obtained once when the class loads; every static method here shares this single DAO
	 * instance.
	 */
	private static RecurrenceSchemaDAO recurrenceSchemaDAO = DAOFactory.getFactory().getRecurrenceSchemaDAO();

	/**
	 * Saves the recurrence schema
	 * @param recurrenceSchemaBean
	 * @return
	 */
	public static Integer save(TRecurrenceSchemaBean recurrenceSchemaBean) {
		// The Integer returned here is what saveRecurrenceSchemaToDB treats as the schema ID when
		// it stores a session period configuration for a newly created schema.
		return recurrenceSchemaDAO.save(recurrenceSchemaBean);
	}

	/**
	 * Get the recurrence schemas by itemID
	 * @param itemID
	 */
	public static List<TRecurrenceSchemaBean> getRecurrentceSchemaBeanForItem(Integer itemID) {
		return recurrenceSchemaDAO.loadByItem(itemID);
	}

	/**
	 * Get the recurrence schema for a specific item and date field
	 * @param itemID
	 * @param fieldID
	 * @return
	 */
	public static TRecurrenceSchemaBean getRecurrentceSchemaBeanForItemAndField(Integer itemID, Integer fieldID) {
		List<TRecurrenceSchemaBean> recurrenceSchemaBeans = recurrenceSchemaDAO.loadByItemAndField(itemID, fieldID);
		// A null or empty result yields null; when several rows match, only the first in the DAO's
		// order is used.
		if (recurrenceSchemaBeans!=null && !recurrenceSchemaBeans.isEmpty()) {
			return recurrenceSchemaBeans.get(0);
		}
		return null;
	}

	/**
	 * Parses GUI date and optional time strings with the given locale. A null or empty date
	 * returns null. With a time, the two strings are joined by a space and parsed without seconds
	 * (for example date plus "14:30"); without a time, only the date is parsed.
	 */
	static LocalDateTime getLocalDateTime(String dateStr, String timeStr, Locale locale) {
		if (dateStr!=null && !"".equals(dateStr)) {
			Date date;
			if (timeStr!=null && !"".equals(timeStr)) {
				date = DateTimeUtils.getInstance().parseGUIDateTimeNoSeconds(dateStr + " " + timeStr, locale);
			} else {
				date = DateTimeUtils.getInstance().parseGUIDate(dateStr, locale);
			}
			return DateConversionUtil.dateToLocalDateTime(date);
		}
		return null;
	}

	/**
	 * Creates recurrence period label
	 * @param periodType
	 * @param date
	 * @param time
	 * @param locale
	 * @return
	 */
	static String getLabel(Integer periodType, String date, String time, Locale locale) {
		// Returns an empty string, never null, when the period type or parsed date is missing, or
		// when no builder or default period is found for the type.
		LocalDateTime localDateTime = getLocalDateTime(date, time, locale);
		if (periodType!=null && localDateTime!=null) {
			RecurrenceEnums.PERIOD_TYPE periodTypeEnum = RecurrenceEnums.PERIOD_TYPE.valueOf(periodType.intValue());
			IRecurrencePeriodBuilder recurrencePeriodBuilder = PeriodBuilderFactory.getInstance().getRecurrencePeriodBuilder(periodTypeEnum);
			if (recurrencePeriodBuilder!=null) {
				RecurrencePeriod recurrencePeriod = recurrencePeriodBuilder.getDefaultRecurrencePeriod(periodTypeEnum, localDateTime);
				if (recurrencePeriod!=null) {
					return recurrencePeriod.getLabel(locale);
				}
			}
		}
		return "";
	}

	/**
	 * Returns the recurrence schema from session as a JSON string
	 * @param recurrenceSchemaMap
	 * @param recurrencePeriodMap
	 * @param fieldID
	 * @param date
	 * @param time
	 * @param locale
	 * @return
	 */
	public static String getRecurrenceConfigFromSession(
			Map<Integer, RecurrenceSchema> recurrenceSchemaMap,
			Map<Integer, RecurrencePeriod> recurrencePeriodMap,
			Integer fieldID, String date, String time, Locale locale) {
		// The session path reads only the two maps and the field ID; the label comes from a
		// session period rather than from the date and time.
		RecurrenceSchema recurrenceSchema = recurrenceSchemaMap.get(fieldID);
		boolean isCustomized = false;
		RecurrencePeriod recurrencePeriod = null;
		// With no schema for the field yet, a default NO_REPEAT schema is created and stored back
		// into the map so later calls find it. The period map is not consulted then, so the result
		// is uncustomized with a null label.
		if (recurrenceSchema==null) {
			RecurrenceEnums.PERIOD_TYPE periodType = RecurrenceEnums.PERIOD_TYPE.NO_REPEAT;
			recurrenceSchema = getDefaultRecurrenceSchema(periodType);
			recurrenceSchemaMap.put(fieldID, recurrenceSchema);
		} else {
			recurrencePeriod = recurrencePeriodMap.get(fieldID);
			if (recurrencePeriod!=null) {
				isCustomized = true;
			}
		}
		String periodLabel = null;
		if (recurrencePeriod!=null) {
			periodLabel = recurrencePeriod.getLabel(locale);
		}
		// Passes true for the flag that the database path fills with isMaster.
		return RecurrenceSchemaJSON.getRecurrenceSchemaJSON(recurrenceSchema, isCustomized, periodLabel, true , locale);
	}

	/**
	 * Returns the recurrence schema from database as a JSON string
	 * @param itemID
	 * @param fieldID
	 * @param date
	 * @param time
	 * @param locale
	 * @return
	 */
	public static String getRecurrenceConfigFromDB(Integer itemID, Integer fieldID, String date, String time, Locale locale) {
		// The parsed date is handed to getRecurrencePeriodFromDB below; it is null when the date
		// string is null or empty.
		LocalDateTime localDateTime = getLocalDateTime(date, time, locale);
		boolean isMaster = false;
		TRecurrenceSchemaBean directRecurrenceSchemaBean = RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(itemID, fieldID);
		TRecurrenceSchemaBean masterRecurrenceSchemaBean = null;
		try {
			// A failed load is only logged, and a null item is skipped. In both cases
			// masterRecurrenceSchemaBean stays null and the NO_REPEAT default is used below.
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(itemID);
			if (workItemBean!=null) {
				Integer linkToMaster = workItemBean.getLinkToMaster();
				// A null master link means the item itself owns the recurrence. Otherwise the
				// schema for the same field is read from the linked master item, so a link shows
				// its master's settings.
				if (linkToMaster==null) {
					//the current item is the master
					isMaster = true;
					masterRecurrenceSchemaBean = directRecurrenceSchemaBean;
				} else {
					masterRecurrenceSchemaBean = RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(linkToMaster, fieldID);
				}
			}
		} catch (ItemLoaderException e) {
			LOGGER.info("Loading the item by id "+ itemID +" failed with "+e.getMessage());
		}
		Integer schemaID = null;
		Integer every=null;
		RecurrenceSchema recurrenceSchema;
		RecurrenceEnums.PERIOD_TYPE periodType;
		// schemaID and every are filled only from a master schema; without one they stay null when
		// the period is looked up.
		if (masterRecurrenceSchemaBean!=null) {
			recurrenceSchema = createRecurrenceSchemaFromBean(masterRecurrenceSchemaBean);
			schemaID = masterRecurrenceSchemaBean.getObjectID();
			every = masterRecurrenceSchemaBean.getPeriodEvery();
			periodType = recurrenceSchema.getPeriodType();
			// Only the reminder type and value come from the link's own row, and only when that
			// row has a reminder type; all other settings stay the master's.
			if (!isMaster && directRecurrenceSchemaBean!=null) {
				//for links set remind before separately than the defaults cached on the master
				if (directRecurrenceSchemaBean.getReminderType()!=null) {
					RecurrenceEnums.REMINDER_TYPE reminderType = RecurrenceEnums.REMINDER_TYPE.valueOf(directRecurrenceSchemaBean.getReminderType().intValue());
					recurrenceSchema.setReminderPeriodType(reminderType);
					recurrenceSchema.setReminderPeriodValue(directRecurrenceSchemaBean.getReminderValue());
				}
			}
		} else {
			periodType = RecurrenceEnums.PERIOD_TYPE.NO_REPEAT;
			recurrenceSchema = getDefaultRecurrenceSchema(periodType);
		}
		// isCustomized and the label are taken from whatever period this lookup returns; a null
		// period leaves false and null.
		RecurrencePeriod recurrencePeriod = RecurrencePeriodConfigBL.getRecurrencePeriodFromDB(schemaID, every, periodType, false, localDateTime);
		boolean isCustomized = false;
		String periodLabel = null;
		if (recurrencePeriod!=null) {
			isCustomized = recurrencePeriod.isCustomized();
			periodLabel = recurrencePeriod.getLabel(locale);
		}
		return RecurrenceSchemaJSON.getRecurrenceSchemaJSON(recurrenceSchema, isCustomized, periodLabel, isMaster, locale);
	}

	/**
	 * Create a default recurrence schema based on the period type
	 * @param periodType
	 * @return
	 */
	static RecurrenceSchema getDefaultRecurrenceSchema(RecurrenceEnums.PERIOD_TYPE periodType) {
		// Each of the three setting groups is filled only when the new schema reports null for it.
		// The defaults are: stops NEVER with a stops-after count of 1, create
		// WHEN_PREVIOUS_IS_CLOSED with value 1, and NO_REMINDER with value 1.
		RecurrenceSchema recurrenceSchema = new RecurrenceSchema();
		recurrenceSchema.setPeriodType(periodType);
		RecurrenceEnums.STOPS_AT_TYPE stopsAtType = recurrenceSchema.getStopsAtType();
		if (stopsAtType==null) {
			recurrenceSchema.setStopsAtType(RecurrenceEnums.STOPS_AT_TYPE.NEVER);
			recurrenceSchema.setStopsAfterXTimes(Integer.valueOf(1));
		}
		RecurrenceEnums.CREATE_PERIOD_TYPE createPeriodType = recurrenceSchema.getCreatePeriodType();
		if (createPeriodType==null) {
			recurrenceSchema.setCreatePeriodType(RecurrenceEnums.CREATE_PERIOD_TYPE.WHEN_PREVIOUS_IS_CLOSED);
			recurrenceSchema.setCreatePeriodValue(Integer.valueOf(1));
		}
		RecurrenceEnums.REMINDER_TYPE reminderType = recurrenceSchema.getReminderPeriodType();
		if (reminderType==null) {
			recurrenceSchema.setReminderPeriodType(RecurrenceEnums.REMINDER_TYPE.NO_REMINDER);
			recurrenceSchema.setReminderPeriodValue(Integer.valueOf(1));
		}
		return recurrenceSchema;
	}

	/**
	 * Creates RecurrenceSchema from parameters
	 * @param fieldID
	 * @param recurringPeriodType
	 * @param stopsAtType
	 * @param stopsAtDate
	 * @param stopsAfterXTimes
	 * @param createPeriodType
	 * @param createPeriodValue
	 * @param withChildren
	 * @param withAttachments
	 * @param reminderPeriodType
	 * @param reminderPeriodValue
	 * @return
	 */
	public static RecurrenceSchema createRecurrenceSchemaFromParams(Integer fieldID,
			Integer recurringPeriodType, Integer stopsAtType, Date stopsAtDate, Integer stopsAfterXTimes,
			Integer createPeriodType, Integer createPeriodValue, boolean withChildren, boolean withAttachments,
			Integer reminderPeriodType, Integer reminderPeriodValue) {
		// recurringPeriodType, stopsAtType and createPeriodType are unboxed, so a null in any of
		// them throws NullPointerException. A null reminderPeriodType leaves the reminder unset
		// and ignores reminderPeriodValue.
		RecurrenceSchema recurrenceSchema = new RecurrenceSchema();
		recurrenceSchema.setDateField(fieldID);
		recurrenceSchema.setPeriodType(RecurrenceEnums.PERIOD_TYPE.valueOf(recurringPeriodType.intValue()));
		recurrenceSchema.setStopsAtType(RecurrenceEnums.STOPS_AT_TYPE.valueOf(stopsAtType.intValue()));
		recurrenceSchema.setStopsAfterXTimes(stopsAfterXTimes);
		recurrenceSchema.setStopsAtDate(stopsAtDate);
		recurrenceSchema.setCreatePeriodType(RecurrenceEnums.CREATE_PERIOD_TYPE.valueOf(createPeriodType.intValue()));
		recurrenceSchema.setCreatePeriodValue(createPeriodValue);
		recurrenceSchema.setWithChildren(withChildren);
		recurrenceSchema.setWithAttachments(withAttachments);
		Integer reminderType = reminderPeriodType;
		if (reminderType!=null) {
			recurrenceSchema.setReminderPeriodType(RecurrenceEnums.REMINDER_TYPE.valueOf(reminderType.intValue()));
			recurrenceSchema.setReminderPeriodValue(reminderPeriodValue);
		}
		return recurrenceSchema;
	}

	/**
	 * RecurrenceSchema from the database bean
	 * @param recurrenceSchemaBean
	 * @return
	 */
	public static RecurrenceSchema createRecurrenceSchemaFromBean(TRecurrenceSchemaBean recurrenceSchemaBean) {
		// The bean's period type, stops-at type and create-period type are unboxed and must be
		// non-null. The master item and date field are copied as stored, and the reminder value is
		// copied only when a reminder type exists.
		RecurrenceSchema recurrenceSchema = new RecurrenceSchema();
		recurrenceSchema.setMasterItemID(recurrenceSchemaBean.getMasterItem());
		recurrenceSchema.setDateField(recurrenceSchemaBean.getDateField());
		recurrenceSchema.setPeriodType(RecurrenceEnums.PERIOD_TYPE.valueOf(recurrenceSchemaBean.getPeriodType().intValue()));
		recurrenceSchema.setStopsAtType(RecurrenceEnums.STOPS_AT_TYPE.valueOf(recurrenceSchemaBean.getStopsAtType().intValue()));
		recurrenceSchema.setStopsAfterXTimes(recurrenceSchemaBean.getStopsAfterXTimes());
		recurrenceSchema.setStopsAtDate(recurrenceSchemaBean.getStopsAtDate());
		recurrenceSchema.setCreatePeriodType(RecurrenceEnums.CREATE_PERIOD_TYPE.valueOf(recurrenceSchemaBean.getCreatePeriodType().intValue()));
		recurrenceSchema.setCreatePeriodValue(recurrenceSchemaBean.getCreatePeriodValue());
		recurrenceSchema.setWithChildren(recurrenceSchemaBean.isWithChildren());
		recurrenceSchema.setWithAttachments(recurrenceSchemaBean.isWithAttachments());
		Integer reminderType = recurrenceSchemaBean.getReminderType();
		if (reminderType!=null) {
			recurrenceSchema.setReminderPeriodType(RecurrenceEnums.REMINDER_TYPE.valueOf(reminderType.intValue()));
			recurrenceSchema.setReminderPeriodValue(recurrenceSchemaBean.getReminderValue());
		}
		return recurrenceSchema;
	}

	/**
	 * Saves the recurrence configuration either in session or in the database
	 * @param itemID
	 * @param fieldID
	 * @param recurrenceSchemaMap
	 * @param recurrencePeriodMap
	 * @param recurringPeriodType
	 * @param stopsAtType
	 * @param stopsAtDate
	 * @param stopsAfterXTimes
	 * @param createPeriodType
	 * @param createPeriodValue
	 * @param withChildren
	 * @param withAttachments
	 * @param reminderPeriodType
	 * @param reminderPeriodValue
	 * @return
	 */
	static String saveRecurrenceConfig(Integer itemID, Integer fieldID,
			Map<Integer, RecurrenceSchema> recurrenceSchemaMap, Map<Integer, RecurrencePeriod> recurrencePeriodMap,
			Integer recurringPeriodType, Integer stopsAtType, Date stopsAtDate, Integer stopsAfterXTimes,
			Integer createPeriodType, Integer createPeriodValue, boolean withChildren, boolean withAttachments,
			Integer reminderPeriodType, Integer reminderPeriodValue) {
		// Returns null on success or an error message key; the date field of the built schema is
		// always fieldID.
		RecurrenceSchema recurrenceSchema = createRecurrenceSchemaFromParams(fieldID, recurringPeriodType,
				stopsAtType, stopsAtDate, stopsAfterXTimes, createPeriodType, createPeriodValue,
				withChildren, withAttachments, reminderPeriodType, reminderPeriodValue);
		// A null itemID means the schema is kept in the session map under fieldID, replacing any
		// earlier one. It is stored before validation, so the map holds it whether or not an error
		// key is returned.
		if (itemID==null) {
			//a new item
			recurrenceSchemaMap.put(fieldID, recurrenceSchema);
			return isMultipleRecurrenceInSession(recurrenceSchema.getPeriodType(), fieldID, recurrenceSchemaMap.values());
		}

		RecurrencePeriod recurrencePeriod = null;
		// The period map may be null here, which is treated the same as having no session period
		// for the field.
		if (recurrencePeriodMap!=null) {
			recurrencePeriod = recurrencePeriodMap.get(fieldID);
		}
		String errorKey = saveRecurrenceSchemaToDB(recurrenceSchema, itemID, fieldID, recurrencePeriod);
		// On an error key the session period entry is left untouched.
		if (errorKey!=null) {
			return errorKey;
		}
		// The session period is removed only after a successful database save, because
		// saveRecurrenceSchemaToDB reads it first.
		if (recurrencePeriod!=null) {
			//clean from session
			recurrencePeriodMap.remove(fieldID);
		}
		return null;
	}

	/**
	 * Saves the recurrence schema to the database
	 * @param recurrenceSchema
	 * @param itemID
	 * @param fieldID
	 * @param recurrencePeriod
	 * @return
	 */
	public static String saveRecurrenceSchemaToDB(RecurrenceSchema recurrenceSchema, Integer itemID, Integer fieldID, RecurrencePeriod recurrencePeriod) {
		// The existing row is loaded before validation. The multiple-date check runs against all
		// of the item's stored schemas, including the row for this field.
		TRecurrenceSchemaBean recurrenceSchemaBean = RecurrenceConfigBL.getRecurrentceSchemaBeanForItemAndField(itemID, fieldID);
		String multipleRecurrence = isMultipleRecurrenceInDB(recurrenceSchema.getPeriodType(), fieldID, getRecurrentceSchemaBeanForItem(itemID));
		if (multipleRecurrence!=null) {
			return multipleRecurrence;
		}
		// Checks run in order, multiple date fields first and then never-stops with create-all.
		// Nothing is written when either returns a key.
		String neverStopsCreateAll = isNeverStopsCreateAll(recurrenceSchema);
		if (neverStopsCreateAll!=null) {
			return neverStopsCreateAll;
		}
		boolean schemaIsNew = false;
		// A new bean takes its master item and date field from the arguments; an existing bean
		// keeps its stored values.
		if (recurrenceSchemaBean==null) {
			//new recurrence created
			schemaIsNew = true;
			recurrenceSchemaBean = new TRecurrenceSchemaBean();
			recurrenceSchemaBean.setMasterItem(itemID);
			recurrenceSchemaBean.setDateField(fieldID);
		}
		RecurrenceEnums.PERIOD_TYPE periodType = recurrenceSchema.getPeriodType();
		RecurrenceEnums.PERIOD_TYPE periodTypeToSave = null;
		// For a predefined period, periodEvery is cleared. For a schema that already has an ID,
		// its stored custom period configuration is deleted.
		if (!RecurrenceEnums.PERIOD_TYPE.CUSTOM.equals(periodType)) {
			//a predefined period is selected
			recurrenceSchemaBean.setPeriodEvery(null);
			periodTypeToSave = periodType;
			recurrenceSchemaBean.setPeriodType(periodType.getId());
			Integer schemaID = recurrenceSchemaBean.getObjectID();
			if (schemaID!=null) {
				//delete existing custom period config from database
				RecurrencePeriodConfigBL.deleteBySchema(schemaID);
			}
		} else {
			//a custom period is selected
			if (recurrencePeriod!=null) {
				//custom period is created for the recurrence schema being edited
				periodTypeToSave = recurrencePeriod.getPeriodType();
				// For CUSTOM with a session period, the period's own type and everyNth are stored.
				// For CUSTOM without one, the bean keeps its previous type and periodEvery, or
				// none for a new bean.
				recurrenceSchemaBean.setPeriodEvery(recurrencePeriod.getEveryNth());
			}
		}
		// periodTypeToSave is null only for CUSTOM without a session period, so the stored period
		// type is then left as it was.
		if (periodTypeToSave!=null) {
			recurrenceSchemaBean.setPeriodType(periodTypeToSave.getId());
		}
		RecurrenceEnums.STOPS_AT_TYPE stopsAtType = recurrenceSchema.getStopsAtType();
		// Null settings fall back to the same defaults as getDefaultRecurrenceSchema: NEVER here,
		// WHEN_PREVIOUS_IS_CLOSED and NO_REMINDER below. Their numeric values are copied as given,
		// even when null.
		if (stopsAtType==null) {
			stopsAtType = RecurrenceEnums.STOPS_AT_TYPE.NEVER;
		}
		recurrenceSchemaBean.setStopsAtType(stopsAtType.getId());
		recurrenceSchemaBean.setStopsAtDate(recurrenceSchema.getStopsAtDate());
		recurrenceSchemaBean.setStopsAfterXTimes(recurrenceSchema.getStopsAfterXTimes());
		RecurrenceEnums.CREATE_PERIOD_TYPE createPeriodType = recurrenceSchema.getCreatePeriodType();
		if (createPeriodType==null) {
			createPeriodType = RecurrenceEnums.CREATE_PERIOD_TYPE.WHEN_PREVIOUS_IS_CLOSED;
		}
		recurrenceSchemaBean.setCreatePeriodType(createPeriodType.getId());
		recurrenceSchemaBean.setCreatePeriodValue(recurrenceSchema.getCreatePeriodValue());
		recurrenceSchemaBean.setWithChildren(recurrenceSchema.isWithChildren());
		recurrenceSchemaBean.setWithAttachments(recurrenceSchema.isWithAttachments());
		RecurrenceEnums.REMINDER_TYPE reminderType = recurrenceSchema.getReminderPeriodType();
		if (reminderType==null) {
			reminderType = RecurrenceEnums.REMINDER_TYPE.NO_REMINDER;
		}
		recurrenceSchemaBean.setReminderType(reminderType.getId());
		recurrenceSchemaBean.setReminderValue(recurrenceSchema.getReminderPeriodValue());
		// Every save, whether a new or an existing schema, sets the recurring status to
		// PROCESSING.
		recurrenceSchemaBean.setRecurringStatus(RecurrenceEnums.RECURRING_STATUS.PROCESSING.getId());
		Integer schemaID = save(recurrenceSchemaBean);
		// The session period is copied to the database only for a newly created schema, using the
		// ID from save. For an existing schema, only the period type and periodEvery taken from it
		// above are written.
		if (schemaIsNew && recurrencePeriod!=null) {
			RecurrencePeriodConfigBL.savePeriodConfigFromSessionToDB(recurrencePeriod, schemaID);
		}
		return null;
	}

	/**
	 * Recurrences which create all periods cannot stop at never
	 * @param recurrenceSchema
	 * @return
	 */
	private static String isNeverStopsCreateAll(RecurrenceSchema recurrenceSchema) {
		// Returns the key only when stops is NEVER and creation is ALL together. Any other
		// combination, including a null in either setting, passes.
		RecurrenceEnums.STOPS_AT_TYPE stopsAtType = recurrenceSchema.getStopsAtType();
		RecurrenceEnums.CREATE_PERIOD_TYPE createPeriodType = recurrenceSchema.getCreatePeriodType();
		if (stopsAtType!=null && createPeriodType!=null &&
				RecurrenceEnums.STOPS_AT_TYPE.NEVER.equals(stopsAtType) &&
				RecurrenceEnums.CREATE_PERIOD_TYPE.ALL.equals(createPeriodType)) {
			return "item.recurrence.error.createAllWithNeverStops";
		}
		return null;
	}

	/**
	 * For the same item only one date field can be configured for recurrence
	 * @param periodType
	 * @param dateField
	 * @param itemSchemas
	 * @return
	 */
	private static String isMultipleRecurrenceInDB(RecurrenceEnums.PERIOD_TYPE periodType, Integer dateField, List<TRecurrenceSchemaBean> itemSchemas) {
		// A NO_REPEAT request never conflicts. Otherwise, any stored schema on a different date
		// field with a non-null type other than NO_REPEAT conflicts. For example, field 5 stored
		// as a repeating type blocks saving field 7 as repeating, while re-saving field 5 passes.
		if (!RecurrenceEnums.PERIOD_TYPE.NO_REPEAT.equals(periodType) && itemSchemas!=null) {
			for (TRecurrenceSchemaBean recurrenceSchemaBean : itemSchemas) {
				Integer crtPeriodType = recurrenceSchemaBean.getPeriodType();
				if (recurrenceSchemaBean.getDateField()!=null && !recurrenceSchemaBean.getDateField().equals(dateField) &&
						crtPeriodType!=null && RecurrenceEnums.PERIOD_TYPE.NO_REPEAT.getId()!=crtPeriodType.intValue()) {
					return "item.recurrence.period.error.multipleDates";
				}
			}
		}
		return null;
	}

	/**
	 * For the same item only one date field can be configured for recurrence
	 * @param periodType
	 * @param dateField
	 * @param itemSchemas
	 * @return
	 */
	private static String isMultipleRecurrenceInSession(RecurrenceEnums.PERIOD_TYPE periodType, Integer dateField, Collection<RecurrenceSchema> itemSchemas) {
		// The session variant applies the same rule as isMultipleRecurrenceInDB but compares enum
		// values rather than IDs. A null collection passes both checks.
		if (itemSchemas!=null) {
			if (!RecurrenceEnums.PERIOD_TYPE.NO_REPEAT.equals(periodType)) {
				for (RecurrenceSchema recurrenceSchema : itemSchemas) {
					if (recurrenceSchema.getDateField()!=null && !recurrenceSchema.getDateField().equals(dateField)
						&& !RecurrenceEnums.PERIOD_TYPE.NO_REPEAT.equals(recurrenceSchema.getPeriodType())) {
						return "item.recurrence.period.error.multipleDates";
					}
				}
			}
			// After the date-field rule, the first schema whose date field equals dateField is
			// checked for never-stops with create-all. Through saveRecurrenceConfig, that is the
			// schema just stored under this field.
			for (RecurrenceSchema recurrenceSchema : itemSchemas) {
				if (recurrenceSchema.getDateField()!=null && recurrenceSchema.getDateField().equals(dateField)) {
					return isNeverStopsCreateAll(recurrenceSchema);
				}
			}
		}
		return null;
	}
}
