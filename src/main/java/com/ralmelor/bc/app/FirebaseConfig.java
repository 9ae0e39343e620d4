package com.ralmelor.bc.app;

/**
 * The remote configuration values the app reads (A/B test labels). No remote configuration
 * service is among the app's libraries, so every key gives its default: an empty label, meaning
 * no test variant.
 */
public class FirebaseConfig {

    private static FirebaseConfig s_instance;

    public static synchronized FirebaseConfig getInstance() {
        if (s_instance == null)
            s_instance = new FirebaseConfig();
        return s_instance;
    }

    public String getRemoteConfigValue(String key) {
        return "";
    }
}
