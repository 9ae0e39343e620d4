/*
 * Builds an email and hands it to another app as soon as the activity starts, then finishes. An
 * intent action equal to the app ID plus ".shareEmail" produces a share message with no recipient.
 * Any other action produces a support message addressed to support at the app's domain, with
 * diagnostics appended. The message goes to apps that handle mailto: first, and falls back to any
 * app that accepts text/html.
 */
package com.ralmelor.bc.ui.settings;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCUtils;

import java.util.List;

public class SupportRequest extends BCActivity {
    @Override
    public void onStart() {
        super.onStart();

        String strAction = getIntent().getAction();
        String[] emailTo = null;
        String emailSubject = null;
        String emailBody = null;
        String emailHTMLBody = null;

        // Share variant: the app name and domain are put into the localized title and body, and
        // the plain body is reused as the HTML body.
        if ((BCPreferences.getAppID() + ".shareEmail").equals(strAction)) {
            emailSubject = BCUtils.getLabel(R.string.settingsShareEmailTitle)
                .replace("%1", BCPreferences.getAppName());
            emailBody = BCUtils.getLabel(R.string.settingsShareEmailBody)
                .replace("%1", BCPreferences.getUrlDomain());
            emailHTMLBody = emailBody;
        } else {
            BCUser user = BCUser.getActiveUser();

            emailTo = new String[]{BCPreferences.getAppName() + " Support <support@"
                                   + BCPreferences.getUrlDomain() + ">"};
            // The blank lines leave room for the user to write above the footer of model, SDK
            // level, app version and user ID; the ID is 0 when no user is active.
            emailBody = "\n\n\n--------------------------------" + "\nModel:" + Build.MODEL
                        + " v" + Build.VERSION.SDK_INT + "\nVersion: "
                        + BCPreferences.getAppVersion() + "\nUid:" + (user == null ? 0L : user.userId);
            emailSubject = BCUtils.getLabel(R.string.settingsSupportEmailTitle).replace("%1",
                BCPreferences.getAppName());
            // Wrapping the body in pre keeps its line breaks in the HTML version.
            emailHTMLBody = "<pre>" + emailBody + "</pre>";
        }

        List<ResolveInfo> homeActivities;
        ResolveInfo selectedHome;
        Intent intent;

        // Get available email apps in system
        intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        if (emailTo != null)
            intent.putExtra(Intent.EXTRA_EMAIL, emailTo);
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        intent.putExtra(Intent.EXTRA_HTML_TEXT, emailHTMLBody);

        // Lists the activities that can handle the mailto intent, which decides how the mail is
        // sent.
        homeActivities = getPackageManager().queryIntentActivities(
            intent, 0);

        // No email application: fall back to a generic send chooser
        if (homeActivities.isEmpty()) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");

            if (emailTo != null)
                i.putExtra(Intent.EXTRA_EMAIL, emailTo);
            i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            i.putExtra(Intent.EXTRA_TEXT, emailBody);
            i.putExtra(Intent.EXTRA_HTML_TEXT, emailHTMLBody);

            startActivity(Intent.createChooser(i,
                BCUtils.getLabel(R.string.pleaseWait)));
            finish();
            return;
        } else if (homeActivities.size() == 1) {
            selectedHome = homeActivities.get(0);
            intent.setClassName(selectedHome.activityInfo.packageName,
                selectedHome.activityInfo.name);
            startActivity(intent);
            finish();
            return;
        } else {
            // With several mail apps, the user picks one from a chooser; every branch finishes
            // this activity.
            startActivity(Intent.createChooser(intent,
                BCUtils.getLabel(R.string.pleaseWait)));
            finish();
            return;
        }
    }
}
