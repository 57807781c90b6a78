package com.pribevan.track.attachment;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Lets a person's request download attachments without a session until the expiry (the images
 * of a wiki document the PDF converter fetches): person and expiry, encrypted with the key of
 * this running server.
 */
public class AttachmentToken {

	private static final SecureRandom RANDOM = new SecureRandom();
	private static final SecretKey KEY = createKey();

	private final Integer personID;
	private final LocalDateTime expiry;

	public AttachmentToken(Integer personID, LocalDateTime expiry) {
		this.personID = personID;
		this.expiry = expiry;
	}

	private static SecretKey createKey() {
		try {
			KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
			keyGenerator.init(128, RANDOM);
			return keyGenerator.generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * "personID|expiry" encrypted (AES/GCM, the nonce before the cipher text), Base64 for URLs.
	 */
	public String encryptAndEncodeAsUrl() {
		try {
			byte[] nonce = new byte[12];
			RANDOM.nextBytes(nonce);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, nonce));
			byte[] encrypted = cipher.doFinal((personID + "|" + expiry).getBytes(StandardCharsets.UTF_8));
			byte[] token = new byte[nonce.length + encrypted.length];
			System.arraycopy(nonce, 0, token, 0, nonce.length);
			System.arraycopy(encrypted, 0, token, nonce.length, encrypted.length);
			return Base64.getUrlEncoder().withoutPadding().encodeToString(token);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
