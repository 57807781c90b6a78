package com.ralrorio.license;

import java.util.Collections;
import java.util.Map;

/**
 * Checks the installation's licence. A key is accepted only when it can be verified; this
 * installation has no means to verify a key, so every key is refused and no feature is licensed.
 */
public class LicenseManager {

	/**
	 * The state of the licence: 0 valid, -5 no key, -2 a key that could not be verified.
	 */
	private int errorCode = -5;

	/**
	 * Takes a key to check: an empty key leaves the installation without licence, any other key
	 * can not be verified here and is refused.
	 */
	public void setLicenseKey(String licenseKey) {
		errorCode = licenseKey == null || licenseKey.trim().isEmpty() ? -5 : -2;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * The days the licence is valid for: none without a valid licence.
	 */
	public int getDaysValid() {
		return 0;
	}

	/**
	 * The features that the licence grants, by feature name.
	 */
	public Map<String, Boolean> getLicensedFeatures() {
		return Collections.emptyMap();
	}
}
