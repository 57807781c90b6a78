/*
 * Checks how dates, durations, the responsible and field change scripts drive one another, through
 * REST round trips on a test server and through direct calls to the dependency classes.
 * AttributeDependencyDef.getDependencies builds dependencies from field settings, and
 * AttributeDependencyConfigBL.getTriggerMap turns them into lists of the fields each field
 * triggers. AttributeDependencyApplyBL.actualizeDependencies applies them to a WorkItemContext
 * after a named field changes. Duration settings are stored as general settings under a field
 * config and read back by FieldRuntimeBL.getFieldSettings, so the config ids used here must differ
 * between tests.
 */
package com.pribevan.track.item.attributeDependency;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.scripting.ScriptAdminBL;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.admin.customize.treeConfig.field.GeneralSettingsBL;
import com.pribevan.track.beans.TFieldChangeBean;
import com.pribevan.track.beans.TFieldConfigBean;
import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.beans.THistoryTransactionBean;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.dao.HistoryDAO;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.fieldType.runtime.bl.FieldRuntimeBL;
import com.pribevan.track.fieldType.types.system.text.SystemDuration.DurationParametersCode;
import com.pribevan.track.item.recurrence.DateConversionUtil;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;
import com.pribevan.track.util.event.FieldChangeScriptHandler;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The dependencies of the dates, durations and responsible of an item, and the field change
 * scripts that make a field a trigger.
 */
class AttributeDependencyTest {

	/**
	 * Wraps a bean and its field settings in the context that the dependency calls read and change
	 * in place.
	 */
	private static WorkItemContext context(TWorkItemBean workItemBean, Map<String, Object> fieldSettings) {
		WorkItemContext workItemContext = new WorkItemContext();
		workItemContext.setWorkItemBean(workItemBean);
		workItemContext.setFieldSettings(fieldSettings);
		return workItemContext;
	}

	/**
	 * Logs the administrator in again on every call and sends JSON to the REST path.
	 */
	private static String call(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	/**
	 * Returns the first "id" number in an answer, failing with the answer as the message if there
	 * is none.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	void savedItemsEndDateFollowsItsStartDateAndDurationOverTheWeekend() throws Exception {
		int ws = id(call("POST", "/v1/workspaces", "{\"name\":\"Dependencies\"}"));
		String created = call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Plan\","
				+ "\"fStartDate\":\"2026-12-18\",\"fDuration\":\"2.5\"}}");
		// 2.5 working days from Friday 2026-12-18 take Friday, Monday and half of Tuesday, with
		// the weekend skipped, so the end date is 2026-12-22.
		assertTrue(created.contains("\"fEndDate\":\"2026-12-22\""), created);
		int item = id(created);
		String moved = call("PUT", "/items/" + item, "{\"fieldValues\":{\"fStartDate\":\"2026-12-24\"}}");
		// Moving the start to Thursday the 24th keeps the duration at 2.5: Thursday, Friday and
		// part of Monday give an end date of the 28th.
		assertTrue(moved.contains("\"fEndDate\":\"2026-12-28\"") && moved.contains("\"fDuration\":\"2.5\""), moved);
		String negative = call("PUT", "/items/" + item, "{\"fieldValues\":{\"fDuration\":\"-2\"}}");
		assertTrue(negative.contains("must not be less than 0"), negative);
		// The rejected negative duration leaves the stored end date as it was.
		assertTrue(call("GET", "/items/" + item, null).contains("\"fEndDate\":\"2026-12-28\""));
	}

	@Test
	void responsibleChangesTheEndDateUnlessTheDurationFollowsTheResponsibleByAverageThroughput() throws Exception {
		Map<Integer, List<Integer>> triggers = AttributeDependencyConfigBL.getTriggerMap(
				AttributeDependencyDef.getDependencies(null, new HashMap<>()), false);
		// With no settings, a change of field 6 triggers fields 33, 19, 34 and 29 in that order,
		// and field 20 triggers only field 19.
		assertEquals(Arrays.asList(33, 19, 34, 29), triggers.get(6));
		assertEquals(Arrays.asList(19), triggers.get(20));
		// the settings of a configuration of the duration: by average throughput, by responsible
		TestServer.baseUrl();
		TFieldConfigBean configBean = new TFieldConfigBean();
		// Config id 9001 keys the general settings saved below, and it must not clash with the
		// 9002 used by the next test.
		configBean.setObjectID(9001);
		configBean.setField(33);
		for (int[] codeAndValue : new int[][] { { DurationParametersCode.BY_AVERAGE_THROUGHPUT.getCode(), 0 },
				{ DurationParametersCode.THROUGHPUT_ITEM_FIELDS.getCode(), 6 } }) {
			TGeneralSettingsBean settingsBean = new TGeneralSettingsBean();
			settingsBean.setConfig(9001);
			settingsBean.setParameterCode(codeAndValue[0]);
			settingsBean.setIntegerValue(codeAndValue[1]);
			// Each setting stores its integer value and the flag "Y" under the config, and
			// GeneralSettingsBL.save persists it.
			settingsBean.setCharacterValue("Y");
			GeneralSettingsBL.save(settingsBean);
		}
		Map<String, Object> settings = FieldRuntimeBL.getFieldSettings(Map.of(33, configBean));
		Map<Integer, List<AttributeDependencyTO>> dependencies = AttributeDependencyDef.getDependencies(null, settings);
		assertTrue(dependencies.get(20).stream().noneMatch(dependency -> dependency.getDependOnFieldID() == 6));
		assertTrue(dependencies.get(33).stream().anyMatch(dependency -> dependency.getDependOnFieldID() == 6));
		// Once the duration follows the responsible, field 20 no longer depends on field 6 and
		// field 33 does, while the trigger list of field 6 shrinks from [33, 19, 34, 29] to [34,
		// 29].
		assertEquals(Arrays.asList(34, 29), AttributeDependencyConfigBL.getTriggerMap(dependencies, false).get(6));
	}

	@Test
	void durationByAverageThroughputOfTheResponsibleIsTheMeanOfItsClosedItemsAndStaysWithTheStartDate() throws Exception {
		TestServer.baseUrl();
		TPersonBean responsible = new TPersonBean();
		responsible.setLoginName("throughput");
		responsible.setFirstName("Tia");
		responsible.setLastName("Throughput");
		responsible.setObjectID(PersonBL.save(responsible));
		// closed three days ago after 4 and 8 working hours (the other person's after half an hour)
		HistoryDAO historyDAO = DAOFactory.getFactory().getHistoryDAO();
		LocalDate day = LocalDate.now().minusDays(3);
		// Each row is a person and the minutes between creation and closing: 240 and 480 minutes
		// for the new person, 30 for person 1.
		for (int[] personAndMinutes : new int[][] { { responsible.getObjectID(), 240 }, { responsible.getObjectID(), 480 }, { 1, 30 } }) {
			TWorkItemBean closedBean = new TWorkItemBean();
			closedBean.setResponsibleID(personAndMinutes[0]);
			closedBean.setStateID(3);
			closedBean.setCreated(DateConversionUtil.localDateTimeToDate(day.atTime(8, 0)));
			THistoryTransactionBean transactionBean = new THistoryTransactionBean();
			// The saved closed item's id ties the history transaction to it, and the transaction's
			// last edit falls the given minutes after creation on the same day.
			transactionBean.setWorkItem(DAOFactory.getFactory().getWorkItemDAO().save(closedBean));
			transactionBean.setLastEdit(DateConversionUtil.localDateTimeToDate(day.atTime(8, 0).plusMinutes(personAndMinutes[1])));
			TFieldChangeBean fieldChangeBean = new TFieldChangeBean();
			// Records a change of field 4 to value 3, which matches the state 3 set on the closed
			// item.
			fieldChangeBean.setFieldKey(4);
			fieldChangeBean.setNewIntegerValue(3);
			fieldChangeBean.setHistoryTransaction(historyDAO.saveTransaction(transactionBean));
			historyDAO.saveFieldChange(fieldChangeBean);
		}
		TFieldConfigBean configBean = new TFieldConfigBean();
		configBean.setObjectID(9002);
		configBean.setField(33);
		for (int[] codeAndValue : new int[][] { { DurationParametersCode.BY_AVERAGE_THROUGHPUT.getCode(), 0 },
				{ DurationParametersCode.THROUGHPUT_ITEM_FIELDS.getCode(), 6 }, { DurationParametersCode.PROCESSED_IN_LAST_DAYS.getCode(), 30 } }) {
			TGeneralSettingsBean settingsBean = new TGeneralSettingsBean();
			settingsBean.setConfig(9002);
			settingsBean.setParameterCode(codeAndValue[0]);
			settingsBean.setIntegerValue(codeAndValue[1]);
			settingsBean.setCharacterValue("Y");
			GeneralSettingsBL.save(settingsBean);
		}
		// a new item of the responsible, saved with a start date: the responsible, then the start date
		TWorkItemBean workItemBean = new TWorkItemBean();
		workItemBean.setResponsibleID(responsible.getObjectID());
		workItemBean.setStartDate(DateTimeUtils.getInstance().parseISODate("2026-12-18"));
		WorkItemContext workItemContext = context(workItemBean, FieldRuntimeBL.getFieldSettings(Map.of(33, configBean)));
		// Applying field 6 sets the duration to the mean of the responsible's items only: (4 h + 8
		// h) / 2 = 6 h, which gives 0.75 days, so a day counts 8 hours here, and the 30-minute
		// item of person 1 is ignored.
		AttributeDependencyApplyBL.actualizeDependencies(workItemContext, 6, true);
		assertEquals(0.75, workItemBean.getDuration());
		// Applying field 19 afterwards keeps the throughput duration, and since 0.75 is less than
		// one day the end date falls on the start date.
		AttributeDependencyApplyBL.actualizeDependencies(workItemContext, 19, true);
		assertEquals(0.75, workItemBean.getDuration());
		assertEquals(DateTimeUtils.getInstance().parseISODate("2026-12-18"), workItemBean.getEndDate());
	}

	@Test
	void datesAndDurationFollowEachOtherByTheCalendar() throws Exception {
		TestServer.baseUrl();
		DateTimeUtils dates = DateTimeUtils.getInstance();
		TWorkItemBean workItemBean = new TWorkItemBean();
		workItemBean.setObjectID(1);
		workItemBean.setResponsibleID(1);
		workItemBean.setStartDate(dates.parseISODate("2026-12-18"));
		workItemBean.setDuration(3.0);
		WorkItemContext workItemContext = context(workItemBean, new HashMap<>());
		// Friday plus three working days ends on Tuesday: the weekend is free in the default calendar
		assertEquals(Arrays.asList(20), AttributeDependencyApplyBL.actualizeDependencies(workItemContext, 19, false));
		assertEquals(dates.parseISODate("2026-12-22"), workItemBean.getEndDate());
		assertEquals(3.0, workItemBean.getDuration());
		workItemBean.setEndDate(dates.parseISODate("2026-12-30"));
		AttributeDependencyApplyBL.actualizeDependencies(workItemContext, 20, false);
		// Working days from the 18th to the 30th inclusive are 18, 21 to 25 and 28 to 30, which
		// makes 9, so 25 December counts as a working day in the default calendar.
		assertEquals(9.0, workItemBean.getDuration());
		workItemBean.setTopDownStartDate(dates.parseISODate("2026-12-25"));
		workItemBean.setTopDownDuration(1.0);
		AttributeDependencyApplyBL.actualizeDependencies(workItemContext, 6, false);
		// A top-down duration of 1 ends on its own start day, Friday the 25th.
		assertEquals(dates.parseISODate("2026-12-25"), workItemBean.getTopDownEndDate());
		workItemBean.setTopDownDuration(2.0);
		AttributeDependencyApplyBL.actualizeDependencies(workItemContext, 34, false);
		// A top-down duration of 2 from Friday the 25th skips the weekend and ends on Monday the
		// 28th.
		assertEquals(dates.parseISODate("2026-12-28"), workItemBean.getTopDownEndDate());
	}

	@Test
	void fieldChangeScriptsMakeTheirFieldsTriggersForNewOrChangedItems() throws Exception {
		TestServer.baseUrl();
		TScriptsBean script = new TScriptsBean();
		script.setClazzName("TitleOnCreate");
		script.setScriptType(FieldChangeScriptHandler.FIELD_CHANGE_SCRIPT);
		// The script names field 17 as its field and fires on item creation only.
		script.setSourceCode("class TitleOnCreate {\n List getFieldIDs() { [17] }\n"
				+ " boolean triggerOnItemCreate() { true }\n boolean triggerOnItemChange() { false }\n}");
		ScriptAdminBL.saveScript(script);
		// Saving the script registers its class as a handler of field 17.
		assertEquals(Arrays.asList("TitleOnCreate"), FieldChangeScriptHandler.getHandlersForField(17));
		TWorkItemBean workItemBean = new TWorkItemBean();
		WorkItemContext workItemContext = context(workItemBean, new HashMap<>());
		Map<Integer, List<Integer>> triggers = AttributeDependencyConfigBL.getTriggerMap(workItemContext);
		// A bean without an object id counts as a new item, so field 17 is a trigger through the
		// script, and field 19 is one through the default dependencies.
		assertTrue(AttributeDependencyConfigBL.hasDependences(triggers, 17, workItemContext));
		assertTrue(AttributeDependencyConfigBL.hasDependences(triggers, 19, workItemContext));
		assertFalse(AttributeDependencyConfigBL.hasDependences(triggers, 18, workItemContext));
		workItemBean.setObjectID(1);
		// Once the item has an id it counts as changed, and since the script does not fire on
		// change, field 17 stops being a trigger.
		assertFalse(AttributeDependencyConfigBL.hasDependences(triggers, 17, workItemContext));
	}
}
