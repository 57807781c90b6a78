/*
 * Turns a text into its MD5 hash as lowercase hexadecimal, hashing the UTF-8 bytes so the result
 * does not depend on the platform charset.
 */
package com.pribevan.track.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes of texts.
 */
public class FileHashUtil {

	private FileHashUtil() {
	}

	/**
	 * The MD5 hash of the text as 32 hexadecimal digits.
	 */
	public static String computeHash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x keeps each byte's leading zero, so 16 bytes give 32 digits; a negative byte
				// such as -1 prints as ff.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
