/*
 * Checks which theme CSS ThemesBL serves for a request, using servlet request and session objects
 * built as dynamic proxies.
 */
package com.pribevan.track.themes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pribevan.track.tpersonal.TestServer;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;

class ThemesBLTest {

	/**
	 * The request proxy answers only getCookies and getSession; every other method returns null.
	 * Called with no cookies, the varargs give an empty array, not null.
	 */
	private static HttpServletRequest request(Cookie... cookies) {
		HttpSession session = (HttpSession) Proxy.newProxyInstance(ThemesBLTest.class.getClassLoader(),
				new Class<?>[] { HttpSession.class }, (proxy, method, args) -> null);
		return (HttpServletRequest) Proxy.newProxyInstance(ThemesBLTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getCookies":
						return cookies;
					case "getSession":
						return session;
					default:
						return null;
					}
				});
	}

	@Test
	void theCssOfTheThemeInTheCookieOrTheDefaultThemeIsServed() throws Exception {
		TestServer.baseUrl();
		// Both theme files are written into ThemesBL's folder under the server's home before init
		// runs.
		Path themes = Files.createDirectories(Path.of(TestServer.home(), ThemesBL.TPHOME_THEMES_FOLDER));
		Files.writeString(themes.resolve("style-allegro.css"), ".header { color: red; }");
		Files.writeString(themes.resolve("style-silver.css"), ".header { color: gray; }");
		ThemesBL.init();
		ThemesBL themesBL = ThemesBL.getInstance();
		assertEquals(".header { color: gray; }", themesBL.getOverwrittenThemeCss(request(new Cookie(ThemesBL.THEME_COOKIE, "silver"))));
		// With no theme cookie, the allegro CSS is the one served.
		assertEquals(".header { color: red; }", themesBL.getOverwrittenThemeCss(request()));
		// A cookie naming a theme with no file gives an empty string, not an error.
		assertEquals("", themesBL.getOverwrittenThemeCss(request(new Cookie(ThemesBL.THEME_COOKIE, "unknown"))));
	}
}
