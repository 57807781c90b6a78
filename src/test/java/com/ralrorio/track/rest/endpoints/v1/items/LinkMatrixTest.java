/*
 * Checks the link matrix in two ways. Over REST, the load call is expected to refuse, and three
 * requests show which refusal comes first. The business method is then called directly on data the
 * test creates. Items and workspaces are made through the REST helpers, while saved filters and
 * links are written straight through the persistence and link layers. The main test puts two items
 * of type 1 and two of type 2 into one workspace and links them. It then saves one filter per type
 * and checks the rows, columns and cells for several flag, direction and user choices.
 */
package com.ralrorio.track.rest.endpoints.v1.items;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TQueryRepositoryBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.linking.matrix.LinkMatrixBL;
import com.pribevan.track.persist.TQueryRepository;
import com.pribevan.track.tpersonal.TestServer;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The link matrix: refused without the licensed feature over REST; its logic behind that check
 * called directly on items, saved filters and links the test makes.
 */
class LinkMatrixTest {

	/**
	 * Logs in as admin on every call and returns only the body, dropping the status code, so
	 * callers can only assert on the text of the answer.
	 */
	private static String admin(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	private static int id(String answer) {
		// Takes the first "id":<digits> in text order and fails the test, showing the whole
		// answer, when there is none.
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	private static int newItem(int projectID, int itemType, String title) throws Exception {
		// The title goes into the JSON as it is, so it must not contain quotes or backslashes.
		return id(admin("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + projectID + "\",\"fItemType\":\"" + itemType
				+ "\",\"fTitle\":\"" + title + "\"}}"));
	}

	private static int filter(int projectID, int itemType) throws Exception {
		// The filter is saved for person 1, the same person the matrix test later loads as admin,
		// so the admin may run it. Its expression is newline-separated key=value lines that
		// restrict it to one project and one item type.
		TQueryRepositoryBean query = new TQueryRepositoryBean();
		query.setLabel("Matrix " + itemType);
		query.setRepositoryType(2);
		query.setPerson(1);
		query.setFilterExpression("selectedProjects=" + projectID + "\nselectedIssueTypes=" + itemType);
		TQueryRepository saved = TQueryRepository.createTQueryRepository(query);
		saved.save();
		return saved.getObjectID();
	}

	/**
	 * Stores the link directly, without REST; pred and succ give the two ends and direction is
	 * kept as passed.
	 */
	private static void link(int pred, int succ, int linkType, int direction) {
		TWorkItemLinkBean link = new TWorkItemLinkBean();
		link.setLinkPred(pred);
		link.setLinkSucc(succ);
		link.setLinkType(linkType);
		link.setLinkDirection(direction);
		ItemLinkBL.saveLink(link);
	}

	@Test
	void refusedWithoutLicenceOrParameters() throws Exception {
		// Well-formed parameters still get the licence refusal, while a body of null gets the
		// parameter message instead. Without an Authorization header the server answers 401 before
		// either check.
		String params = "{\"rowFilterID\":-1,\"columnFilterID\":-1,\"linkTypeWithDirection\":\"5_1\"}";
		assertEquals("{\"success\":false,\"error\":\"You don't have access to ALM perspective by license!\"}",
				admin("POST", "/v1/items/linkMatrix/loadMatrix", params));
		assertTrue(admin("POST", "/v1/items/linkMatrix/loadMatrix", "null").contains("Please specify the required parameters"));
		assertEquals(401, send("POST", "/rest/v1/items/linkMatrix/loadMatrix", params, "Content-Type", "application/json").statusCode());
	}

	@Test
	void matrixCrossesTwoFiltersByTheLinks() throws Exception {
		int ws = id(admin("POST", "/v1/workspaces", "{\"name\":\"Matrix space\"}"));
		int task1 = newItem(ws, 1, "Task one");
		int task2 = newItem(ws, 1, "Task two");
		int bug1 = newItem(ws, 2, "Bug one");
		int bug2 = newItem(ws, 2, "Bug two");
		// The third link repeats the second pair in reverse with direction 1. So task2 and bug2
		// are tied under both directions, and task1 and bug1 only under direction 1.
		link(task1, bug1, 5, 1);
		link(task2, bug2, 5, 2);
		link(bug2, task2, 5, 1);
		int tasks = filter(ws, 1);
		int bugs = filter(ws, 2);
		TPersonBean admin = PersonBL.loadByPrimaryKey(1);
		// With both flags null nothing is dropped for its link state. Column entries carry the
		// item id as a string and as a number, and the cells of a row are keyed "f" plus the
		// column's item id.
		String all = LinkMatrixBL.loadLinks(tasks, null, bugs, null, "5_1", false, admin, Locale.ENGLISH);
		assertTrue(all.startsWith("{\"success\":true,\"data\":{\"itemsColumns\":[{\"id\":\"" + bug1 + "\",\"id_so\":" + bug1
				+ ",\"title\":\"Bug one\",\"objectID\":" + bug1 + "},{\"id\":\"" + bug2 + "\""), all);
		assertTrue(all.contains("\"links\":[{\"f" + bug1 + "\":"), all);
		assertTrue(all.contains("{\"f\":\"Task two\",\"itemID\":\"" + task2 + "\",\"workItemID\":" + task2 + "}]") && all.endsWith("\"readOnly\":false}}"), all);
		// Under 5_1 only task1 is the predecessor of a direction-1 link to a bug, so it is
		// expected as the only linked row. Its target bug1 is then excluded from the not-linked
		// columns, which leaves bug2 as the first column.
		String linkedOnly = LinkMatrixBL.loadLinks(tasks, LinkMatrixBL.LINKED_FLAG.LINKED, bugs, LinkMatrixBL.LINKED_FLAG.NOT_LINKED, "5_1", false, admin, Locale.ENGLISH);
		assertTrue(linkedOnly.contains("\"itemsColumns\":[{\"id\":\"" + bug2 + "\"") && linkedOnly.contains("\"links\":[{\"f\":\"Task one\"")
				&& !linkedOnly.contains("Task two"), linkedOnly);
		// Asking for direction 2 of the same link type is expected to produce a cell for bug2,
		// which the direction-2 link from task2 touches.
		assertTrue(LinkMatrixBL.loadLinks(tasks, null, bugs, null, "5_2", false, admin, Locale.ENGLISH).contains("{\"f" + bug2 + "\":"));
		// A direction string that is not of the form type_direction yields success false in the
		// answer rather than an exception.
		assertTrue(LinkMatrixBL.loadLinks(tasks, null, bugs, null, "depends", false, admin, Locale.ENGLISH).contains("\"success\":false"));
		// Person 2 does not own the two saved filters, so the call answers with the query error
		// instead of a matrix.
		TPersonBean guest = PersonBL.loadByPrimaryKey(2);
		assertTrue(LinkMatrixBL.loadLinks(tasks, null, bugs, null, "5_1", false, guest, Locale.ENGLISH)
				.contains("\"error\":\"The query does not exist or you may not run it.\""));
	}
}
