/*
 * Tests the migrations of an item through the migrations action: adding, saving, editing,
 * reordering and deleting them, and the checks a save applies. Each test first logs on through
 * logon.action. The action calls carry no token, so they depend on that logon. The item is created
 * over REST with a bearer token. The result is read back from the XML list of the GET action,
 * either as the names in order or as the id of one named migration.
 */
package com.velviTro;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The migrations tab of an item through the migrations action: add, edit, save, delete and
 * reorder, with the checks of a save.
 */
class MigrationsActionTest {

	/**
	 * Header name and value for form-encoded bodies, passed as a pair to send.
	 */
	private static final String[] FORM = { "Content-Type", "application/x-www-form-urlencoded" };

	private static String action(String method, String params) throws Exception {
		// The part after "!" selects the action method that the call runs.
		return send("POST", "/migrations!" + method + ".action", params, FORM[0], FORM[1]).body();
	}

	/**
	 * Creates a new workspace and one item of type 1 in it over REST, and returns the item's id.
	 */
	private static int newItem(String workspace) throws Exception {
		String json = "application/json";
		String token = TestServer.login("admin", "admin");
		String ws = send("POST", "/rest/v1/workspaces", "{\"name\":\"" + workspace + "\"}", "Authorization", token, "Content-Type", json).body();
		Matcher wsID = Pattern.compile("\"id\":(\\d+)").matcher(ws);
		assertTrue(wsID.find(), ws);
		String item = send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + wsID.group(1)
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"Release\"}}", "Authorization", token, "Content-Type", json).body();
		Matcher itemID = Pattern.compile("\"id\":(\\d+)").matcher(item);
		assertTrue(itemID.find(), item);
		return Integer.parseInt(itemID.group(1));
	}

	/** The names of the item's migrations in their order, from the list the action writes */
	private static List<String> names(int item) throws Exception {
		// Collects every <name> element in document order, which is the order of the migrations.
		String xml = send("GET", "/migrations.action?itemID=" + item, null).body();
		List<String> names = new ArrayList<>();
		Matcher matcher = Pattern.compile("<name>(.*)</name>").matcher(xml);
		while (matcher.find()) {
			names.add(matcher.group(1));
		}
		return names;
	}

	private static int idOf(int item, String name) throws Exception {
		String xml = send("GET", "/migrations.action?itemID=" + item, null).body();
		// Expects the elements id, itemID, order and name in this sequence. The name is placed
		// into the pattern as is, so it must not contain regex metacharacters.
		Matcher matcher = Pattern.compile("<id>(\\d+)</id>\\s*<itemID>\\d+</itemID>\\s*<order>\\d+</order>\\s*<name>" + name + "</name>").matcher(xml);
		assertTrue(matcher.find(), xml);
		return Integer.parseInt(matcher.group(1));
	}

	private static String save(int item, String fields) throws Exception {
		// Module type, status, action and comment are fixed, and the caller adds the order, the
		// name and any other fields.
		return action("saveMigration", "itemID=" + item + "&migration.moduleType=1&migration.status=1&migration.action=1&migration.comment=c&" + fields);
	}

	@Test
	void addEditSaveReorderAndDeleteMigrations() throws Exception {
		String logon = send("POST", "/logon.action", "username=admin&password=" + TestServer.encode("admin") + "&nonce=8", FORM[0], FORM[1]).body();
		assertTrue(logon.contains("\"success\":true"), logon);
		int item = newItem("Migrations A");
		// For an item without migrations, adding offers the order 1.
		assertTrue(action("addMigration", "itemID=" + item).contains("\"order\":1"));
		for (String name : new String[] { "A", "B", "C" }) {
			// Each save asks for order 9, yet the list comes out A, B, C, so new migrations are
			// placed in the order they are saved.
			String saved = save(item, "migration.order=9&migration.moduleName=" + name);
			assertTrue(saved.contains("\"success\":true"), saved);
		}
		assertEquals(List.of("A", "B", "C"), names(item));
		// C dragged before A, then A dropped after B
		action("replaceOrder", "itemID=" + item + "&dragged=" + idOf(item, "C") + "&droppedNear=" + idOf(item, "A") + "&before=true");
		assertEquals(List.of("C", "A", "B"), names(item));
		action("replaceOrder", "itemID=" + item + "&dragged=" + idOf(item, "A") + "&droppedNear=" + idOf(item, "B") + "&before=false");
		assertEquals(List.of("C", "B", "A"), names(item));
		// an edit that moves B to the first place and sets its test flag
		int b = idOf(item, "B");
		String edit = action("editMigration", "itemID=" + item + "&migrationID=" + b);
		assertTrue(edit.contains("\"name\":\"B\"") && edit.contains("\"test\":false"), edit);
		// Saving B with order 1 moves it to the front, so C, B, A becomes B, C, A. Setting the
		// test flag records admin as the person who changed it.
		assertTrue(save(item, "migration.objectID=" + b + "&migration.order=1&migration.moduleName=B&migration.test=true").contains("\"success\":true"));
		assertEquals(List.of("B", "C", "A"), names(item));
		assertTrue(send("GET", "/migrations.action?itemID=" + item, null).body().contains("<testModifiedBy>admin</testModifiedBy>"));
		// After C is deleted the remaining two are renumbered, so A, now second, has order 2.
		action("deleteMigration", "itemID=" + item + "&deletedItems=" + idOf(item, "C"));
		assertEquals(List.of("B", "A"), names(item));
		assertTrue(send("GET", "/migrations.action?itemID=" + item, null).body().contains("<order>2</order>"));
	}

	@Test
	void saveRefusesAMissingNameAndATwinOfTheSameType() throws Exception {
		send("POST", "/logon.action", "username=admin&password=" + TestServer.encode("admin") + "&nonce=8", FORM[0], FORM[1]);
		int item = newItem("Migrations B");
		// %20 is a single space, and a blank module name is refused.
		String noName = save(item, "migration.order=1&migration.moduleName=%20");
		assertTrue(noName.contains("\"success\":false") && noName.contains("Module is required"), noName);
		save(item, "migration.order=1&migration.moduleName=Twin");
		// A second migration with the same name and module type is refused, so only one Twin is
		// stored.
		String twin = save(item, "migration.order=2&migration.moduleName=Twin");
		assertTrue(twin.contains("\"success\":false") && twin.contains("already has a migration of Twin as Program"), twin);
		assertEquals(List.of("Twin"), names(item));
		// Editing a migration id that does not exist answers with a message naming that id.
		String unknown = action("editMigration", "itemID=" + item + "&migrationID=999999");
		assertTrue(unknown.contains("The migration 999999 does not exist"), unknown);
	}
}
