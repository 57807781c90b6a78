package com.ralrorio.license;

/**
 * A feature the licence grants: its ID (as the persons' licensed features name it) and its name.
 */
public class LicensedFeature {
	private final String featureId;
	private final String featureName;

	public LicensedFeature(String featureId, String featureName) {
		this.featureId = featureId;
		this.featureName = featureName;
	}

	public String getFeatureId() {
		return featureId;
	}

	public String getFeatureName() {
		return featureName;
	}
}
