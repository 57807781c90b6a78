/*
 * Keeps a work item's list of migration entries in step with its history. Each public operation
 * checks or loads beans through MigrateDAO, writes the change, fixes the entries' order and, when
 * ConnectionManager enables it, records a localized text of the change. Add and edit both clamp a
 * requested position into the current range, then move the bean next to the entry at that position
 * with MigrateDAO.replaceOrder. The private getHistory*Entry builders assemble the history text
 * from resource-key labels, DropDownDAO labels and the separator fields, and saveMigrationHistory
 * hands it to FieldsManagerRT under a fixed negative field ID per operation.
 */
package com.velviTro;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.FieldsManagerRT;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.resources.LocalizeUtil;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.EqualUtils;
import com.pribevan.track.util.LabelValueBean;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.torque.Torque;

public class MigrateBL {
	private static final Logger LOGGER = LogManager.getLogger(MigrateBL.class);
	/**
	 * Placed between a label and its value, as in "Comment: text".
	 */
	private static String fieldLabelSeparator = ": ";
	/**
	 * Ends every label/value pair; the builders later delete the one character at (length minus
	 * this separator's length), which is the ';' of the last pair.
	 */
	private static String commonFieldsSeparator = "; ";
	/**
	 * Joins the descriptions of several deleted beans in one history entry, as an HTML line break.
	 */
	private static String migrationSeparator = "<br>";
	/**
	 * Resource keys resolved through LocalizeUtil with the caller's locale; the added, deleted and
	 * modified keys are not read in this class.
	 */
	public static final String MIGRATION_HISTORY_ADDED = "item.tabs.migration.lbl.added";
	public static final String MIGRATION_HISTORY_DELETED = "item.tabs.migration.lbl.deleted";
	public static final String MIGRATION_HISTORY_MODIFIED = "item.tabs.migration.lbl.modified";
	public static final String MIGRATION_MODULENAME = "item.tabs.migration.lbl.moduleName";
	public static final String MIGRATION_MODULETYPE = "item.tabs.migration.lbl.moduleType";
	public static final String MIGRATION_STATUS = "item.tabs.migration.lbl.status";
	public static final String MIGRATION_ACTION = "item.tabs.migration.lbl.action";
	public static final String MIGRATION_COMMENT = "item.tabs.migration.lbl.comment";
	public static final String MIGRATION_TEST = "item.tabs.migration.lbl.test";
	public static final String MIGRATION_QA = "item.tabs.migration.lbl.qa";
	public static final String MIGRATION_PROD = "item.tabs.migration.lbl.prod";
	public static final String MIGRATION_OPS = "item.tabs.migration.lbl.ops";
	/**
	 * Parametrized message key for a flag change; getFlagValue fills its three arguments with the
	 * set or reset text, the user and the formatted date.
	 */
	public static final String MIGRATION_FLAG_MESSAGE = "item.tabs.migration.lbl.flag";
	public static final String MIGRATION_SET = "item.tabs.migration.lbl.flag.set";
	public static final String MIGRATION_RESET = "item.tabs.migration.lbl.flag.reset";
	
	
	/** Updates a migration bean, moves it to its new order and writes the edit history */
	public static void editMigration(MigrateBean migrateBean, TPersonBean personBean, String username, Locale locale) {
		// A null bean or one without an object ID only logs a warning, and nothing is written.
		if(migrateBean == null || migrateBean.getObjectID() == null) {
			LOGGER.warn("No bean to update");
		}
		else {
			// The stored copy is read before the update so that the old order and old values can
			// be compared with the new ones, both for the move and for the history text.
			MigrateBean migrateBeanOriginal = MigrateDAO.getByPrimaryKey(migrateBean.getObjectID());
			if(migrateBeanOriginal == null) {
				LOGGER.warn("The bean to be updated does not existe in the database");
			}
			else {
				Integer workItemID = migrateBean.getWorkItemID();
				Integer droppedNear = null;
				boolean before = true;
				// A move is prepared only when the order changed; a null new order skips the move,
				// but the update still runs.
				if (EqualUtils.isNotEqual(migrateBeanOriginal.getOrder(), migrateBean.getOrder())) {
					Integer order = migrateBean.getOrder();
					if (order != null) {
						// The requested order is clamped to 1..count of the work item's
						// migrations: with 4 entries, 0 becomes 1 and 9 becomes 4.
						if (order < 1) {
							order = Integer.valueOf(1);
						} else {
							int noOfMigrations = MigrateDAO.getNumberOfMigrations(workItemID);
							if (order.intValue() > noOfMigrations) {
								order = Integer.valueOf(noOfMigrations);
							}
						}
						// before is true when the bean moves up the list. From order 5 to 2 it is
						// true, so the bean goes in front of the entry now at 2; from 2 to 5 it is
						// false.
						before = (migrateBeanOriginal.getOrder().intValue() > order.intValue());
						// The neighbour is looked up before the update, while the target position
						// still holds the other entry.
						droppedNear = MigrateDAO.getByOrder(workItemID, order);
					}
				}
				boolean updated = false;
				try {
					// An exception from the update is logged and leaves updated false, so neither
					// the move nor the history happens.
					updated = MigrateDAO.update(migrateBeanOriginal, migrateBean, username);
				} catch (Exception e) {
					LOGGER.error("Update failed with " + e.getMessage());
				}
				if(updated) {
					if (droppedNear != null) {
						Integer dragged = migrateBean.getObjectID();
						// Moves the edited bean next to the neighbour found above, on the side
						// given by before; the DAO shifts the other orders.
						MigrateDAO.replaceOrder(workItemID, dragged, droppedNear, before);
					}
					if (ConnectionManager.getEditHistory()) {
						LabelValueBean labelValueBean = getHistoryEditEntry(migrateBean, migrateBeanOriginal, username, locale);
						String originalValue = labelValueBean.getLabel();
						String modifiedValue = labelValueBean.getValue();
						// The label holds the old text and the value holds the new text; the edit
						// is recorded under field ID -21.
						saveMigrationHistory(migrateBean.getWorkItemID(), personBean, Integer.valueOf(-21), locale, modifiedValue, originalValue);
					}
				}
				
			}	
		}
	}
	
	/** Adds a migration bean at the requested order and writes the add history */
	public static Integer addMigration(MigrateBean migrateBean, TPersonBean personBean, String username, Locale locale) {
		if (migrateBean == null) {
			LOGGER.warn("No bean to add");
			return null;
		}
		Integer workItemID = migrateBean.getWorkItemID();
		int noOfMigrations = MigrateDAO.getNumberOfMigrations(workItemID);
		Integer order = migrateBean.getOrder();
		// A missing order, or one past count+1, means append. With 3 entries, null or 7 become 4,
		// 0 or a negative value become 1, and 2 stays 2.
		if (order != null && order.intValue() <= noOfMigrations+1) {
			if (order < 1) {
				order = Integer.valueOf(1);
			}
		}
		else {
			order = Integer.valueOf(noOfMigrations+1);
		}
		// The bean is first inserted at count+1, after all existing entries, and only moved
		// afterwards; the clamped order is kept in the local variable for that move.
		migrateBean.setOrder(noOfMigrations+1);
		boolean inserted = false;
		try {
			// An insert exception is logged and leaves inserted false, so the method returns null
			// without moving or writing history.
			inserted = MigrateDAO.insert(migrateBean, username);
		} catch (Exception e) {
			LOGGER.error("Adding of migration bean failed with " + e.getMessage());
		}
		if (inserted) {
			// Finds the new bean's object ID by looking up the entry at the appended position;
			// this ID is also the method's result.
			Integer dragged = MigrateDAO.getByOrder(migrateBean.getWorkItemID(), migrateBean.getOrder());
			// Example: with 3 entries and requested order 2, the bean is inserted at 4 and then
			// placed before the entry at 2 (before = true). A request of 4 or more needs no move.
			if (EqualUtils.isNotEqual(order, migrateBean.getOrder())) {
				//move the appended bean to the requested position
				Integer droppedNear = MigrateDAO.getByOrder(migrateBean.getWorkItemID(), order);
				if (droppedNear != null) {
					MigrateDAO.replaceOrder(workItemID, dragged, droppedNear, true);
				}
			}
			if (ConnectionManager.getAddHistory()) {
				String newValue = getHistoryAddEntry(migrateBean, username, locale);
				// The add history carries only the new text, under field ID -20.
				saveMigrationHistory(migrateBean.getWorkItemID(), personBean, Integer.valueOf(-20), locale, newValue, null);
			}
			return dragged;
		}
		// null is returned for a null bean and when the insert did not succeed.
		return null;
	}

	/** Deletes migration beans and writes the delete history */
	public static void deleteMigration(Integer[] arrObjectID, Integer workItemID, TPersonBean personBean, String username, Locale locale) {
		if(arrObjectID == null || arrObjectID.length == 0) {
			LOGGER.warn("No bean to delete");
		}
		else {
			// The beans are loaded before deleting because their values are needed afterwards for
			// the history text.
			List<MigrateBean> migrateBeanList = MigrateDAO.getByObjectIDs(arrObjectID);
			if (migrateBeanList == null || migrateBeanList.isEmpty()) {
				LOGGER.warn("The bean does not exists in the database");
			} else {
				boolean deleted = false;
				try {
					// The IDs and the work item both go to the DAO; a thrown exception is logged
					// and suppresses the history.
					deleted = MigrateDAO.delete(arrObjectID, workItemID);
				} catch (Exception e) {
					LOGGER.error("Delete failed with " + e.getMessage());
				}
				if(deleted && ConnectionManager.getDeleteHistory()) {
					String oldValue = getHistoryDeleteEntry(migrateBeanList, locale);
					// The delete history carries only the old text, under field ID -22.
					saveMigrationHistory(workItemID, personBean, Integer.valueOf(-22), locale, null, oldValue);
				}
				
			}
		}
	}
	
	/**
	 * Writes one history record for the work item. FieldsManagerRT.attachment builds the context
	 * from the field ID and the new and old texts, and save persists it; reported errors go to a
	 * local list that is not read here.
	 */
	private static void saveMigrationHistory(Integer workItemID, TPersonBean personBean, Integer fieldID, Locale locale,
			String newMigrationDescription, String oldMigrationDescription) {
		WorkItemContext workItemContext = FieldsManagerRT.attachment(workItemID, personBean, fieldID, locale,
				newMigrationDescription, oldMigrationDescription);
		List<ErrorData> errorList = new ArrayList<ErrorData>();
		FieldsManagerRT.save(workItemContext, false, false, errorList, false);
}
	
	/**
	 * Builds the pair of old text (label) and new text (value) for an edit. The module name and,
	 * when set, the module type appear on both sides even when unchanged. Status, action and
	 * comment appear only when they differ, and each side leaves out a null value.
	 */
	private static LabelValueBean getHistoryEditEntry(MigrateBean migrateBean, MigrateBean migrateBeanOriginal, String username, Locale locale) {
		LabelValueBean labelValueBean = new LabelValueBean();
		StringBuffer originalValue = new StringBuffer();
		StringBuffer modifiedValue = new StringBuffer();
		
		String moduleLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_MODULENAME, locale);
		originalValue.append(moduleLabel + fieldLabelSeparator + migrateBeanOriginal.getModuleName() + commonFieldsSeparator);
		modifiedValue.append(moduleLabel + fieldLabelSeparator + migrateBean.getModuleName() + commonFieldsSeparator);
		
		String moduleTypeLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_MODULETYPE, locale);
		// The module type is shown through its dropdown label, not its number.
		if (migrateBeanOriginal.getModuleType() != null) {			
			originalValue.append(moduleTypeLabel + fieldLabelSeparator 
					+ DropDownDAO.getTypeLabel(migrateBeanOriginal.getModuleType().intValue()) + commonFieldsSeparator);
		}
		if (migrateBean.getModuleType() != null) {
			modifiedValue.append(moduleTypeLabel + fieldLabelSeparator 
					+ DropDownDAO.getTypeLabel(migrateBean.getModuleType().intValue()) + commonFieldsSeparator);
		}
		
		if (EqualUtils.isNotEqual(migrateBean.getStatus(), migrateBeanOriginal.getStatus())) {
			String statusLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_STATUS, locale);
			if (migrateBeanOriginal.getStatus() != null) {
				originalValue.append(statusLabel + fieldLabelSeparator 
						+ DropDownDAO.getStateLabel(migrateBeanOriginal.getStatus().intValue()) + commonFieldsSeparator);
			}
			if (migrateBean.getStatus() != null) {
				modifiedValue.append(statusLabel + fieldLabelSeparator
						+ DropDownDAO.getStateLabel(migrateBean.getStatus().intValue()) + commonFieldsSeparator);
			}
		}
		
		if (EqualUtils.isNotEqual(migrateBean.getAction(), migrateBeanOriginal.getAction())) {
			String actionLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_ACTION, locale);
			if (migrateBeanOriginal.getAction() != null) {
				originalValue.append(actionLabel + fieldLabelSeparator 
						+ DropDownDAO.getActionLabel(migrateBeanOriginal.getAction().intValue()) + commonFieldsSeparator);
			}
			if (migrateBean.getAction() != null) {
				modifiedValue.append(actionLabel + fieldLabelSeparator 
						+ DropDownDAO.getActionLabel(migrateBean.getAction().intValue()) + commonFieldsSeparator);
			}
		}
		
		if (EqualUtils.isNotEqual(migrateBean.getComment(), migrateBeanOriginal.getComment())) {
			String commentLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_COMMENT, locale);
			if (migrateBeanOriginal.getComment() != null) {
				originalValue.append(commentLabel + fieldLabelSeparator + migrateBeanOriginal.getComment() + commonFieldsSeparator);
			}
			if (migrateBean.getComment() != null) {
				modifiedValue.append(commentLabel + fieldLabelSeparator + migrateBean.getComment() + commonFieldsSeparator);
			}
		}
		
		/** Changed flags (test, qa, prod, ops) are written with who changed them and when;
		 * the same date is used for all of them */		
		Date date = new Date();
		
		// A flag appears only when its state changed. The old side uses the original bean's stored
		// who and when, and the new side uses the editing user and the shared date. If the
		// original has no modifiedBy, getFlagValue returns "" and the old side shows nothing for
		// that flag.
		if (migrateBean.isTest() != migrateBeanOriginal.isTest()) {
			String testLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_TEST, locale);
			originalValue.append(getFlagValue(testLabel, migrateBeanOriginal.isTest(), migrateBeanOriginal.getTestModifiedBy(), migrateBeanOriginal.getTestModifiedAt(), locale));
			modifiedValue.append(getFlagValue(testLabel, migrateBean.isTest(), username, date, locale));
		}
		if (migrateBean.isQa() != migrateBeanOriginal.isQa()) {
			String qaLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_QA, locale);
			originalValue.append(getFlagValue(qaLabel, migrateBeanOriginal.isQa(), migrateBeanOriginal.getQaModifiedBy(), migrateBeanOriginal.getQaModifiedAt(), locale));
			modifiedValue.append(getFlagValue(qaLabel, migrateBean.isQa(), username, date, locale));
		}
		if (migrateBean.isProd() != migrateBeanOriginal.isProd()) {
			String prodLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_PROD, locale);
			originalValue.append(getFlagValue(prodLabel, migrateBeanOriginal.isProd(), migrateBeanOriginal.getProdModifiedBy(), migrateBeanOriginal.getProdModifiedAt(), locale));
			modifiedValue.append(getFlagValue(prodLabel, migrateBean.isProd(), username, date, locale));
		}
		if (migrateBean.isOps() != migrateBeanOriginal.isOps()) {
			String opsLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_OPS, locale);
			originalValue.append(getFlagValue(opsLabel, migrateBeanOriginal.isOps(), migrateBeanOriginal.getOpsModifiedBy(), migrateBeanOriginal.getOpsModifiedAt(), locale));
			modifiedValue.append(getFlagValue(opsLabel, migrateBean.isOps(), username, date, locale));
		}
		if (originalValue.length() > 0) {
			// Deletes the character at (length minus 2), the ';' of the final "; ": "Module: A; "
			// (11 chars) loses index 9 and becomes "Module: A ".
			labelValueBean.setLabel(originalValue.deleteCharAt(originalValue.length() - commonFieldsSeparator.length()).toString());
		}
		if (modifiedValue.length() > 0) {
			labelValueBean.setValue(modifiedValue.deleteCharAt(modifiedValue.length() - commonFieldsSeparator.length()).toString());
		}
		return labelValueBean;
	}
	
	/**
	 * Formats one flag as "<label>: <message>; ". The message is MIGRATION_FLAG_MESSAGE filled
	 * with the set or reset text chosen by flag, the user, and modifiedAt in the locale's GUI
	 * date-time format. Without a modifiedBy the flag contributes an empty string.
	 */
	private static String getFlagValue(String fieldLabel, boolean flag, String modifiedBy, Date modifiedAt, Locale locale) {
		if (modifiedBy != null) {
			Object[] arguments = new Object[3];
			if (flag) {
				arguments[0] = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_SET, locale);
			} else {
				arguments[0] = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_RESET, locale);
			}
			arguments[1] = modifiedBy;
			arguments[2] = DateTimeUtils.getInstance().formatGUIDateTime(modifiedAt, locale);
			// The message text comes from the parametrized resource, so the order in which the
			// three arguments appear depends on that resource.
			return fieldLabel + fieldLabelSeparator + LocalizeUtil.getParametrizedString(MIGRATION_FLAG_MESSAGE, arguments, locale) + commonFieldsSeparator;
		}
		return "";
	}

	
	/**
	 * Text of a newly added bean. The module name always appears. Module type, status and action
	 * appear when non-null, and the comment only when non-empty. Each flag appears only when set,
	 * attributed to username at one shared date.
	 */
	private static String getHistoryAddEntry(MigrateBean migrateBean, String username, Locale locale) {
		StringBuffer historyValue = new StringBuffer();
		
		String moduleLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_MODULENAME, locale);
		historyValue.append(moduleLabel + fieldLabelSeparator + migrateBean.getModuleName() + commonFieldsSeparator);
		
		String moduleTypeLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_MODULETYPE, locale);
		if (migrateBean.getModuleType() != null) {			
			historyValue.append(moduleTypeLabel + fieldLabelSeparator + DropDownDAO.getTypeLabel(migrateBean.getModuleType().intValue()) + commonFieldsSeparator);
		}
		
		String statusLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_STATUS, locale);
		if (migrateBean.getStatus() != null) {
			historyValue.append(statusLabel + fieldLabelSeparator + 
					DropDownDAO.getStateLabel(migrateBean.getStatus().intValue()) + commonFieldsSeparator);
		}
		
		String actionLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_ACTION, locale);
		if (migrateBean.getAction() != null) {
			historyValue.append(actionLabel + fieldLabelSeparator + 
					DropDownDAO.getActionLabel(migrateBean.getAction().intValue()) + commonFieldsSeparator);
		}
		
		String commentLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_COMMENT, locale);
		// Unlike the edit text, an empty comment is skipped here as well as a null one.
		if (migrateBean.getComment() != null && !"".equals(migrateBean.getComment())) {
			historyValue.append(commentLabel + fieldLabelSeparator + migrateBean.getComment() + commonFieldsSeparator);
		}
		
		/** Set flags (test, qa, prod, ops) are written with who set them and when;
		 * the same date is used for all of them */	
		Date date = new Date();
		// flag is true inside this branch, so getFlagValue takes the set text; a null username
		// yields nothing for the flag.
		if (migrateBean.isTest()) {
			String testLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_TEST, locale);
			historyValue.append(getFlagValue(testLabel, migrateBean.isTest(), username, date, locale));
		}
		if (migrateBean.isQa()) {
			String qaLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_QA, locale);
			historyValue.append(getFlagValue(qaLabel, migrateBean.isQa(), username, date, locale));
		}
		if (migrateBean.isProd()) {
			String prodLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_PROD, locale);
			historyValue.append(getFlagValue(prodLabel, migrateBean.isProd(), username, date, locale));
		}
		if (migrateBean.isOps()) {
			String opsLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_OPS, locale);
			historyValue.append(getFlagValue(opsLabel, migrateBean.isOps(), username, date, locale));
		}
		if (historyValue.length() > 0) {
			// Same trimming as in the edit text: only the ';' of the last pair is removed.
			historyValue.deleteCharAt(historyValue.length() - commonFieldsSeparator.length());
		}
		return historyValue.toString();
	}
	
	/**
	 * Describes all deleted beans in one string, with the same fields and rules as the add text
	 * but without flags. The labels are resolved once, before the loop.
	 */
	private static String getHistoryDeleteEntry(List<MigrateBean> migrateBeanList, Locale locale) {
		StringBuffer historyValue = new StringBuffer();
		String moduleLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_MODULENAME, locale);
		String moduleTypeLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_MODULETYPE, locale);
		String statusLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_STATUS, locale);
		String actionLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_ACTION, locale);
		String commentLabel = LocalizeUtil.getLocalizedTextFromApplicationResources(MIGRATION_COMMENT, locale);
		for (Iterator<MigrateBean> iterator = migrateBeanList.iterator(); iterator.hasNext();) {
			MigrateBean migrateBean = iterator.next();
			historyValue.append(moduleLabel + fieldLabelSeparator + migrateBean.getModuleName() + commonFieldsSeparator);
			if (migrateBean.getModuleType() != null) {			
				historyValue.append(moduleTypeLabel + fieldLabelSeparator + DropDownDAO.getTypeLabel(migrateBean.getModuleType().intValue()) + commonFieldsSeparator);
			}
			if (migrateBean.getStatus() != null) {
				historyValue.append(statusLabel + fieldLabelSeparator + 
						DropDownDAO.getStateLabel(migrateBean.getStatus().intValue()) + commonFieldsSeparator);
			}
			if (migrateBean.getAction() != null) {
				historyValue.append(actionLabel + fieldLabelSeparator + 
						DropDownDAO.getActionLabel(migrateBean.getAction().intValue()) + commonFieldsSeparator);
			}
			if (migrateBean.getComment() != null && !"".equals(migrateBean.getComment())) {
				historyValue.append(commentLabel + fieldLabelSeparator + migrateBean.getComment() + commonFieldsSeparator);
			}
			// The <br> goes only between beans, so two beans give "Module: A; <br>Module: B; "
			// before the last ';' is removed.
			if (iterator.hasNext()) {
				historyValue.append(migrationSeparator);
			}
		}
		
		if (historyValue.length() > 0) {
			historyValue.deleteCharAt(historyValue.length() - commonFieldsSeparator.length());
		}
		return historyValue.toString();
	}
	


	/**
	 * Runs the operations against the database configured in Torque.properties, found next to this
	 * class on the classpath. Torque must be initialized before any DAO call, so a failure there
	 * is logged and rethrown.
	 */
	public static void main(String[] args) throws Exception {
		try {
			PropertiesConfiguration tcfg = new PropertiesConfiguration();
			URL torqueURL = MigrateBL.class.getResource("Torque.properties");
			InputStream in = torqueURL.openStream();
			tcfg.load(in);
			in.close();
			Torque.init(tcfg);
		} catch (Exception e) {
			LOGGER.error("Torque initialization failed with " + e.getMessage());
			throw e;
		}
		// Work item 14 and the object IDs below are sample values; every operation is passed a
		// null person bean.
		List<MigrateBean> migrations = MigrateDAO.getByWorkItem(14);
		System.out.println(migrations.size());
		MigrateBean migrateBean = MigrateDAO.getByPrimaryKey(1);
		System.out.println(migrateBean.getComment());
		migrateBean = new MigrateBean();
		migrateBean.setWorkItemID(14);
		// Requests position 2, so addMigration appends the bean and then moves it before the entry
		// at 2 if such an entry exists.
		migrateBean.setOrder(2);
		migrateBean.setModuleName("Module1");
		migrateBean.setModuleType(Integer.valueOf(1));
		migrateBean.setStatus(Integer.valueOf(1));
		migrateBean.setAction(Integer.valueOf(1));
		migrateBean.setComment("Comment 2");
		addMigration(migrateBean, null, "admin", Locale.ENGLISH);
		migrations = MigrateDAO.getByWorkItem(14);
		// Takes the last entry returned for the work item and changes every field, including two
		// flags, so the edit history lists changes of every kind.
		migrateBean = migrations.get(migrations.size()-1);
		migrateBean.setModuleName("Module modified");
		migrateBean.setModuleType(Integer.valueOf(2));
		migrateBean.setStatus(Integer.valueOf(2));
		migrateBean.setAction(Integer.valueOf(2));
		migrateBean.setComment("modified comment");
		migrateBean.setTest(true);
		migrateBean.setQa(true);
		editMigration(migrateBean, null, "editor", Locale.ENGLISH);
		System.out.println(MigrateDAO.getNumberOfMigrations(Integer.valueOf(14)));
		// Calls the reorder step directly with dragged ID 1, neighbour ID 10 and before set to
		// false.
		MigrateDAO.replaceOrder(14, 1, 10, false);
		deleteMigration(new Integer[]{migrateBean.getObjectID()}, 14, null, "admin", Locale.ENGLISH);
		// The looked-up ID for work item 15, order 2 is not used.
		MigrateDAO.getByOrder(15, 2).intValue();
		System.out.println("Finished");
	}
}
