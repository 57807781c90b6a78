/*
 * Drives the field picker actions over HTTP. A workspace and an item of type 4 are created over
 * REST, then the admin logs on through the form. The test then checks the picker dialog's JSON for
 * field 17 (Title), the topic context and the document context option. Description must be absent,
 * the document context's field list must include Status, and an unknown item must give the exact
 * error JSON.
 */
package com.pribevan.track.fieldPicker;

import static com.pribevan.track.tpersonal.TestServer.encode;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The field picker of the field macro (fieldPicker) over HTTP.
 */
class FieldPickerTest {

	/**
	 * Logs in again on every call and sends the token as Authorization.
	 */
	private static String rest(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	/**
	 * Matches only an unquoted numeric id and returns the first one in the answer.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	void theDialogListsTheFieldsOfTheItemAndItsContexts() throws Exception {
		int ws = id(rest("POST", "/v1/workspaces", "{\"name\":\"Picker A\"}"));
		int doc = id(rest("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"4\",\"fTitle\":\"Doc\"}}"));
		// The picker requests below send no token; this form logon, with an Origin equal to the
		// server's base URL, comes first.
		send("POST", "/logon.action", "username=admin&password=" + encode("admin") + "&nonce=8", "Content-Type",
				"application/x-www-form-urlencoded", "Origin", TestServer.baseUrl());
		String dialog = send("GET", "/fieldPicker.action?workItemID=" + doc + "&fieldid=17&showlabel=true", null).body();
		assertTrue(dialog.contains("\"fieldID\":17") && dialog.contains("{\"id\":17,\"label\":\"Title\"}")
				&& dialog.contains("\"context\":\"topic\"") && dialog.contains("{\"label\":\"Document\",\"value\":\"document\"}")
				&& dialog.contains("\"showLabel\":true"), dialog);
		// the description is no field to show inline
		assertFalse(dialog.contains("\"label\":\"Description\""), dialog);
		String fields = send("GET", "/fieldPicker!contextChange.action?workItemID=" + doc + "&fieldid=17&context=document", null).body();
		assertTrue(fields.startsWith("{\"success\":true,\"data\":[") && fields.contains("{\"id\":4,\"label\":\"Status\"}"), fields);
		// Key 999999 is taken to match no item.
		String missing = send("GET", "/fieldPicker.action?workItemID=999999&fieldid=17", null).body();
		assertEquals("{\"error\":\"No workItem found!\",\"success\":false}", missing);
	}
}
