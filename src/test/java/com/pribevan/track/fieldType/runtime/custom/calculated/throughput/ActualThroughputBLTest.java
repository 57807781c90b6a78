/*
 * Checks that ActualThroughputBL turns an item's state-change history into a throughput measured
 * in working time. The test creates a workspace and an item over REST, writes history rows
 * directly through the persistence classes, then calls loadThroughputTimeMap twice with an
 * in-memory settings map. Only the start-entry occurrence changes between the two calls, so the
 * different results come from picking the first or the last entry into the start status.
 */
package com.pribevan.track.fieldType.runtime.custom.calculated.throughput;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pribevan.track.beans.TGeneralSettingsBean;
import com.pribevan.track.fieldType.constants.SystemFields;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The throughput of an item from the status changes in its history: from the first (or last)
 * change into the start status to the last change into the end status.
 */
class ActualThroughputBLTest {

	/**
	 * Writes one history transaction at the given time with a single state change inside it. The
	 * transaction is saved first because the change refers to its object ID.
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
	 * Stores one integer parameter in the settings map under MergeUtil's merged key for this field
	 * and parameter code.
	 */
	private static void setting(Map<String, Object> settings, int fieldID, ThroughputParametersCode code, int value) {
		TGeneralSettingsBean bean = new TGeneralSettingsBean();
		bean.setIntegerValue(value);
		settings.put(MergeUtil.mergeKey(fieldID, code.getCode()), bean);
	}

	@Test
	void throughputFromSeveralStatusChanges() throws Exception {
		String admin = TestServer.login("admin", "admin");
		int ws = id(send("POST", "/rest/v1/workspaces", "{\"name\":\"Throughput space\"}", "Authorization", admin, "Content-Type", "application/json").body());
		int item = id(send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Flow\"}}",
				"Authorization", admin, "Content-Type", "application/json").body());
		// The item enters status 2 twice, on Friday and again on Monday afternoon, with a stop in
		// status 3 between them. The end status 5 follows on Tuesday.
		statusChange(item, 2, "2034-03-03 10:00:00");
		statusChange(item, 3, "2034-03-06 09:00:00");
		statusChange(item, 2, "2034-03-06 14:00:00");
		statusChange(item, 5, "2034-03-07 11:30:00");
		int fieldID = 1001;
		Map<String, Object> settings = new HashMap<>();
		setting(settings, fieldID, ThroughputParametersCode.START_STATUS, 2);
		setting(settings, fieldID, ThroughputParametersCode.END_STATUS, 5);

		// The call fills this map by field ID and then by item ID. It is cleared before the second
		// run so that nothing from the first run can be read back.
		Map<Integer, Map<Integer, Object>> computed = new HashMap<>();
		ActualThroughputBL.loadThroughputTimeMap(new int[] { item }, fieldID, Arrays.asList(2, 5), settings, computed);
		ThroughputTO first = (ThroughputTO) computed.get(fieldID).get(item);
		// from the first start (Friday 10:00) to Tuesday 11:30: Friday and Monday, 1:30
		assertEquals(DateTimeUtils.getInstance().parseISODateTime("2034-03-03 10:00:00"), first.getBeginDate());
		assertEquals(Integer.valueOf(2), first.getDurationInDays());
		assertEquals(Integer.valueOf(1), first.getDurationInHours());
		assertEquals(Integer.valueOf(30), first.getDurationInMinutes());

		// The start and end settings stay in the map and only the occurrence is added, which moves
		// the begin from Friday 10:00 to Monday 14:00.
		setting(settings, fieldID, ThroughputParametersCode.START_ENTRY_OCCURENCE, ThroughputStatusOccurrence.LAST_ENTRY.getId());
		computed.clear();
		ActualThroughputBL.loadThroughputTimeMap(new int[] { item }, fieldID, Arrays.asList(2, 5), settings, computed);
		ThroughputTO last = (ThroughputTO) computed.get(fieldID).get(item);
		// from the last start (Monday 14:00): less than a day, 21:30 on the clock
		assertEquals(Integer.valueOf(0), last.getDurationInDays());
		assertEquals(Integer.valueOf(21), last.getDurationInHours());
		assertEquals(Integer.valueOf(30), last.getDurationInMinutes());
	}

	/**
	 * Reads the first "id" number in a JSON answer. If there is no match, Matcher.group throws
	 * IllegalStateException and the test fails at that point.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		matcher.find();
		return Integer.parseInt(matcher.group(1));
	}
}
