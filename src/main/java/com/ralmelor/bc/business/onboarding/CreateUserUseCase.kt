/*
 * Registers a user through the DAO and returns the JSON reply, or throws UserCreateException when
 * the reply has an "Error" key, with code -1 if no "ErrorCode" is present.
 */
package com.ralmelor.bc.business.onboarding

import com.ralmelor.bc.dao.users.IUserDAO
import javax.inject.Inject
import org.json.JSONObject

class CreateUserUseCase @Inject constructor(
    private val userDAO: IUserDAO,
) {
    suspend operator fun invoke(
        email: String,
        displayName: String,
        password: String,
        agreedToTerms: Boolean,
    ): JSONObject {
        val response = userDAO.createUser(email, displayName, password)
        if (response.has("Error")) {
            throw UserCreateException(
                response.getString("Error"),
                if (response.has("ErrorCode")) response.getInt("ErrorCode") else -1,
            )
        }
        return response
    }
}
