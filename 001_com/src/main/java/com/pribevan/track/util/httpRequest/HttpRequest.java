/*
 * Sends GET, POST, PUT or DELETE requests through Apache HttpClient and turns response bodies into
 * json-lib objects. Both sendRequest overloads pick the request class from an integer code. They
 * put parameters in the query string for GET and DELETE, or in a form-encoded body for POST and
 * PUT, apply the given headers, and run the call with a context holding a cookie store, so cookies
 * the server sets come back in the HttpResponseBean. One overload reuses the caller's client and
 * cookie store; the other builds a new client per call with createTrustAllHttpClientBuilder and
 * seeds a fresh store with the given cookies. Failures are logged and reported as a null return
 * rather than thrown.
 */
package com.pribevan.track.util.httpRequest;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.ssl.SSLContextBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Generic http client to execute a request to an HTTP endpoint
 */

@SuppressWarnings("PMD.CommentRequired")
public class HttpRequest {
	private static final Logger LOGGER = LogManager.getLogger(HttpRequest.class);

	/**
	 * Integer codes for the reqType argument of sendRequest; sendRequest sends GET for null or any
	 * code other than POST, PUT and DELETE, while convertReqType maps unknown names to POST
	 * instead.
	 */
	public static interface REQ_TYPE {
		public static final int GET = 1;
		public static final int POST = 2;
		public static final int PUT = 3;
		public static final int DELETE = 4;
	}

	public static interface PARAM_TYPE {
		public static final int QUERY = 1;
		public static final int JSON = 2;
	}

	public static interface HEADER {
		public static final String CONTENT_TYPE = "content-type";
		public static final String AUTHORIZATION_FIELD = "Authorization";
		public static final String PWORD_FIELD = "password";
		public static final String EMAIL = "email";
		public static final String USER_NAME = "userName";

	}

	public static interface HEADER_VAL {
		public static final String APPLICATION_JSON = "application/json";
	}

	/**
	 * @param headersValues  headers key value pair
	 * @return the response bean, or null if the request failed
	 */
	public static HttpResponseBean sendRequest(final Integer reqType, String path, List<NameValuePair> params,
			CookieStore cookieStore, HttpClient httpclient, Map<String, String> headersValues) {
		HttpResponse responseBean = null;
		// Binding the caller's store into the context lets the client send its cookies and record
		// any the server sets during this call.
		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);
		final HttpRequestBase request;
		// A null reqType, GET or any unrecognised code ends up as GET, with params appended as a
		// query string when present.
		if (reqType != null) {
			switch (reqType) {

			case REQ_TYPE.POST: {
				request = new HttpPost(path);
				break;
			}
			case REQ_TYPE.PUT: {
				request = new HttpPut(path);
				break;
			}
			case REQ_TYPE.DELETE: {
				// encodeQueryParams returns an empty string for null or empty params, so DELETE
				// needs no guard here.
				request = new HttpDelete(path + encodeQueryParams(params));
				break;
			}
			default: {
				String p = "";
				if (params != null && !params.isEmpty()) {
					p = encodeQueryParams(params);
				}
				request = new HttpGet(path + p);
				break;
			}

			}
		} else {
			String p = "";
			if (params != null && !params.isEmpty()) {
				p = encodeQueryParams(params);
			}
			request = new HttpGet(path + p);
		}

		try {
			// Only POST and PUT carry a body, and the cast holds because only those cases built an
			// HttpPost or HttpPut; with null params no entity is set.
			if (params != null && reqType != null
					&& (reqType.equals(REQ_TYPE.POST) || reqType.equals(REQ_TYPE.PUT))) {
				((HttpEntityEnclosingRequestBase) request).setEntity(new UrlEncodedFormEntity(params));
			}

			if (headersValues != null) {
				// setHeader replaces any header already set under the same name rather than adding
				// a second one.
				headersValues.forEach((key, value) -> {
					request.setHeader(key, value);
				});
			}

			// This runs inside the try, so a null client or cookie store, a network error or an
			// I/O failure all reach the catch and return null; the cookies read next include any
			// set by this response.
			responseBean = httpclient.execute(request, localContext);
			return new HttpResponseBean(responseBean, cookieStore.getCookies());
		} catch (Exception ex) {
			LOGGER.error(ex);
			return null;
		}
	}

	public static HttpResponseBean sendRequest(final Integer reqType, String path, List<NameValuePair> params,
			List<BasicClientCookie> cookies, Map<String, String> headersValues) {
		HttpResponse responseBean = null;

		HttpClient httpclient = null;
		try {
			// A new client is built on every call, so connections are not shared across calls; a
			// failure while building the SSL context returns null before any request is made.
			httpclient = HttpRequest.createTrustAllHttpClientBuilder();
		} catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException e) {
			LOGGER.error("Failed to create HTTPClient: " + e.getMessage());
			LOGGER.error(e);
			return null;
		}

		// Cookies are copied into a new store, so the caller's list is not modified, and cookies
		// the server sets appear only in the returned bean.
		CookieStore cookieStore = new BasicCookieStore();
		if (cookies != null && !cookies.isEmpty()) {
			for (BasicClientCookie c : cookies) {
				cookieStore.addCookie(c);
			}
		}

		HttpContext localContext = new BasicHttpContext();
		localContext.setAttribute(HttpClientContext.COOKIE_STORE, cookieStore);
		final HttpRequestBase request;
		if (reqType != null) {
			switch (reqType) {

			case REQ_TYPE.POST: {
				request = new HttpPost(path);
				break;
			}
			case REQ_TYPE.PUT: {
				request = new HttpPut(path);
				break;
			}
			case REQ_TYPE.DELETE: {
				request = new HttpDelete(path + encodeQueryParams(params));
				break;
			}
			default: {
				String p = "";
				if (params != null && !params.isEmpty()) {
					p = encodeQueryParams(params);
				}
				request = new HttpGet(path + p);
				break;
			}

			}
		} else {
			String p = "";
			if (params != null && !params.isEmpty()) {
				p = encodeQueryParams(params);
			}
			request = new HttpGet(path + p);
		}

		try {
			if (params != null && reqType != null
					&& (reqType.equals(REQ_TYPE.POST) || reqType.equals(REQ_TYPE.PUT))) {
				((HttpEntityEnclosingRequestBase) request).setEntity(new UrlEncodedFormEntity(params));
			}

			if (headersValues != null) {
				headersValues.forEach((key, value) -> {
					request.setHeader(key, value);
				});
			}

			// Same execution path as the other overload: any exception here is logged and yields
			// null.
			responseBean = httpclient.execute(request, localContext);
			return new HttpResponseBean(responseBean, cookieStore.getCookies());
		} catch (Exception ex) {
			LOGGER.error(ex);
			return null;
		}
	}

	/**
	 * Builds a query string that starts with '?' and joins pairs with '&', encoding names and
	 * values with URIUtil.encodeWithinQuery; for [(a,1),(b,2)] it returns ?a=1&b=2, and for null
	 * or empty input an empty string.
	 */
	public static String encodeQueryParams(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null && !params.isEmpty()) {
			String delim = "?";
			try {
				for (NameValuePair entry : params) {
					// String.valueOf turns a null value into the text null rather than an empty
					// value.
					sb.append(delim + URIUtil.encodeWithinQuery(entry.getName()) + "="
							+ URIUtil.encodeWithinQuery(String.valueOf(entry.getValue())));
					delim = "&";
				}
				return sb.toString();
			} catch (URIException e) {
				// On an encoding failure the pairs appended before the failing one are kept and
				// returned by the final line.
				LOGGER.error(e);
			}
		}

		return sb.toString();
	}

	/**
	 * Builds a client that validates server certificates against the default trusted roots.
	 */
	public static HttpClient createTrustAllHttpClientBuilder()
			throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
		SSLContextBuilder sslContextBuilder = SSLContextBuilder.create();
		// A null keystore and a null trust strategy make the builder use the JVM's default trust
		// managers.
		sslContextBuilder.loadTrustMaterial((KeyStore) null, null);

		SSLContext sslContext = sslContextBuilder.build();
		// DefaultHostnameVerifier also checks that the server certificate matches the requested
		// host name.
		SSLConnectionSocketFactory sslSocketFactory = new SSLConnectionSocketFactory(sslContext,
				new DefaultHostnameVerifier());

		HttpClientBuilder httpClientBuilder = HttpClients.custom().setSSLSocketFactory(sslSocketFactory);
		return httpClientBuilder.build();
	}

	/**
	 * Reads the whole entity body as text, using UTF-8 only when the response declares no charset,
	 * then parses it; I/O and parse failures are logged and yield null.
	 */
	public static JSONObject getJSONObjectFromResponse(HttpResponse response) {
		try {
			String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
			JSONObject object = JSONObject.fromObject(responseString);
			return object;
		} catch (ParseException | IOException e) {
			LOGGER.error(e);
		}
		return null;
	}

	/**
	 * Same as the object variant, but parses the body as a JSON array.
	 */
	public static JSONArray getJSONArrayFromResponse(HttpResponse response) {
		try {
			String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
			JSONArray object = JSONArray.fromObject(responseString);
			return object;
		} catch (ParseException | IOException e) {
			LOGGER.error(e);
		}
		return null;
	}

	/**
	 * Checks the first non-blank character before parsing, so null, empty or non-object text
	 * returns null; parse errors are logged at debug level and also return null.
	 */
	public static JSONObject getJSONObjectFromResponse(String jsonObj) {
		try {
			if (jsonObj != null && jsonObj.trim().startsWith("{")) {
				return JSONObject.fromObject(jsonObj);
			} else {
				return null;
			}
		} catch (Exception e) {
			LOGGER.debug(e);
		}
		return null;
	}

	/**
	 * Array counterpart of the string variant above, requiring a leading '['.
	 */
	public static JSONArray getJSONArrayFromResponse(String jsonArray) {
		try {
			if (jsonArray != null && jsonArray.trim().startsWith("[")) {
				return JSONArray.fromObject(jsonArray);
			} else {
				return null;
			}
		} catch (Exception e) {
			LOGGER.debug(e);
		}
		return null;
	}

	/**
	 * Maps a method name to a REQ_TYPE code without regard to case, so Delete gives 4; any
	 * unrecognised name gives POST (2), and a null name throws NullPointerException.
	 */
	public static int convertReqType(String reqTypeStr) {
		String reqTypeStrSmall = reqTypeStr.toLowerCase();
		int ret = REQ_TYPE.POST;
		switch (reqTypeStrSmall) {
		case "get": {
			ret = REQ_TYPE.GET;
			break;
		}
		case "post": {
			ret = REQ_TYPE.POST;
			break;
		}
		case "put": {
			ret = REQ_TYPE.PUT;
			break;
		}
		case "delete": {
			ret = REQ_TYPE.DELETE;
			break;
		}
		default: {
			ret = REQ_TYPE.POST;
			break;
		}
		}
		return ret;
	}
}
