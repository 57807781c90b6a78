/*
 * Drives the person endpoints over HTTP against the test server, using tokens from
 * TestServer.login. Registration and password mails are checked through a GreenMail SMTP server.
 * Each test creates its own people with distinct user names, because they share one database and
 * the licence limit counts the people created. idOf takes the new person's ID from a create answer
 * so that later requests can name it. tokenOfLastMail pulls the token from a received mail, and
 * that token then drives the password reset.
 */
package com.pribevan.track.admin.user.person;

import static com.pribevan.track.tpersonal.TestServer.send;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.tpersonal.TestServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * People over REST (v1 and the older endpoint), avatars, self-registration and passwords.
 */
class PeopleTest {

	/**
	 * Header name and value for JSON bodies, passed either as the last pair of the header list or
	 * as the whole list.
	 */
	private static final String[] JSON = { "Content-Type", "application/json" };

	/**
	 * Takes the first "id": followed by digits in the answer, so the created person's ID must come
	 * before any other ID in it.
	 */
	private static int idOf(String answer) {
		Matcher matcher = Pattern.compile("\"id\":(\\d+)").matcher(answer);
		assertTrue(matcher.find(), answer);
		return Integer.parseInt(matcher.group(1));
	}

	private static String person(String userName) {
		return "{\"userName\":\"" + userName + "\",\"firstName\":\"F" + userName + "\",\"lastName\":\"L" + userName
				+ "\",\"emailAddress\":\"" + userName + "@example.com\",\"password\":\"pw1\",\"password2\":\"pw1\",\"userLevel\":1}";
	}

	@Test
	void createListGetUpdateDeletePerson() throws Exception {
		String token = TestServer.login("admin", "admin");
		String created = send("POST", "/rest/v1/people", person("anna"), "Authorization", token, JSON[0], JSON[1]).body();
		assertTrue(created.contains("\"success\":true"), created);
		int id = idOf(created);
		assertTrue(send("GET", "/rest/v1/people", null, "Authorization", token).body().contains("\"userName\":\"anna\""));
		// The older endpoint lists the same person.
		assertTrue(send("GET", "/rest/persons", null, "Authorization", token).body().contains("\"userName\":\"anna\""));
		assertTrue(send("GET", "/rest/v1/people/" + id, null, "Authorization", token).body().contains("\"lastName\":\"Lanna\""));
		String updated = send("PUT", "/rest/v1/people/" + id, "{\"lastName\":\"Berg\"}", "Authorization", token, JSON[0], JSON[1]).body();
		assertTrue(updated.contains("\"lastName\":\"Berg\""), updated);
		// The update sent only the last name, so the password pw1 still works.
		assertTrue(TestServer.login("anna", "pw1").length() > 20);
		assertTrue(send("DELETE", "/rest/v1/people/" + id, null, "Authorization", token).body().contains("\"success\":true"));
		assertTrue(send("GET", "/rest/v1/people/" + id, null, "Authorization", token).body().contains("does not exist"));
	}

	@Test
	void personRulesMissingNameRightsAndLicenceLimit() throws Exception {
		String token = TestServer.login("admin", "admin");
		String noName = send("POST", "/rest/v1/people", "{\"userName\":\"x1\",\"password\":\"a\",\"password2\":\"a\"}",
				"Authorization", token, JSON[0], JSON[1]).body();
		assertTrue(noName.contains("\"success\":false") && noName.contains("first name"), noName);
		// Bert has user level 1, like every person made here. He may read his own record but may
		// neither list people nor delete person 1.
		int bert = idOf(send("POST", "/rest/v1/people", person("bert"), "Authorization", token, JSON[0], JSON[1]).body());
		String bertToken = TestServer.login("bert", "pw1");
		assertTrue(send("GET", "/rest/v1/people", null, "Authorization", bertToken).body().contains("permission"));
		assertTrue(send("GET", "/rest/v1/people/" + bert, null, "Authorization", bertToken).body().contains("\"success\":true"));
		assertTrue(send("DELETE", "/rest/v1/people/1", null, "Authorization", bertToken).body().contains("permission"));
		// Creates up to five more people and stops at the first answer that mentions the licence.
		// The assertion needs that answer to refuse with "licence allows 5".
		String last = "";
		for (int i = 0; i < 5 && !last.contains("licence"); i++) {
			last = send("POST", "/rest/v1/people", person("limit" + i), "Authorization", token, JSON[0], JSON[1]).body();
		}
		assertTrue(last.contains("\"success\":false") && last.contains("licence allows 5"), last);
	}

	@Test
	void avatarUploadAndDownload() throws Exception {
		String token = TestServer.login("admin", "admin");
		int id = idOf(send("POST", "/rest/v1/people", person("carl"), "Authorization", token, JSON[0], JSON[1]).body());
		byte[] defaultAvatar = download("/rest/v1/people/" + id + "/avatar");
		// 0x89 is the first byte of the PNG signature, so an avatar is served before any upload.
		assertEquals((byte) 0x89, defaultAvatar[0]);
		byte[] image = "GIF89a-carl".getBytes();
		String boundary = "----trackboundary";
		// A multipart body built by hand with a single "avatar" part. The image bytes are ASCII,
		// so the String round trip keeps them and the download must return them unchanged.
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"avatar\"; filename=\"carl.gif\"\r\n"
				+ "Content-Type: image/gif\r\n\r\n" + new String(image) + "\r\n--" + boundary + "--\r\n";
		String answer = send("POST", "/rest/v1/people/" + id + "/uploadAvatar", body, "Authorization", token,
				"Content-Type", "multipart/form-data; boundary=" + boundary).body();
		assertTrue(answer.contains("\"success\":true"), answer);
		assertArrayEquals(image, download("/rest/v1/people/" + id + "/avatar"));
	}

	/**
	 * Sends no Authorization header, so the avatar is read without a token.
	 */
	private static byte[] download(String path) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create(TestServer.baseUrl() + path)).build();
		return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray()).body();
	}

	@Test
	void registerConfirmByMailAndResetForgottenPassword() throws Exception {
		TestServer.baseUrl();
		// Port 0 lets GreenMail pick a free port, which is then written into the site's SMTP
		// settings.
		GreenMail greenMail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		try {
			ApplicationBean.getInstance().getSiteBean().setSmtpServerName("127.0.0.1");
			ApplicationBean.getInstance().getSiteBean().setSmtpPort(greenMail.getSmtp().getPort());
			String profile = "{\"userName\":\"dora\",\"firstName\":\"Dora\",\"lastName\":\"Dix\",\"userEmail\":\"dora@example.com\","
					+ "\"passwd\":\"pw2\",\"passwd2\":\"pw2\"}";
			// The replacement changes only the user name, to "admin", which is an existing login.
			// The answer names the field by the key main.userName.
			String taken = send("POST", "/rest/v1/people/auth/validateUser", profile.replace("dora\"", "admin\""), JSON).body();
			assertTrue(taken.contains("\"success\":false") && taken.contains("main.userName"), taken);
			HttpResponse<String> registered = send("POST", "/rest/v1/people/auth/register", profile, JSON);
			assertEquals(201, registered.statusCode(), registered.body());
			// The new person cannot log in before using the mailed token.
			assertFalse(send("POST", "/rest/v1/people/auth/login", null, "userName", "dora", "password", TestServer.encode("pw2"))
					.body().contains("\"success\":true"));
			String ctk = tokenOfLastMail(greenMail, 1);
			String reset = "{\"password\":\"pw3\",\"password2\":\"pw3\",\"ctk\":\"" + ctk + "\"}";
			assertTrue(send("POST", "/rest/v1/people/auth/resetPassword", reset, JSON).body().contains("\"success\":true"));
			assertTrue(TestServer.login("dora", "pw3").length() > 20);
			// Reusing the same token fails, so a token works only once.
			assertTrue(send("POST", "/rest/v1/people/auth/resetPassword", reset, JSON).body().contains("\"success\":false"));
			String forgot = send("POST", "/rest/v1/people/auth/forgotPassword", "{\"emailAddress\":\"dora@example.com\"}", JSON).body();
			assertTrue(forgot.contains("\"success\":true"), forgot);
			String ctk2 = tokenOfLastMail(greenMail, 2);
			// Swaps the first token for the second and changes both password fields from pw3 to
			// pw4.
			send("POST", "/rest/v1/people/auth/resetPassword", reset.replace(ctk, ctk2).replace("pw3", "pw4"), JSON);
			assertTrue(TestServer.login("dora", "pw4").length() > 20);
			assertTrue(send("POST", "/rest/v1/people/auth/forgotPassword", "{\"emailAddress\":\"nobody@example.com\"}", JSON)
					.body().contains("\"success\":false"));
		} finally {
			greenMail.stop();
		}
	}

	/**
	 * Waits up to 5000 ms for count mails and reads the count-th one. Removing "=\r\n" joins
	 * quoted-printable soft line breaks, so the hex token after ctk= is not split.
	 */
	private static String tokenOfLastMail(GreenMail greenMail, int count) throws Exception {
		assertTrue(greenMail.waitForIncomingEmail(5000, count));
		String mail = GreenMailUtil.getBody(greenMail.getReceivedMessages()[count - 1]).replace("=\r\n", "");
		Matcher matcher = Pattern.compile("ctk=([0-9a-f]+)").matcher(mail);
		assertTrue(matcher.find(), mail);
		return matcher.group(1);
	}
}
