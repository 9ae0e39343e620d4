package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.net.Uri;

import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.ui.BCActivity;

/**
 * Open Web pages for FAQ / TOS / Privacy This activity will send intent to
 * start an external browser
 */
public class OpenWebPage extends BCActivity {

    @Override
    public void onStart() {
        super.onStart();

        // Open a browser depending on the provided action: for privacy or for
        // faqs
        String action = getIntent().getAction();
        // The FAQ page with the language parameter is the default. It is used for a null or
        // unrecognised action.
        String urlUsed = "https://www." + BCPreferences.getUrlDomain() + "/faqa" + "?lg=" + BCPreferences.lg;
        if (action != null && action.equals(BCPreferences.getAppID() + ".privacy")) {
            urlUsed = "https://www." + BCPreferences.getUrlDomain() + "/privacy";
        } else if (action != null && action.equals(BCPreferences.getAppID() + ".tos")) {
            urlUsed = "https://www." + BCPreferences.getUrlDomain() + "/terms";
        }

        // This chain runs separately from the one above. Because the action names differ, at most
        // one branch sets the URL.
        if (action != null && action.equals(BCPreferences.getAppID() + ".nyu")) {
            urlUsed = "https://www." + BCPreferences.getUrlDomain() + "/nyu_study";
        } else if (action != null && action.equals(BCPreferences.getAppID() + ".shareRate")) {
            // intent to market > build URL depending the market used
            if (BCApplication.isAmazonMarket()) {
                urlUsed = "https://www.amazon.com/gp/mas/dl/android?p=" + BCPreferences.getAppID();
            } else if (BCApplication.isAndroidMarket()) {
                urlUsed = "market://details?id=" + BCPreferences.getAppID();
            }
        }

        else if (action != null && action.equals(BCPreferences.getAppID() + ".followUsFacebook")) {
            // intent for Facebook
            // test first with the Facebook app
            String fbPageID = BCPreferences.getFacebookPageId();
            try {
                String appUri = "fb://page/" + fbPageID;
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUri));
                startActivity(myIntent);
                finish();
                return;
            } catch (Exception e) {
                urlUsed = "https://www.facebook.com/" + fbPageID;
            }
        } else if (action != null && action.equals(BCPreferences.getAppID() + ".followUsTwitter")) {
            // intent for twitter
            urlUsed = "https://www.twitter.com/" + BCPreferences.getTwitterId();
        }

        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlUsed));
        startActivity(myIntent);
        // This activity only launches the browser and closes right away.
        finish();
    }
}
