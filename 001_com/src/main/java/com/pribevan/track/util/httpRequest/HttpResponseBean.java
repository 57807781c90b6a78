package com.pribevan.track.util.httpRequest;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;

/**
 * The answer of a request sent by HttpRequest: the response and the cookies the cookie store
 * holds after it.
 */
public class HttpResponseBean {

	private final HttpResponse httpResponse;
	private final List<Cookie> cookies;

	public HttpResponseBean(HttpResponse httpResponse, List<Cookie> cookies) {
		this.httpResponse = httpResponse;
		this.cookies = cookies;
	}

	public HttpResponse getHttpResponse() {
		return httpResponse;
	}

	public List<Cookie> getCookies() {
		return cookies;
	}
}
