package com.ralmelor.bc.ui.monthlysummary;

import android.content.SharedPreferences;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCUser;
import com.ralmelor.bc.utils.BCUtils;

import java.util.List;
import java.util.logging.Level;

/**
 * User preference read/write for the Monthly Summary age-mode vs calendar-mode setting.
 *
 * Stored in BCPreferences (the app-wide SharedPreferences cache) under simple keys.
 */
public class BCMonthlySummaryPreferences {

    /**
     * MODE_KEY is read only after MODE_USER_SET_KEY is true. Until then the mode is derived from
     * isOptionAvailable(), so a stored false cannot be told apart from "never chosen" without the
     * flag.
     */
    public static final String MODE_KEY          = "MonthlySummaryUseChildAge";
    public static final String MODE_USER_SET_KEY = "MonthlySummaryUseChildAgeUserSet";

    /** Whether the age-mode option should be offered. */
    public static boolean isOptionAvailable() {
        // DailyConnect never offers age mode, whatever the kids' data.
        if (BCPreferences.isDailyConnect()) return false;
        BCUser user = BCUser.getActiveUser();
        if (user == null) {
            BCUtils.log(Level.WARNING, "getActiveUser() returned null in BCMonthlySummaryPreferences.isOptionAvailable");
            return false;
        }
        List<BCKid> kids = user.getAllKids();
        if (kids == null) return false;
        for (BCKid kid : kids) {
            // One kid with a birthday is enough. Null kids and kids without a birthday are
            // skipped.
            if (kid != null && kid.birthday != null) return true;
        }
        return false;
    }

    /** True = use age-based months; default depends on whether the user has any kid with a birthday. */
    public static boolean isAgeMode() {
        SharedPreferences prefs = BCPreferences.getSharedPreferences();
        boolean userSet = prefs.getBoolean(MODE_USER_SET_KEY, false);
        if (userSet) {
            return prefs.getBoolean(MODE_KEY, false);
        }
        return isOptionAvailable();
    }

    /** Persist the mode and flag the user as having explicitly chosen it. Clears cached summary keys
     *  if the mode actually changed. */
    public static void setAgeMode(boolean useAge) {
        // Read before writing so the comparison uses the effective mode, including the computed
        // default. Choosing the value the default already gave keeps the caches.
        boolean previous = isAgeMode();
        BCPreferences.setBooleanSettings(MODE_KEY, useAge);
        BCPreferences.setBooleanSettings(MODE_USER_SET_KEY, true);
        if (previous != useAge) {
            invalidateCachedKeys();
        }
    }

    /** Called externally when the mode changes - treat as a user choice so defaults don't override
     *  the incoming value. */
    public static void onModeChangedExternally() {
        BCPreferences.setBooleanSettings(MODE_USER_SET_KEY, true);
        invalidateCachedKeys();
    }

    private static void invalidateCachedKeys() {
        SharedPreferences prefs = BCPreferences.getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        // Every cached summary and banner-dismissed key is dropped so nothing computed under the
        // old mode is shown. The removals are batched in one editor and applied once.
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("summary-") || key.startsWith("summaryBannerDismissed-")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
