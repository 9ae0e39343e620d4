/*
 * Checks whether Google Play services can be used on this device. When they can't, it shows the
 * system resolution dialog if the user can fix the problem, or only logs otherwise, and returns
 * false in both cases.
 */
package com.ralmelor.bc.thirdpartyservices

import android.app.Activity
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlin.jvm.JvmStatic

object Google {
    private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

    @JvmStatic
    fun checkPlayServices(owner: Activity): Boolean {
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(owner)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // The request code is handed back to the owner activity's result callback when the
                // resolution flow ends.
                googleAPI.getErrorDialog(owner, result, PLAY_SERVICES_RESOLUTION_REQUEST)!!.show()
            } else {
                Log.i("Register", "This device is not supported.")
            }
            return false
        }
        return true
    }
}
