/*
 * Tests workspaces through the running server: create, list, read with children, update, avatar
 * download and delete. It also covers name and private-workspace checks, the helpdesk list,
 * releases behind the workspace-manager role, and the item types a person may create. Every call
 * logs in as admin again and returns only the body. Creation fails the test unless the answer
 * holds both success true and an id. Two checks read stored data directly through the business
 * layer rather than over REST.
 */
package com.ralrorio.track.rest.endpoints.v1.workspaces;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.customize.lists.systemOption.IssueTypeBL;
import com.pribevan.track.admin.project.ProjectBL;
import com.pribevan.track.beans.TListTypeBean;
import com.pribevan.track.beans.TProjectBean;
import com.pribevan.track.tpersonal.TestServer;

import java.net.http.HttpResponse;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * Workspaces, their releases, roles and item types, through the running server.
 */
class WorkspacesTest {

	private static final String WS = "/rest/v1/workspaces";

	/**
	 * The Content-Type header is sent only when there is a JSON body, so GET and DELETE go out
	 * without one.
	 */
	private static String call(String method, String path, String json) throws Exception {
		String token = TestServer.login("admin", "admin");
		HttpResponse<String> response = json == null ? TestServer.send(method, path, null, "Authorization", token)
				: TestServer.send(method, path, json, "Authorization", token, "Content-Type", "application/json");
		return response.body();
	}

	/**
	 * Returns the first id in the answer, which for a new workspace is its own id.
	 */
	private static Integer create(String query, String json) throws Exception {
		String answer = call("POST", WS + query, json);
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(answer.contains("\"success\":true") && matcher.find(), answer);
		return Integer.valueOf(matcher.group(1));
	}

	@Test
	void workspaceCreateListGetUpdateAvatarDelete() throws Exception {
		Integer id = create("", "{\"name\":\"Apollo\",\"description\":\"Moon\"}");
		// The parentID parameter makes the second workspace a child of the first; the tree read
		// with withChildren then shows it under its parent.
		Integer child = create("?parentID=" + id, "{\"name\":\"Lander\"}");
		assertTrue(call("GET", WS + "?read=true", null).contains("\"name\":\"Apollo\""));
		String tree = call("GET", WS + "/" + id + "?withChildren=true", null);
		assertTrue(tree.contains("\"children\":[{\"id\":" + child + ",\"parentID\":" + id), tree);
		assertTrue(call("PUT", WS + "/" + id, "{\"name\":\"Artemis\"}").contains("\"label\":\"Artemis\""));
		// The avatar is fetched without a token and is expected as PNG even though none was
		// uploaded.
		HttpResponse<String> avatar = TestServer.send("GET", WS + "/" + id + "/downloadAvatar", null);
		assertEquals("image/png", avatar.headers().firstValue("Content-Type").orElse(""));
		// Deleting the parent also removes its child, which then reads as not found.
		assertEquals("{\"success\":true}", call("DELETE", WS + "/" + id, null));
		assertTrue(call("GET", WS + "/" + child, null).contains("not found"));
	}

	@Test
	void updatedSettingsAreStored() throws Exception {
		Integer id = create("", "{\"name\":\"Voyager\"}");
		call("PUT", WS + "/" + id, "{\"name\":\"Voyager\",\"linking\":true,\"cost\":true}");
		TProjectBean stored = ProjectBL.loadByPrimaryKey(id);
		// The stored more-props are shown if the assertion fails, since both flags are read from
		// them.
		assertTrue(stored.isLinkingActive() && stored.isCostTrackingActive(), stored.getMoreProps());
	}

	@Test
	void emptyOrTakenNameAndSecondPrivateWorkspaceAreRefused() throws Exception {
		Integer id = create("", "{\"name\":\"Gemini\"}");
		// Creating with an empty or a taken name is refused, and updating to an empty name gives
		// its own message. A second private workspace for the same person is refused as well.
		assertTrue(call("POST", WS, "{\"name\":\"\"}").contains("name of the workspace is required"));
		assertTrue(call("POST", WS, "{\"name\":\"Gemini\"}").contains("exists already"));
		assertTrue(call("PUT", WS + "/" + id, "{\"name\":\"\"}").contains("The name field is required."));
		create("?addAsPrivateProject=true", "{\"name\":\"Diary\"}");
		assertTrue(call("POST", WS + "?addAsPrivateProject=true", "{\"name\":\"Diary 2\"}").contains("already a private project"));
	}

	@Test
	void helpdeskListHoldsOnlyHelpdeskWorkspaces() throws Exception {
		create("", "{\"name\":\"Service\",\"projectType\":2}");
		// The helpdesk list holds the new workspace of project type 2 and no entry of project type
		// 1.
		String helpdesk = call("GET", WS + "/helpdesk?read=true", null);
		assertTrue(helpdesk.contains("\"name\":\"Service\"") && !helpdesk.contains("\"projectType\":1"), helpdesk);
	}

	@Test
	void releasesNeedTheWorkspaceAdminRole() throws Exception {
		Integer id = create("", "{\"name\":\"Mercury\"}");
		String releases = WS + "/" + id + "/releases";
		// Admin alone is refused the releases until the role with id 1 is assigned in this
		// workspace.
		assertTrue(call("GET", releases, null).contains("permission"));
		assertTrue(call("GET", WS + "/roles?projectID=" + id, null).contains("{\"label\":\"Workspace manager\",\"id\":1}"));
		assertEquals("{\"success\":true}", call("POST", WS + "/roles/assign?projectID=" + id + "&personID=1&roleID=1", null));
		String saved = call("POST", releases, "{\"label\":\"1.0\",\"status\":4,\"typeFlag\":1,\"dueDate\":\"2030-01-31\"}");
		// Pulls releaseID out of the answer; if it were missing, the whole answer would be kept
		// and the PUT below would fail.
		String releaseID = saved.replaceAll(".*\"releaseID\":(\\d+).*", "$1");
		assertTrue(call("PUT", releases + "/" + releaseID, "{\"label\":\"1.1\"}").contains("\"success\":true"));
		assertTrue(call("GET", releases, null).contains("\"label\":\"1.1\",\"projectID\":" + id + ",\"status\":4,\"typeFlag\":1,\"dueDate\":\"2030-01-31\""));
		assertEquals("{\"success\":true}", call("DELETE", releases + "/" + releaseID, null));
		// After the delete the workspace has an empty release list.
		assertTrue(call("GET", releases, null).contains("\"releases\":[]"));
	}

	@Test
	void itemTypesAreThoseOfTheWorkspaceType() throws Exception {
		Integer id = create("", "{\"name\":\"Vostok\"}");
		// Person 1 may create exactly these four types, in this order, in a new workspace of the
		// default type, while person 2 may create none.
		assertEquals("Task,Bug,Document,Section", IssueTypeBL.loadByPersonAndProjectAndCreateRight(1, id, null, null, Locale.ENGLISH).stream()
				.map(TListTypeBean::getLabel).collect(Collectors.joining(",")));
		assertTrue(IssueTypeBL.loadByPersonAndProjectAndCreateRight(2, id, null, null, Locale.ENGLISH).isEmpty());
	}
}
