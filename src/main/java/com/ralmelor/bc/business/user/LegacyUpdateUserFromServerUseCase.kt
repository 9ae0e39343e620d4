package com.ralmelor.bc.business.user

import android.app.Activity

import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.utils.BCConnect
import com.ralmelor.bc.utils.BCConnectAsynchResult
import com.ralmelor.bc.utils.BCDateUtils

import java.util.Date

import org.json.JSONObject

@Suppress("unused")
@Deprecated("use UpdateUserFromServerUseCase instead")
class LegacyUpdateUserFromServerUseCase() {

    // Wraps the legacy Java network call so callers are notified of completion
    // through the provided callback.
    operator fun invoke(activity: Activity, onFinish: () -> Unit) {
        // Starts the legacy UserInfo request; calls onFinish in all outcomes so call sites
        // can continue regardless of success or error.
        BCConnect.asynchCommandRequest(
            activity,
            R.string.pleaseWait,
            "UserInfo&withDisable=true&v=2&pdt=" + BCDateUtils.getDayTimeStampFromDate(Date()),
            object : BCConnectAsynchResult {
                // The active user is saved before onFinish runs, so the callback can read the
                // refreshed user.
                override fun onSuccess(result: JSONObject) {
                    // Persist the fresh user payload using the same legacy BCUser process.
                    // Then finish
                    BCUser.setAndSaveActiveUser(result)
                    onFinish()
                }
                // error and code are dropped, so the caller cannot tell this outcome from success.
                override fun onError(error: String, code: Int) {
                    // Finish immediately on error so the caller doesn't stall.
                    onFinish()
                }
                // No login screen is opened here, and onFinish is the only signal the caller gets.
                override fun redirectToLogin() {
                    // Finish without attempting recovery.
                    onFinish()
                }
            },
            null
        )
    }
}
