package com.ralmelor.bc.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;

import com.ralmelor.bc.R;
import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.core.BCStatus;
import com.ralmelor.bc.ui.purchases.AdsFreemiumActivity;
import com.ralmelor.bc.ui.social.CommentActivity;
import com.ralmelor.bc.ui.status.StatusReadActivity;
import com.ralmelor.bc.utils.ThemeUtils;

import java.util.Locale;

/**
 * Base of the app's screens: applies the chosen language and the day/night theme, tracks the
 * screen on top, and opens the shared pages (subscription, comments, readers).
 */
public class BCActivity extends AppCompatActivity {

    /**
     * True while one of the app's screens is in the foreground.
     */
    public static boolean activityVisible;

    /**
     * The last screen resumed; cleared when it is destroyed.
     */
    public static Activity topMostActivity;

    /**
     * Set with the theme in onCreate.
     */
    public boolean isNightMode;

    /**
     * Registered at construction, as registerForActivityResult requires; Quotas launches it.
     */
    public final ActivityResultLauncher<Void> premiumAlertLauncher = Quotas.premiumAlertLauncher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language and the theme must be set before super.onCreate so that the views are
        // inflated with them.
        String lg = BCPreferences.getLanguageFromPrefs();
        if (lg != null)
            setLanguage(this, lg);
        isNightMode = ThemeUtils.getInstance().setTheme(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        topMostActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }

    @Override
    protected void onDestroy() {
        if (topMostActivity == this)
            topMostActivity = null;
        super.onDestroy();
    }

    /**
     * Applies the language to the context's resources and to the application's, which
     * BCUtils.getLabel reads.
     */
    public static void setLanguage(Context context, String lg) {
        Locale locale = new Locale(lg);
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        Context app = context.getApplicationContext();
        if (app != null && app.getResources() != context.getResources())
            updateLocale(app.getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateLocale(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Colours of the current theme by number: 3, 8, 29 and 51 text, 7, 18 and 38 secondary text
     * and icons, 27 the background, 28 the light (night: dark) gray of buttons.
     */
    public static int getThemeColor(Context context, int index) {
        int attr;
        switch (index) {
            case 7:
            case 18:
            case 38:
                attr = R.attr.tertiaryTextColor;
                break;
            case 27:
                attr = R.attr.mainBackgroundColor;
                break;
            case 28:
                attr = R.attr.lightGrayOrDarkGrayColor;
                break;
            default:
                attr = R.attr.mainTextColor;
                break;
        }
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, tv, true))
            return tv.data;
        return ThemeUtils.getInstance().isNightModeEnabled() ? 0xFFFFFFFF : 0xFF000000;
    }

    public int getThemeColor(int index) {
        return getThemeColor(this, index);
    }

    public void safeSetVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null)
            view.setVisibility(visibility);
    }

    /**
     * The extra under which startActivity(Class, String) passes the name of the action the screen
     * is to show (a Consts.EXMNAME_* value).
     */
    public static final String EXTRA_EXMNAME = "exmName";

    public void startActivity(Class<?> screen, String exmName) {
        startActivity(new Intent(this, screen).putExtra(EXTRA_EXMNAME, exmName));
    }

    public void openPremiumSubscriptionPage() {
        startActivity(new Intent(this, BCPreferences.getSubscribeActivity(true, false)));
    }

    /**
     * The freemium ad page; from it the user can go on to the subscription page.
     */
    public void openAdsSubscriptionPage() {
        startActivity(new Intent(this, AdsFreemiumActivity.class));
    }

    public void openComment(BCStatus status) {
        CommentActivity.newInstance(status).show(getSupportFragmentManager(), "comments");
    }

    public void openReadBy(BCStatus status) {
        StatusReadActivity.newInstance(status).show(getSupportFragmentManager(), "readBy");
    }
}
