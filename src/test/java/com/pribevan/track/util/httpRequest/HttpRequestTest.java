/*
 * Tests the HttpRequest helpers. One test sends a POST with login headers to the test server and
 * reads the JSON it answers. The others check query encoding, request-type mapping and JSON
 * parsing without a server.
 */
package com.pribevan.track.util.httpRequest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pribevan.track.tpersonal.TestServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.http.message.BasicNameValuePair;
import org.junit.jupiter.api.Test;

class HttpRequestTest {

	@Test
	void aPostWithHeadersReachesTheServerAndItsJsonAnswerIsRead() throws Exception {
		// The user name and password travel as headers, so the call below passes a null body and
		// an empty parameter list.
		Map<String, String> headers = new HashMap<>();
		headers.put(HttpRequest.HEADER.USER_NAME, "admin");
		headers.put(HttpRequest.HEADER.PWORD_FIELD, TestServer.encode("admin"));
		HttpResponseBean answer = HttpRequest.sendRequest(HttpRequest.convertReqType("POST"),
				TestServer.baseUrl() + "/rest/v1/people/auth/login", null, new ArrayList<>(), headers);
		// Status 200 shows the login was accepted before the body is parsed.
		assertEquals(200, answer.getHttpResponse().getStatusLine().getStatusCode());
		JSONObject json = HttpRequest.getJSONObjectFromResponse(answer.getHttpResponse());
		assertTrue(json.toString().contains("\"token\""), json.toString());
	}

	@Test
	void queryParametersAreEncodedAndUnknownTypesArePosts() {
		ArrayList<org.apache.http.NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("q", "a b"));
		params.add(new BasicNameValuePair("n", "1"));
		// The parameters are joined with "&" in list order behind a leading "?". A space becomes
		// %20, not "+".
		assertEquals("?q=a%20b&n=1", HttpRequest.encodeQueryParams(params));
		// A method name convertReqType does not map, such as "PATCH", falls back to POST.
		assertEquals(HttpRequest.REQ_TYPE.POST, HttpRequest.convertReqType("PATCH"));
		// Text that is not JSON gives null rather than an exception.
		assertNull(HttpRequest.getJSONObjectFromResponse("not json"));
	}

	@Test
	void anAmpersandOrEqualsSignStaysInItsValue() {
		ArrayList<org.apache.http.NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("q", "salt & pepper"));
		params.add(new BasicNameValuePair("sum", "1+1=2"));
		// "&", "+" and "=" are percent-encoded, so a value cannot split into extra parameters:
		// "1+1=2" becomes 1%2B1%3D2.
		assertEquals("?q=salt%20%26%20pepper&sum=1%2B1%3D2", HttpRequest.encodeQueryParams(params));
	}
}
