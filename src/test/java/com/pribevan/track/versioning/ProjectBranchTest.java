/*
 * Exercises branches and baselines of a workspace over two channels. Workspaces and items are
 * created through the authorised REST API. Branch and baseline steps go through ".action" URLs
 * after a form logon. Results are checked as exact substrings of the JSON answers, and the stored
 * items are checked through BranchBaselineItemBL. Each test makes its own workspace, so its IDs do
 * not clash with other tests. The master is addressed as branch -1.
 */
package com.pribevan.track.versioning;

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
 * The branches (projectBranch) and baselines (projectBaseline) of a workspace over HTTP.
 */
class ProjectBranchTest {

	/**
	 * Prefixes "/rest", logs in as admin for every call, sends JSON and returns only the response
	 * body.
	 */
	private static String rest(String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", TestServer.login("admin", "admin"),
				"Content-Type", "application/json").body();
	}

	/**
	 * Returns the first "id" number in the answer and fails with the answer as message if there is
	 * none. In a list answer it therefore picks the first entry listed.
	 */
	private static int id(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	/**
	 * Posts the logon form before every action, so each call works without a session kept by the
	 * test. The action name and its parameters travel in the URL with no body, and both requests
	 * carry the server's Origin header.
	 */
	private static String action(String action, String query) throws Exception {
		send("POST", "/logon.action", "username=admin&password=" + encode("admin") + "&nonce=8", "Content-Type",
				"application/x-www-form-urlencoded", "Origin", TestServer.baseUrl());
		return send("POST", "/" + action + ".action?" + query, null, "Origin", TestServer.baseUrl()).body();
	}

	@Test
	void branchesAreSavedListedSwitchedToAndDeleted() throws Exception {
		// Creates a workspace with one item, so a new branch has an item to take over.
		int ws = id(rest("POST", "/v1/workspaces", "{\"name\":\"Branches A\"}"));
		rest("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Work\"}}");
		// Feature is saved without inheritMode, which the list below reports as false. Fix sets it
		// true.
		assertTrue(action("projectBranch!save", "projectID=" + ws + "&branchName=Feature&branchDescription=new").contains("\"success\":true"));
		action("projectBranch!save", "projectID=" + ws + "&branchName=Fix&inheritMode=true");
		String branches = action("projectBranch!loadAddEditDelete", "projectID=" + ws);
		// The fragments include field order, so a change in the order of the JSON fields fails
		// this check.
		assertTrue(branches.contains("\"name\":\"Feature\",\"iconCls\":\"branch\",\"inheritMode\":false,\"description\":\"new\"")
				&& branches.contains("\"name\":\"Fix\",\"iconCls\":\"branch\",\"inheritMode\":true"), branches);
		// Feature is listed before Fix here, so the first id is Feature's.
		int feature = id(branches);
		// a new branch holds the items of the workspace
		assertEquals(1, BranchBaselineItemBL.loadByBranch(feature).size());

		// After switching to a branch, no baseline is active, which the answer reports as null.
		action("projectBranch!switchBranchBaseline", "projectID=" + ws + "&branch=" + feature);
		String switchData = action("projectBranch!loadSwitchBranch", "projectID=" + ws);
		assertTrue(switchData.contains("\"activeBranch\":" + feature + ",\"activeBaseline\":null")
				&& switchData.contains("\"id\":-1,\"name\":\"Master\""), switchData);
		action("projectBranch!switchBranchBaseline", "projectID=" + ws + "&branch=-1");
		assertTrue(action("projectBranch!loadSwitchBranch", "projectID=" + ws).contains("\"activeBranch\":-1"));

		action("projectBranch!delete", "branch=" + feature);
		// The trailing comma keeps, for example, id 12 from matching inside "id":123.
		assertFalse(action("projectBranch!loadAddEditDelete", "projectID=" + ws).contains("\"id\":" + feature + ","));
	}

	@Test
	void baselinesOfTheMasterAndOfABranchAreSavedListedAndDeleted() throws Exception {
		// Sets up a workspace with one item and a branch, so baselines can be saved on both the
		// master and that branch.
		int ws = id(rest("POST", "/v1/workspaces", "{\"name\":\"Baselines A\"}"));
		rest("POST", "/items", "{\"fieldValues\":{\"fProject\":\"" + ws + "\",\"fItemType\":\"1\",\"fTitle\":\"Work\"}}");
		action("projectBranch!save", "projectID=" + ws + "&branchName=Feature");
		int feature = id(action("projectBranch!loadAddEditDelete", "projectID=" + ws));
		assertTrue(action("projectBaseline!loadAddEditDeleteData", "projectID=" + ws).contains("\"id\":-1,\"name\":\"Master\""));

		action("projectBaseline!save", "projectID=" + ws + "&branch=-1&baselineName=Release+1&baselineDescription=shipped");
		action("projectBaseline!save", "projectID=" + ws + "&branch=" + feature + "&baselineName=Trial");
		String master = action("projectBaseline", "projectID=" + ws + "&branch=-1");
		assertTrue(master.contains("\"name\":\"Release 1\",\"description\":\"shipped\",\"iconCls\":\"baseline\",\"branchID\":null"), master);
		String onFeature = action("projectBaseline", "projectID=" + ws + "&branch=" + feature);
		// Baselines are listed per branch: the branch shows Trial but not the master's Release 1.
		assertTrue(onFeature.contains("\"name\":\"Trial\"") && !onFeature.contains("Release 1"), onFeature);
		// The master's list holds only Release 1, so the first id is its id.
		int release = id(master);
		assertEquals(1, BranchBaselineItemBL.loadByBaseline(release).size());
		// a changed name leaves the items of the baseline as they are
		action("projectBaseline!save", "projectID=" + ws + "&branch=-1&baseline=" + release + "&baselineName=Release+1.1");
		assertEquals(1, BranchBaselineItemBL.loadByBaseline(release).size());

		// Switching may name both a branch and a baseline. Here the master and its baseline become
		// active together.
		action("projectBranch!switchBranchBaseline", "projectID=" + ws + "&branch=-1&baseline=" + release);
		assertTrue(action("projectBranch!loadSwitchBranch", "projectID=" + ws).contains("\"activeBranch\":-1,\"activeBaseline\":" + release));
		action("projectBaseline!delete", "baseline=" + release);
		assertEquals("[]", action("projectBaseline", "projectID=" + ws + "&branch=-1"));
		assertTrue(BranchBaselineItemBL.loadByBaseline(release).isEmpty());
	}
}
