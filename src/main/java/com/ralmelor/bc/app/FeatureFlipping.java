/*
 * Stores server-supplied feature flags as a JSON string in preferences and answers whether a named
 * feature is on.
 */
package com.ralmelor.bc.app;

import org.json.JSONObject;

public class FeatureFlipping {
	public static final String FEATURE_SOLID_FOODS = "solidfoods";
	public static final String FEATURE_AI_CHAT = "luma_ai_chat";

	public static void setFeatures(JSONObject features) {
		// A null or empty object removes the stored flags, which turns every feature back on.
		if ( features != null && features.length() != 0 ) {
			BCPreferences.setStringSettings("features", features.toString());
		}
		else {
			BCPreferences.removeSettings("features");
		}
	}

	public static boolean isFeatureEnabled(String featureName) {
		String features = BCPreferences.getStringSettings("features", "{}");
		try {
			JSONObject json = new JSONObject(features);
			// Features default to enabled: an absent flag, or stored JSON that cannot be parsed,
			// counts as on.
			return json.optBoolean(featureName, true);
		} catch (Exception e) {
			return true;
		}
	}

}
