package com.ralrorio.license;

import java.util.Collections;
import java.util.Map;

/**
 * Checks the installation's licence. A key is accepted only when it can be verified; this
 * installation has no means to verify a key, so every key is refused and no feature is licensed.
 */
public class LicenseManager {

	/**
	 * The features that the licence grants, by feature name.
	 */
	public Map<String, Boolean> getLicensedFeatures() {
		return Collections.emptyMap();
	}
}
