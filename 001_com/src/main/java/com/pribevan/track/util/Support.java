package com.pribevan.track.util;

import com.pribevan.track.Constants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * String helpers of the older screens: words of a search text, quoting, password hashes, and the
 * links of the installation taken from the first request.
 */
public class Support {

	/**
	 * The words of the text: the parts between white space, commas and semicolons, none empty.
	 */
	public String[] getWords(String text) {
		List<String> words = new ArrayList<>();
		if (text != null) {
			for (String word : text.split("[\\s,;]+")) {
				if (word.length() > 0) {
					words.add(word);
				}
			}
		}
		return words.toArray(new String[0]);
	}

	/**
	 * The text with each single quote doubled, to stand inside an SQL string literal.
	 */
	public String quoteString(String text) {
		return text == null ? null : text.replace("'", "''");
	}

	/**
	 * The hash a person's password is stored as when it has no salt (see TPersonBean).
	 */
	public String encryptPassword(String clearPassword) {
		return DigestUtils.sha512Hex(clearPassword.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Sets the installation's base address (scheme, host, port, context path) and the link
	 * prefix from the request.
	 */
	public void setURIs(HttpServletRequest request) {
		Constants.BaseURL = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
				+ request.getContextPath();
		Constants.Hyperlink = Constants.BaseURL + "/";
	}
}
