package com.pribevan.track.util;

import java.security.SecureRandom;

/**
 * New passwords for persons of the older registration and new password screens.
 */
public class CreatePassword {

	private static final String CHARACTERS = "abcdefghijkmnopqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static final int LENGTH = 10;
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A random password of ten letters and digits (without the easily confused l, I, O, 0, 1).
	 */
	public static String getPassword() {
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < LENGTH; i++) {
			password.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
		}
		return password.toString();
	}
}
