/*
 * Exercises the /rest paths without /v1 for projects, roles, releases, field context, avatar and
 * auth, plus the switch that turns the web service off and on. Requests pass a token explicitly,
 * so one test can act as several people. The switch test turns the service off and turns it back
 * on in a finally block, so a failed assertion does not leave it off for later requests.
 */
package com.ralrorio.track.rest.endpoints;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * The older REST endpoints (paths without /v1) joined to the current business logic, and the
 * web-service switch.
 */
class OlderEndpointsTest {

	private static String call(String token, String method, String path, String body) throws Exception {
		return send(method, "/rest" + path, body, "Authorization", token, "Content-Type", "application/json").body();
	}

	private static int id(String answer) {
		// Accepts releaseID as well as id, so the same helper can read the answer that creates a
		// release.
		Matcher matcher = Pattern.compile("\"(?:id|releaseID)\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	@Test
	void olderLoginLogoutProjectsReleasesRolesFieldsAvatar() throws Exception {
		String token = TestServer.login("admin", "admin");
		int ws = id(call(token, "POST", "/v1/workspaces", "{\"name\":\"Older\"}"));
		assertTrue(call(token, "GET", "/projects", null).contains("\"id\":" + ws));
		assertTrue(call(token, "GET", "/projects/" + ws, null).contains("\"name\":\"Older\""));
		assertTrue(call(token, "GET", "/projects/helpdeskHierarchical", null).contains("\"success\":true"));
		assertEquals("{\"success\":true}", call(token, "POST", "/roles/assign?projectID=" + ws + "&personID=1&roleID=1", null));
		assertTrue(call(token, "GET", "/roles?projectID=" + ws, null).contains("\"label\":\"Workspace manager\""));
		int release = id(call(token, "POST", "/projects/" + ws + "/releases", "{\"label\":\"R1\",\"status\":4,\"typeFlag\":1}"));
		assertTrue(call(token, "GET", "/projects/" + ws + "/releases", null).contains("\"id\":" + release));
		assertTrue(call(token, "GET", "/fields/context?projectID=" + ws + "&itemTypeID=1", null).contains("\"fieldName\":\"Title\""));
		// The avatar is fetched with no Authorization header and still answers with a PNG content
		// type.
		assertEquals("image/png", send("GET", "/rest/persons/1/avatar", null).headers().firstValue("Content-Type").orElse(""));
		// another person than admin signs out: a token is the same for one person within a second
		call(token, "POST", "/v1/people", "{\"userName\":\"older\",\"firstName\":\"O\",\"lastName\":\"L\",\"emailAddress\":\"older@example.com\","
				+ "\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}");
		// Logs in through the auth endpoint with the credentials sent as headers, the password
		// passed through TestServer.encode, then cuts the token out of the JSON with a regex.
		String login = send("POST", "/rest/auth/login", null, "userName", "older", "password", TestServer.encode("pw")).body();
		String older = login.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
		assertTrue(send("GET", "/rest/auth/verifyToken", null, "Authorization", older).body().contains("\"success\":true"));
		assertTrue(call(older, "POST", "/auth/logout", null).contains("\"success\":true"));
		assertTrue(send("GET", "/rest/auth/verifyToken", null, "Authorization", older).body().contains("\"success\":false"));
		// After logout the token no longer passes verifyToken, and a v1 request with it gets HTTP
		// 401.
		assertEquals(401, send("GET", "/rest/v1/people", null, "Authorization", older).statusCode());
	}

	@Test
	void webServiceSwitchOnlyBySystemAdmin() throws Exception {
		String admin = TestServer.login("admin", "admin");
		call(admin, "POST", "/v1/people", "{\"userName\":\"wsuser\",\"firstName\":\"W\",\"lastName\":\"S\",\"emailAddress\":\"ws@example.com\","
				+ "\"password\":\"pw\",\"password2\":\"pw\",\"userLevel\":0}");
		String user = TestServer.login("wsuser", "pw");
		// A level 0 user is refused the switch.
		assertTrue(call(user, "POST", "/changeWebServiceStatus?status=false", null).contains("permission"));
		assertTrue(call(admin, "POST", "/changeWebServiceStatus?status=false", null).contains("\"success\":true"));
		try {
			assertTrue(call(admin, "GET", "/isWebServiceActivated", null).contains("\"webServiceOn\":false"));
			// With the service off, a v1 call answers with a message rather than data even for the
			// admin, while isWebServiceActivated and changeWebServiceStatus still work.
			assertTrue(call(admin, "GET", "/v1/people", null).contains("The web service is not activated"));
		} finally {
			assertTrue(call(admin, "POST", "/changeWebServiceStatus?status=true", null).contains("\"success\":true"));
		}
		assertTrue(call(admin, "GET", "/isWebServiceActivated", null).contains("\"webServiceOn\":true"));
		assertTrue(call(admin, "GET", "/v1/people", null).contains("\"success\":true"));
	}
}
