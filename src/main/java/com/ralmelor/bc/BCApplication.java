package com.ralmelor.bc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.ralmelor.bc.app.BCPreferences;
import com.ralmelor.bc.thirdpartyservices.Firebase;
import com.ralmelor.bc.thirdpartyservices.RevenueCat;
import com.ralmelor.bc.ui.BCActivity;
import com.ralmelor.bc.utils.BCUtils;
import com.ralmelor.bc.utils.ImageLoader;

import java.util.logging.Level;

import dagger.hilt.android.HiltAndroidApp;

import org.threeten.bp.zone.TzdbZoneRulesProvider;
import org.threeten.bp.zone.ZoneRulesInitializer;
import org.threeten.bp.zone.ZoneRulesProvider;

/**
 * The application: holds the process-wide context and the device and market checks, and does the
 * start-up work (time-zone rules, notification channels, purchases, Firebase).
 */
@HiltAndroidApp(Application.class)
public class BCApplication extends Hilt_BCApplication {

    /**
     * The application context, set first thing in onCreate, before any screen or HttpClient reads
     * it.
     */
    public static Context context;

    /**
     * True for the Amazon Appstore build.
     */
    public static boolean isAmazonMarket = BuildConfig.AMAZON;

    private static ImageLoader s_imageLoader;

    @Override
    public void onCreate() {
        context = getApplicationContext();
        super.onCreate();

        initTimeZoneRules();
        FcmListenerService.createNotificationChannel(this);

        // Without Google services (or a key) these fail; the app then runs without them.
        RevenueCat.INSTANCE.init(this);
        try {
            Firebase.INSTANCE.init(this);
        } catch (Throwable t) {
            BCUtils.log(Level.SEVERE, "Exception in Firebase.init", t);
        }
    }

    /**
     * threetenbp reads its zone rules from the TZDB.dat the jar carries. They are registered
     * directly instead of through ServiceLoader, which is slow or absent on Android. Only the
     * first call of a process takes effect.
     */
    private static void initTimeZoneRules() {
        try {
            ZoneRulesInitializer.setInitializer(new ZoneRulesInitializer() {
                @Override
                protected void initializeProviders() {
                    ZoneRulesProvider.registerProvider(new TzdbZoneRulesProvider());
                }
            });
        } catch (IllegalStateException alreadyInitialized) {
            // the rules are already loaded in this process
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isAmazonMarket() {
        return isAmazonMarket;
    }

    public static boolean isAndroidMarket() {
        return !isAmazonMarket;
    }

    public static boolean isAmazonDevice() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static synchronized ImageLoader getImageLoader() {
        if (s_imageLoader == null)
            s_imageLoader = new ImageLoader(context);
        return s_imageLoader;
    }

    /**
     * Inflated with the screen on top when there is one, so the dialog content gets its theme.
     */
    public static View inflateDialog(int layoutId) {
        Activity activity = BCActivity.topMostActivity;
        return LayoutInflater.from(activity != null ? activity : context).inflate(layoutId, null);
    }

    public static boolean hasPhoto() {
        return hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * The map screen needs location and Google Maps, which Amazon devices don't have.
     */
    public static boolean hasMap() {
        return !isAmazonDevice() && hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    public static boolean canCall() {
        return hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private static boolean hasSystemFeature(String feature) {
        return context != null && context.getPackageManager().hasSystemFeature(feature);
    }

    public static String getGcmSenderId() {
        return "GCM_SENDER_ID";
    }

    /**
     * True once the trial app's days are over (BCPreferences.hasTrialExpired); nothing can be
     * posted then.
     */
    public static boolean checkTrialExpired() {
        return BCPreferences.hasTrialExpired();
    }
}
