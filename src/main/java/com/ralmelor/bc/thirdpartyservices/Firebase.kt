/*
 * Holds the app's Firebase analytics handle and keeps the push registration id stored in
 * preferences in step with the active user's server record. init starts Firebase, turns on
 * analytics and Crashlytics collection, stores the analytics instance and touches the remote
 * config singleton. getFirebaseAnalytics calls init with the application context when nothing has
 * been stored yet, so callers need not call init first.
 */
package com.ralmelor.bc.thirdpartyservices

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralmelor.bc.BCApplication
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.FirebaseConfig
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level
import kotlin.jvm.JvmStatic

object Firebase {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    @JvmStatic
    fun registerBackground() {
        val fbToken = BCPreferences.getStringSettings("GCMRegistrationID", null)
        val activeUser = BCUser.getActiveUser()
        BCUtils.log(Level.INFO, "firebaseRegisterBackground $fbToken")

        // Send the stored id to the server only when it differs from the one the user already has
        if ((activeUser != null) && (HomeActivity.gMainActivity != null) && !BCPreferences.s_xavDebug &&
            (fbToken == null && activeUser.androidapid != null || fbToken != null && fbToken != activeUser.androidapid)) {
            val map = hashMapOf<String, String>()
            // A missing stored id is sent as an empty string, so a user whose androidapid is set
            // while no id is stored gets that value replaced with empty text.
            map.put("androidFirebaseId", fbToken ?: "")
            HomeActivity.gMainActivity.setUserInfo(activeUser, map)
        }
    }

    @JvmStatic
    fun getFirebaseAnalytics(): FirebaseAnalytics {
        // The isInitialized check is needed because reading an unset lateinit field throws.
        if (!::firebaseAnalytics.isInitialized) {
            init(BCApplication.context)
        }
        return firebaseAnalytics
    }

    fun init(context: Context?) {
        if (context == null) {
            return
        }

        FirebaseApp.initializeApp(context)

        val analytics = FirebaseAnalytics.getInstance(context)
        analytics.setAnalyticsCollectionEnabled(true)
        firebaseAnalytics = analytics

        FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled = true

        FirebaseConfig.getInstance()

    }
}
