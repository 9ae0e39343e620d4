/*
 * Sends a map of user fields to the server as the UserSetInfo command and reports the outcome
 * through one callback: failure with message and code, a login-required signal, or success with
 * the active user.
 */
package com.ralmelor.bc.business.user

import android.app.Activity
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.utils.BCConnect
import com.ralmelor.bc.utils.BCConnectAsynchResult
import org.json.JSONObject

class UpdateUserToServerUseCase {

    operator fun invoke(
        activity: Activity,
        data: Map<String, String>,
        onFinish: (UpdateUserResult) -> Unit
    ) {
        BCConnect.asynchCommandRequest(activity, 0, "UserSetInfo", object :
            BCConnectAsynchResult {

            override fun onError(error: String?, code: Int) {
                onFinish(
                    UpdateUserKo(
                        error = error,
                        code = code
                    )
                )
            }

            override fun redirectToLogin() {
                onFinish(
                    UpdateUserNeedLogin
                )
            }

            override fun onSuccess(result: JSONObject?) {
                // Saves the returned JSON as the active user before calling onFinish, so the user
                // passed on reflects the server's reply.
                BCUser.setAndSaveActiveUser(result)

                onFinish(
                    UpdateUserOk(
                        user = BCUser.getActiveUser()
                    )
                )
            }

        }, data)
    }

}
