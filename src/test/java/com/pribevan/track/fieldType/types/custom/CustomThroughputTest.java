/*
 * Checks that a custom field of the throughput type shows a computed value when the item is read.
 * Unlike the business-logic test, the parameters are saved as TGeneralSettings rows tied to the
 * field's config. The field is created only after the history exists, and its value is checked
 * only through the REST read of the item.
 */
package com.pribevan.track.fieldType.types.custom;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.fieldType.constants.SystemFields;
import com.pribevan.track.persist.TField;
import com.pribevan.track.persist.TFieldChange;
import com.pribevan.track.persist.TFieldConfig;
import com.pribevan.track.persist.TGeneralSettings;
import com.pribevan.track.persist.THistoryTransaction;
import com.pribevan.track.tpersonal.TestServer;
import com.pribevan.track.util.DateTimeUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * A custom field of the throughput type, reached from TFIELD.FIELDTYPE, shows the item's
 * computed throughput in the item's JSON.
 */
class CustomThroughputTest {

	/**
	 * Saves a history transaction at the given time that holds one state change. The transaction
	 * is saved first so the change can point to its object ID.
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
	 * Saves one integer parameter for the given field config under the parameter's code.
	 */
	private static void setting(int configID, CustomThroughput.ThroughputParametersCode code, int value) throws Exception {
		TGeneralSettings settings = new TGeneralSettings();
		settings.setConfig(configID);
		settings.setParameterCode(code.getCode());
		settings.setIntegerValue(value);
		settings.save();
	}

	@Test
	void throughputFieldInItemJSON() throws Exception {
		String admin = TestServer.login("admin", "admin");
		String[] json = { "Authorization", admin, "Content-Type", "application/json" };
		int ws = id(send("POST", "/rest/v1/workspaces", "{\"name\":\"Throughput field space\"}", json).body());
		int item = id(send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Lead time\"}}", json).body());
		// Status 2 at 09:00 and status 5 at 11:30 on the same day give 150 minutes, which the
		// minutes format prints as "150".
		statusChange(item, 2, "2035-03-06 09:00:00");
		statusChange(item, 5, "2035-03-06 11:30:00");
		TField field = new TField();
		field.setName("LeadTime");
		// The type is named by the class name stored in FIELDTYPE. The field name LeadTime appears
		// in the item JSON with the f prefix, as fLeadTime.
		field.setFieldType(CustomThroughput.class.getName());
		field.setIsCustom("Y");
		field.save();
		TFieldConfig config = new TFieldConfig();
		config.setField(field.getObjectID());
		config.setLabel("Lead time");
		config.save();
		setting(config.getObjectID(), CustomThroughput.ThroughputParametersCode.START_STATUS, 2);
		setting(config.getObjectID(), CustomThroughput.ThroughputParametersCode.END_STATUS, 5);
		setting(config.getObjectID(), CustomThroughput.ThroughputParametersCode.FORMAT, CustomThroughput.PassThroughTimeFormat.DURATION_IN_MINUTES.getId());
		String read = send("GET", "/rest/items/" + item, null, json).body();
		assertTrue(read.contains("\"fLeadTime\":\"150\""), read);
	}

	/**
	 * Reads the first "id" number in the answer. If there is no match, group throws
	 * IllegalStateException.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		matcher.find();
		return Integer.parseInt(matcher.group(1));
	}
}
