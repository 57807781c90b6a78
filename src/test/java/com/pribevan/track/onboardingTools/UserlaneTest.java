/*
 * Checks that the onboarding tags placed in a session hold the signed-in person's role and
 * workspace names as script calls, and that a session without a person is marked as not logged in.
 * The test creates a workspace, switches the feature on through the settings file, and calls
 * initUserlane directly with a plain map as the session.
 */
package com.pribevan.track.onboardingTools;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.GeneralSettings;
import com.pribevan.track.admin.user.person.PersonBL;
import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.tpersonal.TestServer;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UserlaneTest {

	/**
	 * Turns the onboarding tags on in the home folder's settings, read again on the next use.
	 */
	private static void userlaneOn() throws Exception {
		Path settings = Path.of(TestServer.home(), "GeneralSettings.properties");
		// Appends rather than overwrites, so earlier settings stay; the leading newline keeps the
		// key off an unterminated last line.
		Files.writeString(settings, "\nuserlaneOn=true\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		Field properties = GeneralSettings.class.getDeclaredField("properties");
		properties.setAccessible(true);
		// The static field holds the loaded settings; nulling it is what lets the appended line
		// take effect.
		properties.set(null, null);
	}

	@Test
	void theSessionGetsTheTagsOfTheSignedInPerson() throws Exception {
		String token = TestServer.login("admin", "admin");
		TestServer.send("POST", "/rest/v1/workspaces", "{\"name\":\"Onboarding\"}", "Authorization", token,
				"Content-Type", "application/json");
		userlaneOn();
		TPersonBean admin = PersonBL.loadByLoginName("admin");
		Map<String, Object> session = new HashMap<>();
		Userlane.initUserlane(session, admin, 1);
		String js = ((OnboardingToolBean) session.get(Userlane.USERLANE_TAGS)).getJsCode();
		assertTrue(js.contains("Userlane('tag', 'ul_System administrator');"), js);
		// The workspace created above shows up under the wp_ prefix.
		assertTrue(js.contains("'wp_Onboarding'"), js);

		Map<String, Object> noPerson = new HashMap<>();
		Userlane.initUserlane(noPerson, null, 1);
		// A null person still leaves a tags bean in the session, marked as not logged in.
		assertFalse(((OnboardingToolBean) noPerson.get(Userlane.USERLANE_TAGS)).isLoggedIn());
	}
}
