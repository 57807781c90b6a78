/*
 * Exercises item versions through versionsTab web actions and REST calls. It commits named
 * versions, then lists, compares, renames, displays, reverts and deletes them. It checks that
 * committing copies inline image attachments and that a versioned workspace in a branch keeps
 * versions automatically on save. It also checks that issue and internalLink macros in a
 * description create item links and remove them again, and that a wiki document version is
 * rendered as HTML with its macros resolved. Version ids are cut out of JSON answers with regular
 * expressions, so the tests rely on the key order and layout of those answers.
 */
package com.pribevan.track.item.itemDetailTab.versions;

import static com.pribevan.track.tpersonal.TestServer.encode;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.attachment.AttachBL;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.beans.TWorkItemBean;
import com.pribevan.track.beans.TWorkItemLinkBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.fieldType.runtime.base.LookupContainer;
import com.pribevan.track.item.ItemBL;
import com.pribevan.track.item.link.ItemLinkBL;
import com.pribevan.track.tpersonal.TestServer;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The versions tab over HTTP (versionsTab), the versions kept on save, the generated links and
 * the wiki document built as HTML with its macros.
 */
class VersionsTabTest {

	/**
	 * Logs the administrator in again on every call and sends JSON to the REST path, returning the
	 * body.
	 */
	static String rest(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	/**
	 * Returns the first number that follows the given JSON key, failing with the whole answer as
	 * the message when the key is missing.
	 */
	static int id(String answer, String key) {
		Matcher matcher = Pattern.compile("\"" + key + "\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * Double quotes inside the title or description must arrive already escaped, because the text
	 * is spliced into the JSON body as is.
	 */
	static int newItem(int projectID, int itemTypeID, String title, String description) throws Exception {
		return id(rest("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + projectID + "\",\"fItemType\":\"" + itemTypeID
				+ "\",\"fTitle\":\"" + title + "\",\"fDescription\":\"" + description + "\"}}"), "id");
	}

	/**
	 * A web action of the signed in administrator.
	 */
	static String action(String action, String query) throws Exception {
		// Signs on again before every action, so each action runs as the administrator whatever
		// the previous call signed on as.
		send("POST", "/logon.action", "username=admin&password=" + encode("admin") + "&nonce=8", "Content-Type",
				"application/x-www-form-urlencoded", "Origin", TestServer.baseUrl());
		return send("GET", "/" + action + ".action?" + query, null).body();
	}

	@Test
	void versionsAreCommittedListedComparedRenamedRevertedAndDeleted() throws Exception {
		int ws = id(rest("POST", "/v1/workspaces", "{\"name\":\"Versions A\"}"), "id");
		int item = newItem(ws, 1, "Plan", "<p>First text</p>");
		assertTrue(action("versionsTab!commit", "workItemID=" + item + "&versionName=one").contains("\"success\":true"));
		rest("PUT", "/items/" + item, "{\"fieldValues\":{\"fTitle\":\"Plan B\",\"fDescription\":\"<p>Second text</p>\"}}");
		action("versionsTab!commit", "workItemID=" + item + "&versionName=two");
		String versions = action("versionsTab", "workItemID=" + item);
		// Splitting on "itemID" gives one more piece than there are entries: the head plus the two
		// committed versions make 3.
		assertEquals(3, versions.split("\"itemID\"").length - 1, versions);
		assertTrue(versions.contains("\"head\":true") && versions.contains("\"versionName\":\"one\""), versions);
		// The count of available versions leaves the head out, so it is 2.
		assertTrue(action("versionsTab!loadNoAvailableVersions", "workItemID=" + item).contains("\"noVersions\":2"));
		String htmlView = action("versionsTab", "workItemID=" + item + "&viewType=2");
		assertTrue(htmlView.contains("Head</span>, last changed by") && !htmlView.contains("versioning.browseVersions"), htmlView);
		assertEquals("{\"success\":false}", action("versionsTab!loadContext", "workItemID=999999"));
		// Starting 20 characters before version number 1 lets the first "itemID" match fall on
		// that version's entry, which assumes the key lies in that span or right after it.
		int one = id(versions.substring(versions.indexOf("\"versionNo\":1") - 20), "itemID");
		String listed = rest("POST", "/queries", "{\"selectedProjects\":[" + ws + "]}");
		// Version copies stay out of ordinary queries: the head is listed and version one is not.
		assertTrue(listed.contains("\"id\":" + item + ",") && !listed.contains("\"id\":" + one + ","), listed);

		String compared = action("versionsTab!compare", "workItemID=" + item + "&selectedItemIDLeft=" + one + "&selectedItemIDRight=" + item);
		assertTrue(compared.contains("\"fieldValueLeft\":\"Plan\",\"fieldValueRight\":\"Plan B\""), compared);
		// the long field: the older text on the left, the newer one marked against it
		String longField = action("versionsTab!compare", "workItemID=" + item + "&selectedItemIDLeft=" + one + "&selectedItemIDRight=" + item
				+ "&fieldID=21");
		// Field 21 is compared as HTML, with "Second" marked as added and "First" as removed, and
		// the quotes show up escaped inside the JSON string.
		assertTrue(longField.contains("diff-html-added\\\" id=\\\"added-diff-0\\\">Second")
				&& longField.contains("diff-html-removed\\\" id=\\\"removed-diff-1\\\">First"), longField);
		// side by side, the changed first line is marked
		assertTrue(longField.contains("compareItem-changedLine"), longField);
		String missing = action("versionsTab!compare", "workItemID=" + item + "&selectedItemIDLeft=999999&selectedItemIDRight=" + item);
		assertTrue(missing.contains("\"success\":false") && missing.contains("was not found"), missing);

		// Renames the version itself, which is addressed by its own item id, not by the head's.
		action("versionsTab!saveVersionName", "workItemID=" + one + "&versionName=first");
		assertTrue(action("versionsTab!loadVersionDetails", "workItemID=" + one).contains("\"versionName\":\"first\""));
		assertTrue(action("versionsTab!displayVersion", "workItemID=" + one).contains("\"value\":\"<p>First text</p>\""));

		// Reverting creates a new head whose id comes back as newHeadID, and its title returns to
		// that of version one.
		int newHead = id(action("versionsTab!revert", "workItemID=" + item + "&versionItemID=" + one), "newHeadID");
		String head = rest("GET", "/items/" + newHead, null);
		assertTrue(head.contains("\"fTitle\":\"Plan\""), head);
		assertTrue(action("versionsTab!getVersions", "workItemID=" + newHead).contains("{\"id\":" + newHead + ",\"label\":\"HEAD"));

		// Deleting the last one version removes version one, the oldest entry.
		action("versionsTab!deleteLastXVersions", "workItemID=" + newHead + "&noVersionsToDelete=1");
		assertFalse(action("versionsTab!getVersions", "workItemID=" + newHead).contains("\"id\":" + one + ","));
		String rest = action("versionsTab!getVersions", "workItemID=" + newHead);
		// Takes the entry after the first "}," of the list, which is the first entry after the
		// head, and deletes it explicitly.
		int other = id(rest.substring(rest.indexOf("},") + 2), "id");
		action("versionsTab!delete", "workItemID=" + newHead + "&versionItemIDs=" + other);
		assertFalse(action("versionsTab!getVersions", "workItemID=" + newHead).contains("\"id\":" + other + ","));
	}

	@Test
	void aVersionShowsItsOwnCopyOfAnInlineImage() throws Exception {
		int ws = id(rest("POST", "/v1/workspaces", "{\"name\":\"Versions D\"}"), "id");
		int item = newItem(ws, 1, "Pictured", "<p>none</p>");
		// Saves a one-byte attachment and points an inline image in the description at it.
		int image = AttachBL.save(item, null, "a.png", new ByteArrayInputStream(new byte[] { 1 }), 1).getObjectID();
		TWorkItemBean itemBean = ItemBL.loadWorkItem(item);
		itemBean.setDescription("<p><img src=\"downloadAttachment.action?workItemID=" + item + "&amp;attachKey=" + image + "\"></p>");
		ItemBL.saveSimple(itemBean);
		action("versionsTab!commit", "workItemID=" + item + "&versionName=v1");
		TWorkItemBean version = ItemVersionBL.getItemVersions(item).stream().filter(bean -> !bean.isHead()).findFirst().get();
		int copy = AttachBL.loadByWorkItem(version.getObjectID()).get(0).getObjectID();
		// The commit gives the version its own copy of the attachment and rewrites the image link
		// to the version's item id and the copy's key.
		assertEquals("<p><img src=\"downloadAttachment.action?workItemID=" + version.getObjectID() + "&amp;attachKey=" + copy + "\"></p>",
				ItemBL.loadWorkItem(version.getObjectID()).getDescription());
	}

	@Test
	void anItemOfABranchKeepsItsFormerValuesOnSaveAndTheMacrosGenerateLinks() throws Exception {
		int ws = id(rest("POST", "/v1/workspaces", "{\"name\":\"Versions B\"}"), "id");
		TProjectBean project = DAOFactory.getFactory().getProjectDAO().loadByPrimaryKey(ws);
		project.setIsVersioned("Y");
		DAOFactory.getFactory().getProjectDAO().save(project);
		// The project map is reset so the changed versioned flag takes effect for the next item.
		LookupContainer.resetProjectMap();
		int item = newItem(ws, 1, "Spec", "<p>Draft</p>");
		String context = action("versionsTab!loadContext", "workItemID=" + item);
		// A new item counts one version, and the context declares createdAt as a date in the
		// format Y-m-d G:i:s.
		assertTrue(context.contains("\"versionsCount\":1") && context.contains("{\"name\":\"createdAt\",\"type\":\"date\",\"dateFormat\":\"Y-m-d G:i:s\"}"), context);
		// an item of a plain workspace line is versioned explicitly only
		rest("PUT", "/items/" + item, "{\"fieldValues\":{\"fDescription\":\"<p>Draft 2</p>\"}}");
		// Outside a branch, a save of a versioned workspace keeps no version.
		assertTrue(action("versionsTab!loadNoAvailableVersions", "workItemID=" + item).contains("\"noVersions\":0"));
		// once it stands in a branch, each change of a versioned field keeps the former values
		send("POST", "/projectBranch!save.action?projectID=" + ws + "&branchName=Line", null, "Origin", TestServer.baseUrl());
		rest("PUT", "/items/" + item, "{\"fieldValues\":{\"fDescription\":\"<p>Final</p>\"}}");
		String versions = action("versionsTab", "workItemID=" + item);
		assertTrue(versions.contains("\"versionNo\":1,") && versions.contains("\"head\":false"), versions);
		int version = id(versions.substring(versions.indexOf("\"versionNo\":1,") - 20), "itemID");
		// Version 1 holds the text as it was before the change, "Draft 2".
		assertTrue(action("versionsTab!displayVersion", "workItemID=" + version).contains("<p>Draft 2</p>"));
		// a change of a field that is not versioned keeps no version
		rest("PUT", "/items/" + item, "{\"fieldValues\":{\"fStatus\":\"2\"}}");
		// Changing the status alone keeps no new version, so the count stays at 1.
		assertTrue(action("versionsTab!loadNoAvailableVersions", "workItemID=" + item).contains("\"noVersions\":1"));

		int shown = newItem(ws, 1, "Shown", "<p>Inline</p>");
		int linked = newItem(ws, 1, "Linked", "<p>Target</p>");
		// The macros are written with JSON-escaped quotes because the description travels inside
		// the JSON body.
		int host = newItem(ws, 1, "Host", "<p>[{issue {\\\"workitemid\\\":\\\"" + shown + "\\\"}/}] [{internalLink {\\\"workItemID\\\":\\\""
				+ linked + "\\\"}/}]</p>");
		List<TWorkItemLinkBean> links = ItemLinkBL.loadByWorkItems(new int[] { host });
		assertTrue(links.stream().anyMatch(link -> link.getLinkType() == 13 && link.getLinkSucc() == shown), links.toString());
		// The issue macro gives a link of type 13 and the internalLink macro a link of type 14,
		// each pointing to its target item.
		assertTrue(links.stream().anyMatch(link -> link.getLinkType() == 14 && link.getLinkSucc() == linked), links.toString());
		// the macro taken out of the text takes its link along
		rest("PUT", "/items/" + host, "{\"fieldValues\":{\"fDescription\":\"<p>none</p>\"}}");
		// Removing the macros from the text deletes both links.
		assertTrue(ItemLinkBL.loadByWorkItems(new int[] { host }).isEmpty());
	}

	@Test
	void aWikiDocumentVersionIsShownAsHtmlWithItsMacrosResolved() throws Exception {
		int ws = id(rest("POST", "/v1/workspaces", "{\"name\":\"Versions C\"}"), "id");
		int task = newItem(ws, 1, "Shown task", "<p>Task text</p>");
		// Item type 4 makes this item a wiki document, and its field macro shows field 4 with its
		// label.
		int doc = newItem(ws, 4, "Handbook", "<p>[{field {\\\"fieldID\\\":4,\\\"showLabel\\\":true}/}] see [{internalLink {\\\"workItemID\\\":\\\""
				+ task + "\\\"}/}] [{issue {\\\"workitemid\\\":\\\"" + task + "\\\"}/}]</p>");
		action("versionsTab!commit", "workItemID=" + doc + "&versionName=v1");
		String versions = action("versionsTab", "workItemID=" + doc);
		int version = id(versions.substring(versions.indexOf("\"versionNo\":1") - 20), "itemID");
		String html = action("versionsTab!displayWikiVersion", "versionItemID=" + version);
		// The title is rendered as a level-one heading.
		assertTrue(html.contains("<H1>Handbook</H1>"), html);
		// The field macro is resolved to an inline span with the label and value, "Status:
		// opened".
		assertTrue(html.contains("class=\"inlineField\"") && html.contains(">Status: opened</span>"), html);
		assertTrue(html.contains("<a class=\"internalLink\" data-itemid=\"" + task + "\""), html);
		// The issue macro embeds the task inline, along with its description.
		assertTrue(html.contains("<div class=\"inlineItem\">") && html.contains("<p>Task text</p>"), html);
		// the reverted document keeps one link of each kind
		int newHead = id(action("versionsTab!revert", "workItemID=" + doc + "&versionItemID=" + version), "newHeadID");
		// The new head is the predecessor of exactly two links, one from the internalLink macro
		// and one from the issue macro, even though both point at the same task.
		assertEquals(2, ItemLinkBL.loadByWorkItems(new int[] { newHead }).stream().filter(link -> link.getLinkPred() == newHead).count());
	}
}
