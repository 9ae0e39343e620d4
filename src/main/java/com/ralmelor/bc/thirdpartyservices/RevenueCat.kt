/*
 * Sets up the RevenueCat purchases SDK and links it to the app's active user. init must run before
 * loginActiveUser, because loginActiveUser uses Purchases.sharedInstance, which is only available
 * after configure.
 */
package com.ralmelor.bc.thirdpartyservices

import android.content.Context
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.interfaces.LogInCallback
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.utils.BCUtils
import java.util.logging.Level

object RevenueCat {
    fun init(context: Context) {
        try {
            // The key depends on whether the preferences report the DailyConnect variant.
            val apiKey = when {
                BCPreferences.isDailyConnect() -> "REVENUECAT_API_KEY_DAILYCONNECT"
                else -> "REVENUECAT_API_KEY"
            }
            Purchases.configure(
                PurchasesConfiguration.Builder(context, apiKey).build()
            )
        }
        catch (t: Throwable) {
            // Any throwable from configure is logged and swallowed, so startup continues without
            // purchases configured.
            BCUtils.log(Level.SEVERE, "Exception in Purchases.configure", t)
        }
    }

    fun loginActiveUser(callback: LogInCallback? = null) {
        // With no active user nothing happens and the callback is never invoked.
        BCUser.getActiveUser()?.let { currentUser ->
            Purchases.sharedInstance.logIn(currentUser.userId.toString(), callback)
        }
    }
}
