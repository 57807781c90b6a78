/*
 * Exercises the quick search against a live test server, going first through REST to create a
 * workspace and three items, then through direct calls to SearchItemBL.searchItem. The three items
 * are moved to a list type labelled Document before any search runs. One admin session map and one
 * locale are shared by every search call. The assertions cover a hit by item number, an unknown
 * number, a full-text search that highlights matches, a search with the other flag values that
 * becomes a navigator query, the stored last search, and blank input.
 */
package com.pribevan.track.item;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.persist.TListType;
import com.pribevan.track.tpersonal.TestServer;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The quick search by item number and by text, in the items and in the wiki documents.
 */
class SearchItemBLTest {

	/**
	 * Creates an item through REST and returns its id, taken from the first "id" number in the
	 * JSON answer; the test fails if the answer holds none.
	 */
	private static int newItem(String token, String workspaceID, String title, String description) throws Exception {
		Matcher item = Pattern.compile("\"id\":(\\d+)").matcher(send("POST", "/rest/items", "{\"fieldValues\":{\"fProject\":\""
				+ workspaceID + "\",\"fItemType\":\"1\",\"fTitle\":\"" + title + "\",\"fDescription\":\"" + description + "\"}}",
				"Authorization", token, "Content-Type", "application/json").body());
		assertTrue(item.find());
		return Integer.parseInt(item.group(1));
	}

	@Test
	void quickSearchByNumberAndByText() throws Exception {
		String token = TestServer.login("admin", "admin");
		Matcher ws = Pattern.compile("\"id\":(\\d+)").matcher(send("POST", "/rest/v1/workspaces", "{\"name\":\"Search\"}",
				"Authorization", token, "Content-Type", "application/json").body());
		assertTrue(ws.find());
		// Only the first two items mention zebra, in lower case in one and capitalised in the
		// other, so the third serves as a negative case.
		int budget = newItem(token, ws.group(1), "Budget plan", "The yearly budget of the zebra team");
		int review = newItem(token, ws.group(1), "Review", "Check the Zebra budget twice");
		int other = newItem(token, ws.group(1), "Holidays", "Nothing to see");
		// Saves a new list type with type flag 4 and moves all three items to it, so the text
		// search with the first flag set to true finds them.
		TListType document = new TListType();
		document.setLabel("Document");
		document.setTypeflag(4);
		document.save();
		for (int itemID : new int[] { budget, review, other }) {
			TWorkItemBean workItemBean = ItemBL.loadWorkItem(itemID);
			workItemBean.setListTypeID(document.getObjectID());
			DAOFactory.getFactory().getWorkItemDAO().save(workItemBean);
		}
		TPersonBean admin = PersonBL.loadByPrimaryKey(1);
		Map<String, Object> session = new HashMap<>();

		// A purely numeric text is taken as an item number: the answer succeeds and carries that
		// workItemID.
		String byNumber = SearchItemBL.searchItem(String.valueOf(review), false, 1, session, Locale.ENGLISH, admin);
		assertTrue(byNumber.contains("\"success\":true") && byNumber.contains("\"workItemID\":" + review), byNumber);
		String missing = SearchItemBL.searchItem("999999", false, 1, session, Locale.ENGLISH, admin);
		// With Locale.ENGLISH the missing number is shown with a grouping separator, 999999 as
		// "999,999".
		assertTrue(missing.contains("\"success\":false") && missing.contains("There is no item 999,999"), missing);

		String inWiki = SearchItemBL.searchItem("zebra budget", true, 5, session, Locale.ENGLISH, admin);
		assertTrue(inWiki.contains("\"id\":" + budget + ",") && inWiki.contains("\"id\":" + review + ","), inWiki);
		// Query words are matched regardless of case, yet the highlight keeps the stored spelling,
		// so "Zebra" from the second description comes back bold.
		assertTrue(!inWiki.contains("\"id\":" + other + ",") && inWiki.contains("<b>Zebra</b>"), inWiki);
		String inNavigator = SearchItemBL.searchItem("zebra", false, 1, session, Locale.ENGLISH, admin);
		// With the flag false the same kind of text becomes a navigator query of type 7 that
		// carries the raw text as its filter expression.
		assertTrue(inNavigator.contains("\"queryType\":7") && inNavigator.contains("\"filterExpression\":\"zebra\""), inNavigator);
		// The first stored last search of person 1 under perspective 2 is the earlier "zebra
		// budget" text, not the later "zebra".
		assertTrue(DAOFactory.getFactory().getLastSearchDAO().loadByPersonAndPerspective(1, 2).get(0).getSearchExpression().equals("zebra budget"));

		String empty = SearchItemBL.searchItem(" ", false, 1, session, Locale.ENGLISH, admin);
		// A text of only a blank is rejected with a prompt to type text rather than searched.
		assertTrue(empty.contains("\"success\":false") && empty.contains("Type the text"), empty);
	}
}
