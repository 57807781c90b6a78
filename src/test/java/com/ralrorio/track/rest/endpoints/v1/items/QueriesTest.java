/*
 * Tests the FAQ search, the list-view configuration of the item navigator, the tree and execution
 * of saved queries, and the filter designer data. Most calls go through both the v1 paths and the
 * older paths. Workspaces and items are created over REST as admin. Reading rights are checked
 * with a fresh user who is created and logged in by a helper. Most assertions look for "id":N, in
 * the answer, with the trailing comma, so that an id such as 12 does not match inside 123.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.project.release.ReleaseBL;
import com.pribevan.track.beans.TQueryRepositoryBean;
import com.pribevan.track.beans.TReleaseBean;
import com.pribevan.track.persist.TQueryRepository;
import com.pribevan.track.tpersonal.TestServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The FAQ search, the list-view configuration of the item navigator, the saved queries and the
 * filter designer data, over the v1 and the older endpoints.
 */
class QueriesTest {

	/**
	 * Returns only the body; the token is passed in, so the same helper serves both admin and
	 * stranger calls.
	 */
	private static String call(String token, String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", token, "Content-Type", "application/json").body();
	}

	private static String admin(String method, String path, String body) throws Exception {
		return call(TestServer.login("admin", "admin"), method, path, body);
	}

	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	private static int newItem(int projectID, int itemType, String title) throws Exception {
		return id(admin("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + projectID + "\",\"fItemType\":\"" + itemType
				+ "\",\"fTitle\":\"" + title + "\"}}"));
	}

	/**
	 * Creates a user with level 0 as admin and returns that user's login token. The name also
	 * forms the user name and the mail address, so each test passes its own name.
	 */
	private static String stranger(String name) throws Exception {
		admin("POST", "/v1/people", "{\"userName\":\"" + name + "\",\"firstName\":\"S\",\"lastName\":\"" + name
				+ "\",\"emailAddress\":\"" + name + "@example.com\",\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}");
		return TestServer.login(name, "pw");
	}

	@Test
	void faqSearchFindsReadableFaqItemsOnly() throws Exception {
		// Both titles contain "printer" in some case, yet only the item of type -16 is expected in
		// the search results. So the search filters by item type as well as by text, and its text
		// match ignores case.
		int ws = id(admin("POST", "/v1/workspaces", "{\"name\":\"FAQ space\",\"projectType\":2}"));
		int faq = newItem(ws, -16, "How to reset the Printer");
		int task = newItem(ws, 3, "Printer is broken");
		String found = admin("POST", "/v1/items/search/executeFAQSearch", "{\"searchExpression\":\"printer\"}");
		assertTrue(found.contains("\"id\":" + faq + ",") && !found.contains("\"id\":" + task + ","), found);
		assertTrue(admin("POST", "/search/executeFAQSearch", "{\"searchExpression\":\"reset\"}").contains("\"id\":" + faq + ","));
		// An expression of only whitespace is refused with success false.
		assertTrue(admin("POST", "/search/executeFAQSearch", "{\"searchExpression\":\" \"}").contains("\"success\":false"));
		// The new user's search succeeds but does not find the item, because that user cannot read
		// the workspace.
		String other = call(stranger("faqreader"), "POST", "/v1/items/search/executeFAQSearch", "{\"searchExpression\":\"printer\"}");
		assertTrue(other.contains("\"success\":true") && !other.contains("\"id\":" + faq + ","), other);
	}

	@Test
	void itemNavigatorListViewConfig() throws Exception {
		// The older endpoint, given an unknown viewID, is expected to answer exactly like this
		// call, so an unknown view falls back to this same configuration.
		String config = admin("GET", "/v1/items/itemNavigator/loadListViewConfig?queryType=5&queryID=-1000", null);
		assertTrue(config.startsWith("{\"success\":true,\"columns\":[") && config.contains("\"label\":\"Status\",\"name\":\"fStatus\",\"fieldID\":\"f4\""), config);
		assertTrue(admin("GET", "/itemNavigator/loadListViewConfig?viewID=unknown", null).equals(config));
	}

	@Test
	void savedQueriesTreeExecutionAndDesigner() throws Exception {
		int ws = id(admin("POST", "/v1/workspaces", "{\"name\":\"Query space\"}"));
		int item = newItem(ws, 1, "Queried");
		// The public branch holds category General with query -1 (All items) and, beside that
		// category, query -2 (Open items).
		String tree = admin("GET", "/v1/items/queries", null);
		assertTrue(tree.contains("{\"id\":\"itemFilters1\",\"label\":\"Public\",\"children\":[{\"id\":\"category1\",\"label\":\"General\","
				+ "\"children\":[{\"id\":\"-1\",\"label\":\"All items\"}]},{\"id\":\"-2\",\"label\":\"Open items\"}]}"), tree);
		assertTrue(admin("GET", "/queries/-2", null).contains("\"id\":" + item + ","));
		assertTrue(admin("GET", "/queries/-1?hierarchical=true", null).contains("\"id\":" + item + ","));
		// An ad hoc filter posted as JSON finds the new item with state 1 but not with state 3,
		// which shows that a freshly created item of type 1 starts in state 1.
		assertTrue(admin("POST", "/queries", "{\"selectedProjects\":[" + ws + "],\"selectedStates\":[1]}").contains("\"id\":" + item + ","));
		assertFalse(admin("POST", "/queries", "{\"selectedProjects\":[" + ws + "],\"selectedStates\":[3]}").contains("\"id\":" + item + ","));
		// The release is saved directly in the new workspace, so that the designer's release tree
		// has a child under the node "project" plus the workspace id.
		TReleaseBean release = new TReleaseBean();
		release.setLabel("Query release");
		release.setProjectID(ws);
		release.setStatus(4);
		release.setTypeFlag(1);
		Integer releaseID = ReleaseBL.save(release);
		// With firstLoad=true the designer echoes the selected projects. It also lists the
		// projects, the user names, the state labels and the item types that the next asserts look
		// for.
		String designer = admin("POST", "/v1/items/queries/loadReportConfig?firstLoad=true", "{\"selectedProjects\":[" + ws + "]}");
		assertTrue(designer.contains("\"selectedProjects\":[" + ws + "]") && designer.contains("{\"id\":\"" + ws + "\",\"label\":\"Query space\"}")
				&& designer.contains("\"userName\":\"admin\"") && designer.contains("\"label\":\"closed\""), designer);
		assertTrue(designer.contains("\"releaseTree\":[") && designer.contains("{\"id\":\"project" + ws
				+ "\",\"label\":\"Query space\",\"children\":[{\"id\":\"" + releaseID + "\",\"label\":\"Query release\"}]}"), designer);
		// Searches the issueTypes array up to its first closing bracket for an entry labelled Bug.
		assertTrue(Pattern.compile("\"issueTypes\":\\[\\{[^\\]]*\"label\":\"Bug\"").matcher(designer).find(), designer);
		// An empty filter on the older path still returns a config object.
		assertTrue(admin("POST", "/queries/loadReportConfig", "{}").contains("\"config\":{"));
	}

	@Test
	void privateQueriesOnlyForTheirOwner() throws Exception {
		// A private query owned by person 1 with no filter expression is expected to return the
		// new item for its owner. The stranger must neither see the query in the tree nor get the
		// item, whether by running the query or through query -1.
		TQueryRepositoryBean query = new TQueryRepositoryBean();
		query.setLabel("Mine only");
		query.setRepositoryType(2);
		query.setPerson(1);
		TQueryRepository saved = TQueryRepository.createTQueryRepository(query);
		saved.save();
		int ws = id(admin("POST", "/v1/workspaces", "{\"name\":\"Private query space\"}"));
		int item = newItem(ws, 1, "Secret");
		assertTrue(admin("GET", "/v1/items/queries", null).contains("\"label\":\"Mine only\""));
		assertTrue(admin("GET", "/queries/" + saved.getObjectID(), null).contains("\"id\":" + item + ","));
		String other = stranger("queryreader");
		assertFalse(call(other, "GET", "/v1/items/queries", null).contains("Mine only"));
		assertFalse(call(other, "GET", "/queries/" + saved.getObjectID(), null).contains("\"id\":" + item + ","));
		assertFalse(call(other, "GET", "/queries/-1", null).contains("\"id\":" + item + ","));
	}
}
