/*
 * Drives a test server over HTTP through the /rest paths, logged in as admin unless a test sends
 * its own token, and checks items end to end: create, read, update, copy, move, archive, delete,
 * validation, access rights, watchers and form metadata. Each test creates its own workspaces
 * through /v1/workspaces and reads IDs out of the JSON answers with a regex, so no test depends on
 * data from another. One assertion goes past HTTP to the history DAO to count stored field
 * changes.
 */
package com.ralrorio.track.rest.endpoints;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.tpersonal.TestServer;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Items over the older REST endpoints (joined to the current business logic), their watchers,
 * and the item form metadata.
 */
class ItemsTest {

	/**
	 * Logs in again on each call and sends JSON; only the response body is returned, so status
	 * codes are not checked through this helper.
	 */
	private static String call(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	/**
	 * Takes the first "id": number in the answer, so it relies on the wanted ID coming first; when
	 * none is found the assertion fails with the whole answer as its message.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * Creates an item of type 1 in the given project; the title goes into the JSON unescaped, so
	 * it must hold no quotes.
	 */
	private static int newItem(int projectID, String title) throws Exception {
		return id(call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + projectID
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"" + title + "\"}}"));
	}

	@Test
	void createReadUpdateCopyMoveArchiveDeleteItems() throws Exception {
		int alpha = id(call("POST", "/v1/workspaces", "{\"name\":\"Items A\"}"));
		int beta = id(call("POST", "/v1/workspaces", "{\"name\":\"Items B\"}"));
		int item = newItem(alpha, "First");
		String read = call("GET", "/items/" + item, null);
		// A new item reads back with the status label opened, so GET returns labels rather than
		// raw IDs for fStatus.
		assertTrue(read.contains("\"fTitle\":\"First\"") && read.contains("\"fStatus\":\"opened\""), read);
		assertTrue(call("GET", "/items", null).contains("\"id\":" + item));
		// fStatus is sent as ID 2 and comes back as the label in progress.
		String updated = call("PUT", "/items/" + item, "{\"fieldValues\":{\"fTitle\":\"Second\",\"fStatus\":\"2\"}}");
		assertTrue(updated.contains("\"fTitle\":\"Second\"") && updated.contains("\"fStatus\":\"in progress\""), updated);
		// Loads the transactions of this item, then the field changes within them; the update
		// changed title and status, so two changes are expected.
		assertEquals(2, DAOFactory.getFactory().getHistoryDAO().loadFieldChangesByTransactions(
				Arrays.asList(DAOFactory.getFactory().getHistoryDAO().loadTransactionsByWorkItems(Arrays.asList(item))
						.keySet().toArray(new Integer[0]))).size());
		int copy = id(call("POST", "/items/copy/" + item, "{\"fieldValues\":{\"fTitle\":\"Copy\"}}"));
		assertTrue(copy != item && call("GET", "/items/" + copy, null).contains("\"fTitle\":\"Copy\""));
		// Moving changes project and item type in one request, and the answer shows the new
		// labels.
		String moved = call("POST", "/items/move/" + copy, "{\"fieldValues\":{\"fProject\":\"" + beta + "\",\"fItemType\":\"2\"}}");
		assertTrue(moved.contains("\"fProject\":\"Items B\"") && moved.contains("\"fItemType\":\"Bug\""), moved);
		call("POST", "/items/archive/" + copy, null);
		// Archive level 1 marks the copy as archived, and it drops out of the plain list; the
		// trailing comma in the search keeps a longer ID starting with the same digits from
		// matching.
		assertTrue(call("GET", "/items/" + copy, null).contains("\"fArchiveLevel_Raw\":\"1\""));
		assertTrue(!call("GET", "/items", null).contains("\"id\":" + copy + ","));
		call("POST", "/items/unarchive/" + copy, null);
		// After unarchive, delete sets level 2 and undelete returns it to 0, so delete here keeps
		// the item and can be undone through the API.
		call("DELETE", "/items/" + copy, null);
		assertTrue(call("GET", "/items/" + copy, null).contains("\"fArchiveLevel_Raw\":\"2\""));
		call("POST", "/items/undelete/" + copy, null);
		assertTrue(call("GET", "/items/" + copy, null).contains("\"fArchiveLevel_Raw\":\"0\""));
		// myItems takes a field list, and an empty one still returns the admin's item.
		assertTrue(call("POST", "/items/myItems", "{\"fields\":[]}").contains("\"id\":" + item));
		// saveFromWebClient takes project and type as numbers under a fields key, unlike the
		// string values under fieldValues above.
		String fromWebClient = call("POST", "/items/saveFromWebClient", "{\"fields\":{\"fProject\":" + alpha + ",\"fItemType\":2,\"fTitle\":\"Web\"}}");
		assertTrue(fromWebClient.contains("\"fTitle\":\"Web\""), fromWebClient);
	}

	@Test
	void itemRulesRequiredFieldsConversionAndRights() throws Exception {
		int ws = id(call("POST", "/v1/workspaces", "{\"name\":\"Items C\"}"));
		// A missing title is reported in the body with success false rather than by an HTTP error.
		String noTitle = call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\"}}");
		assertTrue(noTitle.contains("\"success\":false") && noTitle.contains("Title is required"), noTitle);
		// The rejected date text appears in the error message.
		String badDate = call("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"x\",\"fStartDate\":\"soon\"}}");
		assertTrue(badDate.contains("\"success\":false") && badDate.contains("soon"), badDate);
		int item = newItem(ws, "Private matter");
		// Creates a level 0 user with no role in the workspace; each request this user sends below
		// is refused.
		call("POST", "/v1/people", "{\"userName\":\"eve\",\"firstName\":\"Eve\",\"lastName\":\"E\",\"emailAddress\":\"eve@example.com\","
				+ "\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}");
		String eve = TestServer.login("eve", "pw");
		String[] json = { "Authorization", eve, "Content-Type", "application/json" };
		assertTrue(send("GET", "/rest/items/" + item, null, json).body().contains("permission"));
		assertTrue(send("PUT", "/rest/items/" + item, "{\"fieldValues\":{\"fTitle\":\"Mine\"}}", json).body().contains("permission"));
		String create = send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Eve's\"}}", json).body();
		assertTrue(create.contains("\"success\":false") && create.contains("may not create"), create);
		// The list for this user leaves the item out rather than failing.
		assertTrue(!send("GET", "/rest/items", null, json).body().contains("\"id\":" + item));
	}

	@Test
	void moveNeedsTheRightToChangeTheItem() throws Exception {
		int from = id(call("POST", "/v1/workspaces", "{\"name\":\"Items R\"}"));
		int to = id(call("POST", "/v1/workspaces", "{\"name\":\"Items M\"}"));
		int item = newItem(from, "Read only");
		int ray = id(call("POST", "/v1/people", "{\"userName\":\"ray\",\"firstName\":\"Ray\",\"lastName\":\"R\",\"emailAddress\":\"ray@example.com\","
				+ "\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}"));
		// The user gets role 3 in the source workspace and role 2 in the target; the move is
		// refused and the item stays where it was, so these roles do not grant changing the item.
		call("POST", "/v1/workspaces/roles/assign?projectID=" + from + "&personID=" + ray + "&roleID=3", null);
		call("POST", "/v1/workspaces/roles/assign?projectID=" + to + "&personID=" + ray + "&roleID=2", null);
		String moved = send("POST", "/rest/items/move/" + item, "{\"fieldValues\":{\"fProject\":\"" + to + "\"}}",
				"Authorization", TestServer.login("ray", "pw"), "Content-Type", "application/json").body();
		assertTrue(moved.contains("\"success\":false"), moved);
		assertTrue(call("GET", "/items/" + item, null).contains("\"fProject\":\"Items R\""));
	}

	@Test
	void watchersAndConsultedInformed() throws Exception {
		int ws = id(call("POST", "/v1/workspaces", "{\"name\":\"Items D\"}"));
		int item = newItem(ws, "Watched");
		// Person 1 is added as consulted by ID and as informed by e-mail, and both lists then hold
		// ID 1.
		assertTrue(call("POST", "/items/" + item + "/addConsulted?personID=1", null).contains("added as: consulted"));
		assertTrue(call("POST", "/items/" + item + "/addInformed?email=admin@localhost", null).contains("added as: informed"));
		assertTrue(call("GET", "/items/" + item, null).contains("\"fconsulted\":[1],\"finformed\":[1]"));
		// Adding the same person to the same role again is refused.
		assertTrue(call("POST", "/items/" + item + "/addConsulted?personID=1", null).contains("can't add"));
		// Available watchers for role c leave out those already consulted, which here empties the
		// list.
		assertTrue(call("GET", "/items/" + item + "/loadAvailableWatchers?raciRole=c", null).contains("\"persons\":[]"));
		call("POST", "/items/" + item + "/removeConsulted?personID=1", null);
		// Bulk add and delete take a persons array in the body and the role letter as a query
		// parameter, c for consulted and i for informed, as the final check shows.
		assertTrue(call("POST", "/items/" + item + "/addWatchers?raciRole=c", "{\"persons\":[1]}").contains("\"success\":true"));
		assertEquals("{\"success\":true}", call("DELETE", "/items/" + item + "/deleteWatchers?raciRole=i", "{\"persons\":[1]}"));
		assertTrue(call("GET", "/items/" + item, null).contains("\"fconsulted\":[1],\"finformed\":[]"));
	}

	@Test
	void itemFormMetadataAndItemTypes() throws Exception {
		int ws = id(call("POST", "/v1/workspaces", "{\"name\":\"Items E\"}"));
		// Field context for a project and item type lists each field by name and, for select
		// fields, its options with label and id.
		String context = call("GET", "/v1/items/fields/context?projectID=" + ws + "&itemTypeID=1", null);
		assertTrue(context.contains("\"fieldName\":\"Status\"") && context.contains("{\"label\":\"opened\",\"id\":1}"), context);
		int item = newItem(ws, "Described");
		assertTrue(call("GET", "/v1/items/fields/context/" + item, null).contains("\"fieldName\":\"Title\""));
		String values = call("POST", "/v1/items/fields/loadListValues", "{\"projectID\":" + ws + ",\"itemTypeID\":1,\"fields\":[\"fPriority\"]}");
		assertTrue(values.contains("\"fPriority\":[{\"id\":1,\"label\":\"high\"}"), values);
		// a field that is no select has no list values
		values = call("POST", "/v1/items/fields/loadListValues", "{\"projectID\":" + ws + ",\"itemTypeID\":1,\"fields\":[\"fTitle\",\"fPriority\"]}");
		// Asking for fTitle alongside does not stop the values of fPriority from being returned.
		assertTrue(values.contains("\"fPriority\":[{\"id\":1,\"label\":\"high\"}"), values);
		// Selection config for fProject returns a data source and the given workspace as the
		// selected ID.
		String selection = call("POST", "/v1/items/fields/fieldsSelectionConfig", "{\"projectID\":" + ws + ",\"fields\":[\"fProject\",\"fItemType\"]}");
		assertTrue(selection.contains("\"fProject\":{\"dataSource\"") && selection.contains("\"selectedID\":" + ws), selection);
		assertTrue(call("POST", "/v1/items/fields/fieldsConfig", "{\"fields\":[\"fTitle\"]}").contains("\"isRequired\":true,\"name\":\"Title\""));
		// compositeNextPart without parameters fails with success false.
		assertTrue(call("GET", "/v1/items/fields/compositeNextPart", null).contains("\"success\":false"));
		assertTrue(call("GET", "/v1/workspaces/" + ws + "/itemTypes", null).contains("\"fItemType\":[{\"id\":1,\"description\":\"A piece of work to do\",\"label\":\"Task\"}"));
		// The older itemTypes path returns the types of the same workspace, including Bug.
		assertTrue(call("GET", "/itemTypes/" + ws + "/itemtypes", null).contains("\"label\":\"Bug\""));
	}
}
