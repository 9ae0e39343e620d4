/*
 * Checks a two-factor code for a login through the DAO and hands back the DAO's result unchanged.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.business.user.model.AuthenticationFinal
import com.ralmelor.bc.business.user.model.AuthenticationSuccess
import com.ralmelor.bc.dao.users.IUserDAO
import javax.inject.Inject

class Verify2FAUseCase @Inject constructor(private val userDAO: IUserDAO) {

    suspend operator fun invoke(login: String, code: String): AuthenticationFinal {
        // Only an AuthenticationSuccess stores its key as the saved UUID in preferences; any other
        // result leaves preferences untouched.
        return userDAO.verify2FA(login, code).also { authenticationFinal ->
            if (authenticationFinal is AuthenticationSuccess) {
                // Save the user's key to the BCPreferences
                BCPreferences.setUuid(authenticationFinal.key)
            }
        }
    }

}
