/*
 * Checks attachments, comments, history and likes of items through both the /rest/v1 paths and the
 * older /rest paths, and that they refuse a person without rights on the item. The helpers build
 * the requests: admin logs in afresh per call, number pulls an integer for any key from the JSON
 * whether quoted or not, and reader creates a new level 0 person with no role. Each test makes its
 * own workspace, and reader names its person after that workspace ID, so login names differ
 * between tests.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.item.consInf.ConsInfBL;
import com.pribevan.track.tpersonal.TestServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Attachments, comments, history and likes of items over REST v1 and the older endpoints.
 */
class ItemExtrasTest {

	private static String call(String token, String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", token, "Content-Type", "application/json").body();
	}

	/**
	 * Logs in as admin on each call, which suits setup steps where no token is kept.
	 */
	private static String admin(String method, String path, String body) throws Exception {
		return call(TestServer.login("admin", "admin"), method, path, body);
	}

	/**
	 * The key is quoted with Pattern.quote, so names such as a.txt, whose dot would otherwise
	 * match any character, can be used; the optional quote lets values sent as strings be read
	 * too.
	 */
	private static int number(String key, String answer) {
		Matcher matcher = Pattern.compile("\"" + Pattern.quote(key) + "\":\"?(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	private static int newItem(String token, int workspace, String title) throws Exception {
		return number("id", call(token, "POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + workspace
				+ "\",\"fItemType\":\"1\",\"fTitle\":\"" + title + "\"}}"));
	}

	/**
	 * Builds a multipart body by hand with the boundary XB: one fileInput part per name and
	 * content pair, then a description part and the closing boundary. Arguments must come in
	 * pairs, or the loop reads past the end of the array.
	 */
	private static String upload(String token, String path, String... namesAndContents) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < namesAndContents.length; i += 2) {
			body.append("--XB\r\nContent-Disposition: form-data; name=\"fileInput\"; filename=\"").append(namesAndContents[i])
					.append("\"\r\nContent-Type: text/plain\r\n\r\n").append(namesAndContents[i + 1]).append("\r\n");
		}
		body.append("--XB\r\nContent-Disposition: form-data; name=\"description\"\r\n\r\nnotes\r\n--XB--\r\n");
		return send("POST", "/rest" + path, body.toString(), "Authorization", token,
				"Content-Type", "multipart/form-data; boundary=XB").body();
	}

	/**
	 * Login name and e-mail carry the workspace ID, so a second call with the same ID would try to
	 * create a name that already exists.
	 */
	private static String reader(int workspace) throws Exception {
		admin("POST", "/v1/people", "{\"userName\":\"rita" + workspace + "\",\"firstName\":\"Rita\",\"lastName\":\"R\","
				+ "\"emailAddress\":\"rita" + workspace + "@example.com\",\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}");
		return TestServer.login("rita" + workspace, "pw");
	}

	@Test
	void attachmentsUploadedBeforeAndAfterTheItemIsSaved() throws Exception {
		String token = TestServer.login("admin", "admin");
		int ws = number("id", admin("POST", "/v1/workspaces", "{\"name\":\"Attach A\"}"));
		// Item ID -1 uploads before the item exists; the answer maps the file name to a temporary
		// name, and the save from the web client that follows attaches the file to the new item.
		String tmp = upload(token, "/v1/items/-1/attachments", "early.txt", "first draft");
		assertTrue(tmp.contains("\"early.txt\":\"tattach1.new\""), tmp);
		int item = number("id", call(token, "POST", "/items/saveFromWebClient", "{\"fields\":{\"fProject\":" + ws
				+ ",\"fItemType\":1,\"fTitle\":\"With files\"}}"));
		String list = call(token, "GET", "/v1/items/" + item + "/attachments", null);
		// The size is 11, the length in bytes of the content first draft.
		assertTrue(list.contains("\"fileName\":\"early.txt\"") && list.contains("\"fileSize\":\"11\""), list);
		// Two files in one upload come back as a map from file name to attachment ID.
		String saved = upload(token, "/v1/items/" + item + "/attachments", "a.txt", "alpha", "b.txt", "beta");
		int a = number("a.txt", saved);
		assertTrue(saved.contains("\"b.txt\":"), saved);
		assertEquals("alpha", send("GET", "/rest/v1/items/" + item + "/attachments/" + a, null, "Authorization", token).body());
		assertTrue(call(token, "PUT", "/v1/items/" + item + "/attachments/" + a, "{\"description\":\"Greek\"}").contains("true"));
		// The older path serves the same content for the same attachment ID.
		assertEquals("alpha", send("GET", "/rest/items/" + item + "/attachments/" + a, null, "Authorization", token).body());
		assertTrue(call(token, "GET", "/items/" + item + "/attachments", null).contains("\"description\":\"Greek\""));
		assertTrue(call(token, "DELETE", "/v1/items/" + item + "/attachments/" + a, null).contains("\"success\":true"));
		list = call(token, "GET", "/v1/items/" + item + "/attachments", null);
		assertTrue(!list.contains("a.txt") && list.contains("b.txt"), list);
	}

	@Test
	void attachmentsNeedTheRightsOnTheItem() throws Exception {
		String token = TestServer.login("admin", "admin");
		int ws = number("id", admin("POST", "/v1/workspaces", "{\"name\":\"Attach B\"}"));
		int item = newItem(token, ws, "Closed files");
		int a = number("s.txt", upload(token, "/v1/items/" + item + "/attachments", "s.txt", "secret"));
		String other = reader(ws);
		// The reader has no role in the workspace, so each call below fails with success false,
		// while the older GET of the file answers HTTP 404.
		assertTrue(upload(other, "/v1/items/" + item + "/attachments", "x.txt", "x").contains("\"success\":false"));
		assertTrue(call(other, "GET", "/v1/items/" + item + "/attachments", null).contains("\"success\":false"));
		assertTrue(call(other, "DELETE", "/v1/items/" + item + "/attachments/" + a, null).contains("\"success\":false"));
		assertTrue(call(other, "GET", "/v1/items/" + item + "/attachments/" + a, null).contains("\"success\":false"));
		assertTrue(call(other, "PUT", "/v1/items/" + item + "/attachments/" + a, "{\"description\":\"x\"}").contains("\"success\":false"));
		assertTrue(call(other, "PUT", "/items/" + item + "/attachments/" + a, "{\"description\":\"x\"}").contains("\"success\":false"));
		assertEquals(404, send("GET", "/rest/items/" + item + "/attachments/" + a, null, "Authorization", other).statusCode());
		// An item ID 1000 above a real one names no item: the older path answers 404 and the v1
		// path success false.
		assertEquals(404, send("GET", "/rest/items/" + (item + 1000) + "/attachments/" + a, null, "Authorization", token).statusCode());
		assertTrue(call(token, "GET", "/v1/items/" + (item + 1000) + "/attachments/" + a, null).contains("\"success\":false"));
	}

	@Test
	void likesAndHistory() throws Exception {
		String token = TestServer.login("admin", "admin");
		int ws = number("id", admin("POST", "/v1/workspaces", "{\"name\":\"Likes\"}"));
		int item = newItem(token, ws, "Likeable");
		// Liking once on each path leaves the count at 1, so a like is held per person rather than
		// counted per request.
		assertTrue(call(token, "POST", "/v1/items/" + item + "/itemLikes/like?personID=1", null).contains("\"noLikes\":1"));
		assertTrue(call(token, "POST", "/items/" + item + "/itemLikes/like?personID=1", null).contains("\"noLikes\":1"));
		assertTrue(call(token, "GET", "/v1/items/" + item + "/itemLikes/likes", null).contains("\"personID\":1"));
		assertTrue(call(token, "POST", "/v1/items/" + item + "/itemLikes/dislike?personID=1", null).contains("\"noLikes\":0"));
		// Admin may not add a like on behalf of person 2.
		assertTrue(call(token, "POST", "/v1/items/" + item + "/itemLikes/like?personID=2", null).contains("\"success\":false"));
		// noLikes needs read rights on the item.
		assertTrue(call(reader(ws), "GET", "/items/" + item + "/itemLikes/noLikes", null).contains("\"success\":false"));
		call(token, "PUT", "/items/" + item, "{\"fieldValues\":{\"fTitle\":\"Liked\"}}");
		// With full=true the v1 history carries oldValues, newValuesFull and the old value in
		// strike tags; the older history path leaves newValuesFull out.
		String history = call(token, "GET", "/v1/items/" + item + "/history?full=true", null);
		assertTrue(history.contains("\"oldValues\":\"Likeable\"") && history.contains("\"newValuesFull\":\"Liked\"")
				&& history.contains("<strike>Likeable</strike>"), history);
		assertTrue(!call(token, "GET", "/items/" + item + "/history", null).contains("newValuesFull"));
	}

	@Test
	void likesOnlyForTheCaller() throws Exception {
		String token = TestServer.login("admin", "admin");
		int ws = number("id", admin("POST", "/v1/workspaces", "{\"name\":\"Likes B\"}"));
		int item = newItem(token, ws, "Liked by readers");
		int other = number("id", admin("POST", "/v1/people", "{\"userName\":\"sam\",\"firstName\":\"Sam\",\"lastName\":\"S\","
				+ "\"emailAddress\":\"sam@example.com\",\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}"));
		admin("POST", "/v1/workspaces/roles/assign?projectID=" + ws + "&personID=" + other + "&roleID=3", null);
		// Admin may not like for another person even when that person holds a role in the
		// workspace, and the count stays at 0.
		assertTrue(call(token, "POST", "/v1/items/" + item + "/itemLikes/like?personID=" + other, null).contains("\"success\":false"));
		assertTrue(call(token, "POST", "/items/" + item + "/itemLikes/like?personID=" + other, null).contains("\"success\":false"));
		assertTrue(call(token, "GET", "/v1/items/" + item + "/itemLikes/noLikes", null).contains("\"noLikes\":0"));
	}

	@Test
	void commentsAddListEditDeleteWithTheirRights() throws Exception {
		String token = TestServer.login("admin", "admin");
		int ws = number("id", admin("POST", "/v1/workspaces", "{\"name\":\"Comments\"}"));
		int item = newItem(token, ws, "Talked about");
		int first = number("id", call(token, "POST", "/v1/items/" + item + "/comments", "{\"comment\":\"<p>Hello</p>\"}"));
		int second = number("id", call(token, "POST", "/items/" + item + "/comments", "{\"comment\":\"Second\"}"));
		String list = call(token, "GET", "/v1/items/" + item + "/comments", null);
		// Comments are listed newest first, marked editable for their author, and the elided text
		// has its HTML tags removed.
		assertTrue(list.indexOf("\"id\":" + second) < list.indexOf("\"id\":" + first) && list.contains("\"editable\":true")
				&& list.contains("\"elidedComment\":\"Hello\""), list);
		assertTrue(call(token, "PUT", "/v1/items/" + item + "/comments/" + first, "{\"comment\":\"Changed\"}").contains("\"success\":true"));
		// The older PUT answers with the ID of the comment, and editing a comment adds a Comment
		// modified entry to the history.
		assertEquals(first, number("id", call(token, "PUT", "/items/" + item + "/comments/" + first, "{\"comment\":\"Changed again\"}")));
		assertTrue(call(token, "GET", "/v1/items/" + item + "/history", null).contains("\"typeOfChange\":\"Comment modified\""));
		String other = reader(ws);
		// a person named in a comment who may not read the item is informed of it
		int rita = PersonBL.loadByLoginName("rita" + ws).getObjectID();
		int mention = number("id", call(token, "POST", "/v1/items/" + item + "/comments", "{\"comment\":\"<span class=\\\"macroPerson\\\" data-personid=\\\"" + rita + "\\\">@Rita</span>\"}"));
		assertTrue(ConsInfBL.hasDirectRaciRole(item, rita, "i"));
		// The mention comment is removed, so the final check finds no comments once the two
		// deletes below have run.
		call(token, "DELETE", "/v1/items/" + item + "/comments/" + mention, null);
		assertTrue(call(other, "POST", "/v1/items/" + item + "/comments", "{\"comment\":\"x\"}").contains("\"success\":false"));
		assertTrue(call(other, "GET", "/items/" + item + "/comments", null).contains("\"success\":false"));
		// The item ID passed as a comment ID names no comment here and is reported as not
		// existing.
		assertTrue(call(token, "PUT", "/v1/items/" + item + "/comments/" + item, "{\"comment\":\"x\"}").contains("does not exist"));
		assertTrue(call(token, "DELETE", "/v1/items/" + item + "/comments/" + second, null).contains("\"success\":true"));
		assertTrue(call(token, "DELETE", "/items/" + item + "/comments/" + first, null).contains("\"success\":true"));
		// Once both comments are gone, the older list answers a bare empty JSON array rather than
		// a success wrapper.
		assertEquals("[]", call(token, "GET", "/items/" + item + "/comments", null));
	}
}
