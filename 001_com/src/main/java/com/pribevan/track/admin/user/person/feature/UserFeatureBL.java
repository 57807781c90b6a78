package com.pribevan.track.admin.user.person.feature;

import com.pribevan.track.prop.ApplicationBean;
import com.ralrorio.license.LicensedFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The features of the licence that can be given to the users.
 */
public class UserFeatureBL {

	private UserFeatureBL() {
	}

	/**
	 * The features the installation's licence grants
	 */
	public static List<LicensedFeature> getLicensedFeatures() {
		List<LicensedFeature> licensedFeatures = new ArrayList<>();
		for (Map.Entry<String, Boolean> entry : ApplicationBean.getInstance().getLicenseManager().getLicensedFeatures().entrySet()) {
			if (Boolean.TRUE.equals(entry.getValue())) {
				licensedFeatures.add(new LicensedFeature(entry.getKey(), entry.getKey()));
			}
		}
		return licensedFeatures;
	}
}
