package com.ralrorio.tkeygen;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the licence-key server of the personal edition (the server that
 * GeneralSettings.getTKeygenURL() names: isInstalled, validate, purchase, getTrialLicense,
 * getUserData under rest/public). It makes no key and confirms none: every request gets a
 * refusal in the form TPLicManager reads, {"success":false,"valid":false}.
 * Start: java -cp ... com.ralrorio.tkeygen.RefusingKeygenServer [URL], default
 * http://localhost:8099/keygen (the setting's default).
 */
public class RefusingKeygenServer {

	public static final String REFUSAL = "{\"success\":false,\"valid\":false}";

	private RefusingKeygenServer() {
	}

	/**
	 * Starts the server on this machine at the port and path of the URL.
	 */
	public static HttpServer start(String url) throws IOException {
		URI uri = URI.create(url);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
		String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
		server.createContext(path, exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] answer = REFUSAL.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		String url = args.length > 0 ? args[0] : "http://localhost:8099/keygen";
		start(url);
		System.out.println("Refusing licence-key server at " + url);
	}
}
