package com.pribevan.track.tpersonal;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;

import org.apache.catalina.startup.Tomcat;

/**
 * The server of the tests: started once by StartServer's own code, on a free port, with a fresh
 * home folder; and the HTTP calls the tests make to it.
 */
public final class TestServer {

	private static Tomcat tomcat;
	private static String home;

	private static final HttpClient CLIENT = HttpClient.newBuilder()
			.cookieHandler(new java.net.CookieManager()).build();

	private TestServer() {
	}

	public static synchronized String baseUrl() throws Exception {
		if (tomcat == null) {
			home = Files.createTempDirectory("trackhome").toString();
			System.setProperty("track.home", home);
			System.setProperty("track.port", "0");
			tomcat = StartServer.startServer();
		}
		return "http://localhost:" + tomcat.getConnector().getLocalPort();
	}

	public static String home() {
		return home;
	}

	/**
	 * The password as the clients send it: each character XOR the nonce "8", as four hex digits.
	 */
	public static String encode(String password) {
		StringBuilder sb = new StringBuilder();
		for (char c : password.toCharArray()) {
			sb.append(String.format("%04x", c ^ '8'));
		}
		return sb.toString();
	}

	public static HttpResponse<String> send(String method, String path, String body, String... headers)
			throws Exception {
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(baseUrl() + path))
				.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
		if (headers.length > 0) {
			builder.headers(headers);
		}
		return CLIENT.send(builder.build(), HttpResponse.BodyHandlers.ofString());
	}

	/**
	 * A token of the administrator from the REST login.
	 */
	public static String login(String userName, String password) throws Exception {
		String answer = send("POST", "/rest/v1/people/auth/login", null, "userName", userName, "password", encode(password)).body();
		int start = answer.indexOf("\"token\":\"");
		if (start < 0) {
			throw new IOException("No token: " + answer);
		}
		return answer.substring(start + 9, answer.indexOf('"', start + 9));
	}
}
