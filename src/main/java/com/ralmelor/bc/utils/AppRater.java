package com.ralmelor.bc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ralmelor.bc.BCApplication;
import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCUser;

/**
 * Manages in-app review prompts for BC and DC users.
 *
 * BC users: custom rate dialog, scheduled through the user's nextRatingDt (or legacy prefs);
 * once the user chose to rate, the native review flow is used.
 * DC users: native review flow after 30 launches / 3 d, then at most once per 3 d.
 */
public class AppRater
{
    /**
     * Milliseconds in one day: 86,400,000.
     */
    private static final long DAY_MS = 24L * 60L * 60L * 1000L;

    // ==============================================================
    // region BC constants
    // ==============================================================

    // first BC prompt: 3 days after account creation
    private static final long BC_INITIAL_DELAY_MS = 3L * DAY_MS;
    // "rate later": retry delay = 21 days
    private static final long BC_RATE_LATER_DELAY_MS = 3L * 7L * DAY_MS;
    // "no thanks": retry delay = 365 days
    private static final long BC_NO_THANKS_DELAY_MS = 365L * DAY_MS;

    // legacy prompt flags, only consulted while the user has no nextRatingDt
    private static final String KEY_DONT_SHOW = "dontshowagain";
    private static final String KEY_SHOW_LATER = "showlater";
    // endregion

    // ==============================================================
    // region DC constants
    // ==============================================================

    // install gate: native attempt fires only after this many launches
    private static final int DC_MIN_LAUNCHES = 30;

    // endregion

    // single SharedPref file for the whole AppRater (BC + DC share it)
    private static final String PREFS_NAME = "apprater";

    private static final String KEY_FIRST_LAUNCH = "date_firstlaunch";
    private static final String KEY_LAST_ASK = "lastDateOfReviewAsk";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    // sentinel value in BCUser.nextRatingDt meaning the user chose to rate;
    // the native review flow is used from then on.
    public static final long NATIVE_SENTINEL = 1L;
    /**
     * 3 days is 259,200,000 ms.
     */
    private final static long DC_MIN_INSTALL_AGE_MS = 3L * DAY_MS;
    private final static long DC_MIN_REPROMPT_INTERVAL_MS = 3L * DAY_MS;

    /** Guards against multiple native review launches in the same session. */
    private static boolean nativeCalledThisSession = false;

    /**
     * Counts the launch, records the first launch date and asks for a review
     * if the DC or BC rules allow it. Does nothing for trial users.
     *
     * @param mContext the context
     *
     */
    public static void app_launched(Activity mContext)
    {
        // Trial users neither count launches nor see prompts.
        if(BCPreferences.isTrial())
        {
            return;
        }

        final SharedPreferences prefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        final long now = System.currentTimeMillis();
        // The count includes this launch, so the first launch stores 1.
        final long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0L) + 1;
        final long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0L);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_LAUNCH_COUNT, launchCount);
        // 0 means unset, so the first launch date is written only once.
        if(firstLaunch == 0)
        {
            editor.putLong(KEY_FIRST_LAUNCH, now);
        }
        editor.apply();

        // On the very first launch the install age is 0.
        final long firstLaunchResolved = firstLaunch != 0 ? firstLaunch : now;

        if(BCPreferences.isDailyConnect())
        {
            handleDC(mContext, prefs, launchCount, firstLaunchResolved, now);
        }
        else
        {
            handleBC(mContext, prefs, now);
        }
    }

    /** DC path: install gate (30 launches + 3 d since first launch), then one native attempt per 3 d. */
    private static void handleDC(final Activity mContext, final SharedPreferences prefs, final long launchCount,
        final long firstLaunch, final long now)
    {
        // Both gates must pass. For example, the 30th launch on day 2 still waits until 3 days
        // have elapsed.
        if(launchCount < DC_MIN_LAUNCHES || (now - firstLaunch) < DC_MIN_INSTALL_AGE_MS)
        {
            return;
        }

        final long lastAsk = prefs.getLong(KEY_LAST_ASK, 0L);
        // A lastAsk of 0 means the user was never asked, so there is no wait.
        if(lastAsk > 0 && (now - lastAsk) < DC_MIN_REPROMPT_INTERVAL_MS)
        {
            return;
        }

        launchNativeReview(mContext, prefs);
    }

    /**
     * BC path:
     *  - if nextRatingDt unset and a legacy flag is stored → legacy logic
     *  - if nextRatingDt == NATIVE_SENTINEL → native review flow
     *  - if nextRatingDt unset (first run) → wait BC_INITIAL_DELAY_MS from dtCreated
     *  - else → prompt when now >= nextRatingDt
     */
    private static void handleBC(final Activity mContext, final SharedPreferences prefs, final long now)
    {
        final BCUser user = BCUser.getActiveUser();
        // Without an active user or a known creation date, no prompt is shown.
        if(user == null || user.dtCreated <= 0)
        {
            return;
        }

        final long nextRatingDt = user.nextRatingDt;

        // Legacy flags matter only until a nextRatingDt has been pushed.
        if(nextRatingDt == 0 && hasLegacyFlag(prefs))
        {
            // no date yet but legacy flags are stored: use the legacy prompt rules
            if(shouldShowPromptLegacy(prefs, now))
            {
                showRateDialog(mContext, prefs);
            }
            return;
        }

        // This check must come before the now >= nextRatingDt test. The sentinel value 1 is always
        // in the past and would otherwise reopen the dialog.
        if(nextRatingDt == NATIVE_SENTINEL)
        {
            launchNativeReview(mContext, prefs);
            return;
        }

        if(nextRatingDt == 0)
        {
            // first prompt after BC_INITIAL_DELAY_MS from account creation
            if((now - user.dtCreated) >= BC_INITIAL_DELAY_MS)
            {
                showRateDialog(mContext, prefs);
            }
            return;
        }

        // scheduled prompt
        if(now >= nextRatingDt)
        {
            showRateDialog(mContext, prefs);
        }
    }

    /**
     * Legacy SharedPref "should we prompt?" decision:
     *  - dontshowagain (or dontshowagainNN) = true → no prompt
     *  - showlater=<ts stored>                    → prompt iff now >= showlater + 24h
     *  - nothing set                              → prompt
     */
    private static boolean shouldShowPromptLegacy(final SharedPreferences prefs, final long now)
    {
        if(prefs.getBoolean(KEY_DONT_SHOW, false))
        {
            return false;
        }
        // The loop checks the suffixed keys dontshowagain24, 22, … down to 2, twelve keys in all.
        for(int key = 24; key > 1; key -= 2)
        {
            if(prefs.getBoolean(KEY_DONT_SHOW + key, false))
            {
                return false;
            }
        }
        final long showLater = prefs.getLong(KEY_SHOW_LATER, 0L);
        if(showLater > 0)
        {
            // For example, showlater stored at T prompts from T + 86,400,000 ms onward.
            return now >= (showLater + DAY_MS);
        }
        return true;
    }

    /** Launches the native review flow once per session and stamps the time of the ask. */
    private static void launchNativeReview(final Activity mContext, final SharedPreferences prefs)
    {
        if(nativeCalledThisSession)
        {
            return;
        }
        // The flag is set before the asynchronous request, so repeated calls return early. It
        // stays set even if the request fails, so there is no retry this session.
        nativeCalledThisSession = true;

        // stamp last-ask time, used by the DC re-prompt interval
        prefs.edit().putLong(KEY_LAST_ASK, System.currentTimeMillis()).apply();

        final ReviewManager manager = ReviewManagerFactory.create(mContext);
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful())
            {
                manager.launchReviewFlow(mContext, task.getResult());

            }
        });
    }

    /**
     * Checks if the user has any stored legacy flag (dontshowagain / dontshowagainNN /
     * showlater).
     */
    private static boolean hasLegacyFlag(final SharedPreferences prefs)
    {
        if(prefs.getBoolean(KEY_DONT_SHOW, false))
        {
            return true;
        }
        if(prefs.getLong(KEY_SHOW_LATER, 0L) > 0)
        {
            return true;
        }
        for(int key = 24; key > 1; key -= 2)
        {
            if(prefs.getBoolean(KEY_DONT_SHOW + key, false))
            {
                return true;
            }
        }
        return false;
    }

    /** Removes all legacy BC prompt preferences. */
    private static void clearLegacyFlags(final SharedPreferences prefs)
    {
        // A single editor applies all removals together.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_DONT_SHOW);
        editor.remove(KEY_SHOW_LATER);
        for(int key = 24; key > 1; key -= 2)
        {
            editor.remove(KEY_DONT_SHOW + key);
        }
        editor.apply();
    }

    /** Guards showRateDialog while the popup is visible. */
    private static boolean showing = false;

    /**
     * Shows the custom rate dialog with "rate now", "rate later" and "no thanks" buttons.
     */
    private static void showRateDialog(final Activity mContext, final SharedPreferences prefs)
    {
        // showing is cleared only by the dismiss listener below.
        if(showing)
        {
            return;
        }
        showing = true;

        final String appName;
        // Order matters here. The Dialog is built while BabyConnect is set, the layout is inflated
        // under the ThemeUtils theme, and the activity is left with BabyConnect set.
        mContext.setTheme(R.style.BabyConnect);

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext.setTheme(ThemeUtils.getInstance().getTheme());

        final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_rate, null);
        dialog.setContentView(layout);
        mContext.setTheme(R.style.BabyConnect);

        appName = BCPreferences.getAppName();
        // %APP_NAME% is replaced in the title, the body text and the rate button.
        dialog.setTitle(BCUtils.getLabel(R.string.RateButtonYes).replace("%APP_NAME%", appName));

        final TextView rateText = (TextView) layout.findViewById(R.id.rateText);
        rateText.setText(rateText.getText().toString().replace("%APP_NAME%", appName));

        final Button buttonRate = (Button) layout.findViewById(R.id.ButtonRate);
        buttonRate.setText(buttonRate.getText().toString().replace("%APP_NAME%", appName));
        buttonRate.setOnClickListener(v -> {
            //If the user wants to rate now
            AppRater.onRateNow(mContext, prefs);
            dialog.dismiss();
        });

        final View buttonRateLater = layout.findViewById(R.id.ButtonRateLater);
        buttonRateLater.setOnClickListener(v -> {
            //If the user wants to try to rate later
            AppRater.onRateLater(mContext, prefs);
            dialog.dismiss();
        });

        final View buttonCancel = layout.findViewById(R.id.CancelButton);
        buttonCancel.setOnClickListener(view -> {
            //If the user doesn't want to rate
            AppRater.onNoThanks(mContext, prefs);
            dialog.dismiss();
        });

        // The guard is cleared however the dialog closes, whether by a button, the back key or an
        // outside touch.
        dialog.setOnDismissListener(dialogInterface -> {
            showing = false;
        });

        dialog.show();
    }

    private static void onRateNow(final Activity mContext, final SharedPreferences prefs)
    {
        // Once the legacy flags are cleared, handleBC follows nextRatingDt from then on.
        clearLegacyFlags(prefs);

        final BCUser user = BCUser.getActiveUser();
        if(user != null)
        {
            // The sentinel makes later launches use the native review flow instead of this dialog.
            user.pushNextRatingDt(mContext, NATIVE_SENTINEL);
        }

        final String appPackageName = BCApplication.getContext().getApplicationInfo().packageName;
        // The store link uses the Amazon scheme for Amazon builds and the Play market scheme
        // otherwise.
        final String appLink = (BCPreferences.s_isAmazon ? "amzn://apps/android?p=" : "market://details?id=") + appPackageName;
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)));
    }

    private static void onRateLater(final Activity mContext, final SharedPreferences prefs)
    {
        clearLegacyFlags(prefs);

        final BCUser user = BCUser.getActiveUser();
        if(user != null)
        {
            // The next prompt is due at now + 1,814,400,000 ms (21 days).
            user.pushNextRatingDt(mContext, System.currentTimeMillis() + BC_RATE_LATER_DELAY_MS);
        }
    }

    private static void onNoThanks(final Activity mContext, final SharedPreferences prefs)
    {
        clearLegacyFlags(prefs);

        final BCUser user = BCUser.getActiveUser();
        if(user != null)
        {
            // The next prompt is due at now + 31,536,000,000 ms (365 days).
            user.pushNextRatingDt(mContext, System.currentTimeMillis() + BC_NO_THANKS_DELAY_MS);
        }
    }
}
