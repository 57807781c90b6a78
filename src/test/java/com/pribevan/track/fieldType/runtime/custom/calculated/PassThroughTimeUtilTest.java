/*
 * Builds status histories directly as history transactions and field changes for items created
 * over REST. It then asks PassThroughTimeUtil for field 1002 under different settings. No end
 * status gives no result, the default counts from the first entry into the start status, and the
 * last-entry setting counts from the last one. An item that never reached the end status gets no
 * value.
 */
package com.pribevan.track.fieldType.runtime.custom.calculated;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.fieldType.runtime.custom.calculated.throughput.ThroughputTO;
import com.pribevan.track.fieldType.runtime.helpers.MergeUtil;
import com.pribevan.track.fieldType.types.custom.CustomThroughput.ThroughputParametersCode;
import com.pribevan.track.fieldType.types.custom.CustomThroughput.ThroughputStatusOccurrence;
import com.pribevan.track.persist.TFieldChange;
import com.pribevan.track.persist.THistoryTransaction;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The pass-through time in working days (the default calendar's Saturday and Sunday are free),
 * both ends counted, from the change into the start status to the change into the end status.
 */
class PassThroughTimeUtilTest {

	/**
	 * Used only as the key of the settings and of the result map.
	 */
	private static final int FIELD = 1002;

	/**
	 * Each status change gets its own transaction by person 1, carrying a single change of the
	 * integer state field to the new status.
	 */
	private static void statusChange(int itemID, int status, String when) throws Exception {
		THistoryTransaction transaction = new THistoryTransaction();
		transaction.setWorkItem(itemID);
		transaction.setChangedByID(1);
		transaction.setLastEdit(DateTimeUtils.getInstance().parseISODateTime(when));
		transaction.save();
		TFieldChange change = new TFieldChange();
		change.setHistoryTransaction(transaction.getObjectID());
		change.setFieldKey(SystemFields.INTEGER_STATE);
		change.setNewIntegerValue(status);
		change.save();
	}

	/**
	 * Settings are keyed by the merge of field and parameter code, each holding its integer in a
	 * TGeneralSettingsBean.
	 */
	private static void setting(Map<String, Object> settings, ThroughputParametersCode code, int value) {
		TGeneralSettingsBean bean = new TGeneralSettingsBean();
		bean.setIntegerValue(value);
		settings.put(MergeUtil.mergeKey(FIELD, code.getCode()), bean);
	}

	private static int newItem(String admin, String ws, String title) throws Exception {
		String answer = send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"" + title + "\"}}",
				"Authorization", admin, "Content-Type", "application/json").body();
		// The reluctant match keeps only the first "id" in the answer.
		return Integer.parseInt(answer.replaceAll("(?s).*?\"id\":(\\d+).*", "$1"));
	}

	/**
	 * Returns the result for FIELD, or null when the computation added nothing for it.
	 */
	private static Map<Integer, Object> load(Map<String, Object> settings, int... items) {
		Map<Integer, Map<Integer, Object>> computed = new HashMap<>();
		PassThroughTimeUtil.loadPassThroughTimeMap(items, FIELD, Arrays.asList(2, 5), settings, computed);
		return computed.get(FIELD);
	}

	@Test
	void workingDaysByOccurrence() throws Exception {
		String admin = TestServer.login("admin", "admin");
		String ws = send("POST", "/rest/v1/workspaces", "{\"name\":\"Pass-through space\"}", "Authorization", admin, "Content-Type", "application/json")
				.body().replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
		int item = newItem(admin, ws, "Through");
		// The history enters status 2, leaves for 3, returns to 2 the same Monday afternoon, and
		// then reaches 5, so the first and the last entry into the start status differ.
		statusChange(item, 2, "2036-02-29 10:00:00");
		statusChange(item, 3, "2036-03-03 09:00:00");
		statusChange(item, 2, "2036-03-03 14:00:00");
		statusChange(item, 5, "2036-03-04 11:30:00");
		int unfinished = newItem(admin, ws, "Started only");
		statusChange(unfinished, 2, "2036-03-03 10:00:00");

		Map<String, Object> settings = new HashMap<>();
		setting(settings, ThroughputParametersCode.START_STATUS, 2);
		// Without an end status the result map has no entry for the field at all.
		assertNull(load(settings, item), "no end status configured: nothing computed");

		setting(settings, ThroughputParametersCode.END_STATUS, 5);
		Map<Integer, Object> firstEntry = load(settings, item, unfinished);
		// first start on Friday to Tuesday: Friday, Monday, Tuesday
		assertEquals(Integer.valueOf(3), ((ThroughputTO) firstEntry.get(item)).getDurationInDays());
		assertFalse(firstEntry.containsKey(unfinished), "an item that never reached the end status has no value");

		// The same map is reused, so start status, end status and the occurrence setting all apply
		// now.
		setting(settings, ThroughputParametersCode.START_ENTRY_OCCURENCE, ThroughputStatusOccurrence.LAST_ENTRY.getId());
		// last start on Monday to Tuesday
		assertEquals(Integer.valueOf(2), ((ThroughputTO) load(settings, item).get(item)).getDurationInDays());
	}
}
