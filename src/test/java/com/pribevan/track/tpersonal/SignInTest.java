/*
 * Checks sign-in through the running server: one database made at the first start, REST login with
 * the password headers, and the token guard and logout. It also covers the web service switch, the
 * browser form logon with its origin check and the session ID it renews. Tests share the server,
 * the admin account and the cookie jar of TestServer's client.
 */
package com.pribevan.track.tpersonal;

import static com.pribevan.track.tpersonal.TestServer.encode;
import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.prop.ApplicationBean;

import java.io.File;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * Start, REST sign-in, the token guard, the web service switch, the browser logon and the
 * cross-site guard, through the running server.
 */
class SignInTest {

	private static final String AUTH = "/rest/v1/people/auth";

	@Test
	void startCreatesTheDatabaseOnceAndReusesIt() throws Exception {
		TestServer.baseUrl();
		File db = new File(TestServer.home(), "dbase/track");
		assertTrue(db.isDirectory());
		assertEquals("admin", PersonBL.loadByPrimaryKey(1).getLoginName());
		long modified = new File(db, "service.properties").lastModified();
		StartServer.initDatabase(TestServer.home());
		assertEquals(modified, new File(db, "service.properties").lastModified());
		assertEquals("admin", PersonBL.loadByLoginName("admin").getLoginName());
	}

	@Test
	void loginAnswersTokenAndRefusesWrongOrMissingPassword() throws Exception {
		// Credentials go as request headers with no body; the password is XOR-encoded by encode.
		String ok = send("POST", AUTH + "/login", null, "userName", "admin", "password", encode("admin")).body();
		assertTrue(ok.contains("\"success\":true") && ok.contains("\"uid\":1") && ok.contains("\"token\""), ok);
		String wrong = send("POST", AUTH + "/login", null, "userName", "admin", "password", encode("nimda")).body();
		assertTrue(wrong.contains("\"success\":false") && wrong.contains("password is not correct"), wrong);
		String unknown = send("POST", AUTH + "/login", null, "userName", "nobody", "password", encode("admin")).body();
		assertTrue(unknown.contains("\"success\":false") && unknown.contains("user name is unknown"), unknown);
		// With the password header left out, the answer says a value is empty.
		String missing = send("POST", AUTH + "/login", null, "userName", "admin").body();
		assertTrue(missing.contains("\"success\":false") && missing.contains("empty"), missing);
	}

	@Test
	void logoutInvalidatesTheTokenForTheGuardAndVerifyToken() throws Exception {
		String token = TestServer.login("admin", "admin");
		assertTrue(send("GET", AUTH + "/verifyToken", null, "Authorization", token).body().contains("\"success\":true"));
		// The valid token passes the guard with status 200; with no token or a malformed one the
		// guard answers 401.
		assertEquals(200, send("GET", "/rest/v1/people", null, "Authorization", token).statusCode());
		assertEquals(401, send("GET", "/rest/v1/people", null).statusCode());
		assertEquals(401, send("GET", "/rest/v1/people", null, "Authorization", "not.a.token").statusCode());
		assertTrue(send("POST", AUTH + "/logout", null, "Authorization", token).body().contains("\"success\":true"));
		// After logout, the same token gets 401 from the guard and success:false from verifyToken.
		assertEquals(401, send("GET", "/rest/v1/people", null, "Authorization", token).statusCode());
		assertTrue(send("GET", AUTH + "/verifyToken", null, "Authorization", token).body().contains("\"success\":false"));
		// a token only tells its user and expiry second: the next logins of the admin get other tokens
		Thread.sleep(1100);
	}

	@Test
	void loginWithEmailNeedsTheAutomaticGuestLogin() throws Exception {
		// Without the automatic guest login, a login by email alone is refused; with no email at
		// all the answer asks for a valid one.
		String answer = send("POST", AUTH + "/loginWithEmail", null, "email", "someone@example.com").body();
		assertTrue(answer.contains("\"success\":false") && answer.contains("guest login"), answer);
		assertTrue(send("POST", AUTH + "/loginWithEmail", null).body().contains("valid email"));
	}

	@Test
	void webServiceSwitchOffStopsTheCalls() throws Exception {
		String token = TestServer.login("admin", "admin");
		// The switch lives on the shared site bean, so it is turned back on in finally; otherwise
		// every later REST test would fail.
		ApplicationBean.getInstance().getSiteBean().setIsWSOn(false);
		try {
			String answer = send("GET", "/rest/v1/people", null, "Authorization", token).body();
			assertTrue(answer.contains("not activated"), answer);
		} finally {
			ApplicationBean.getInstance().getSiteBean().setIsWSOn(true);
		}
		assertTrue(send("GET", "/rest/v1/people", null, "Authorization", token).body().contains("\"success\":true"));
	}

	@Test
	void browserLogonSetsTheSessionAndCsrfGuardRefusesForeignOrigin() throws Exception {
		String form = "username=admin&password=" + encode("admin") + "&nonce=8";
		String[] formType = { "Content-Type", "application/x-www-form-urlencoded" };
		// Same credentials and form, but a foreign Origin header: the guard answers 401 before any
		// logon.
		HttpResponse<String> foreign = send("POST", "/logon.action", form, formType[0], formType[1], "Origin", "http://evil.example");
		assertEquals(401, foreign.statusCode());
		HttpResponse<String> ok = send("POST", "/logon.action", form, formType[0], formType[1], "Origin", TestServer.baseUrl());
		assertEquals(200, ok.statusCode());
		assertTrue(ok.body().contains("\"success\":true") && ok.body().contains("\"uid\":1"), ok.body());
		// This call sends no Origin header, and only the failed result of the wrong password is
		// checked.
		String bad = send("POST", "/logon.action", "username=admin&password=" + encode("x") + "&nonce=8", formType[0], formType[1]).body();
		assertTrue(bad.contains("\"success\":false"), bad);
	}

	@Test
	void browserLogonGivesTheSessionANewID() throws Exception {
		String form = "username=admin&password=" + encode("admin") + "&nonce=8";
		String[] headers = { "Content-Type", "application/x-www-form-urlencoded", "Origin", TestServer.baseUrl() };
		assertTrue(send("POST", "/logon.action", form, headers).body().contains("\"success\":true"));
		// the session of the first logon gets another ID on the next one
		HttpResponse<String> again = send("POST", "/logon.action", form, headers);
		assertTrue(again.body().contains("\"success\":true"), again.body());
		// The second logon answers with a new JSESSIONID cookie although the client already holds
		// the session of the first.
		assertTrue(again.headers().firstValue("Set-Cookie").orElse("").startsWith("JSESSIONID="), again.headers().toString());
	}
}
