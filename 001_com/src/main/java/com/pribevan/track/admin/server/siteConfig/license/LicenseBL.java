package com.pribevan.track.admin.server.siteConfig.license;

import com.pribevan.track.beans.TSiteBean;
import com.pribevan.track.json.ControlError;
import com.pribevan.track.prop.ApplicationBean;
import com.pribevan.track.resources.LocalizeUtil;
import com.ralrorio.license.LicenseManager;

import java.util.List;
import java.util.Locale;

/**
 * Installs a licence key: the licence manager checks it, the site keeps it.
 */
public class LicenseBL {

	private LicenseBL() {
	}

	/**
	 * Hands the key to the licence manager; an error is added when the manager does not accept
	 * it.
	 */
	public static void validateLicense(String licKey, List<ControlError> errors, Locale locale) {
		LicenseManager licenseManager = ApplicationBean.getInstance().getLicenseManager();
		licenseManager.setLicenseKey(licKey);
		if (licenseManager.getErrorCode() != 0) {
			errors.add(new ControlError("license.licenseErrorText",
					LocalizeUtil.getLocalizedTextFromApplicationResources("license.err.invalid", locale)));
		}
	}

	/**
	 * Stores the key in the site row (saved by the caller).
	 */
	public static void updateLicense(TSiteBean siteBean, String licKey) {
		siteBean.setLicenseKey(licKey);
	}
}
