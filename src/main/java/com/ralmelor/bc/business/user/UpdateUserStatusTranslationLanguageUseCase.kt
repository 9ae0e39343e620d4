/*
 * Changes the active user's status translation language through the DAO and, only when that
 * succeeds, refreshes the user from the server.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.Success
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.dao.users.IUserDAO
import java.util.Locale
import javax.inject.Inject

class UpdateUserStatusTranslationLanguageUseCase @Inject constructor(private val userDAO: IUserDAO) {

    suspend operator fun invoke(language: Locale): Result<Unit> {
        // Returns Success without calling the DAO when the active user already has this language;
        // with no active user the update goes ahead.
        BCUser.getActiveUser()?.let { user ->
            if (user.translationLanguage == language) {
                return Success(Unit)
            }
        }
        val result = userDAO.updateStatusTranslationLanguage(language)
        if (result is Success) {
            userDAO.updateFromServer()
        }
        return result
    }

}
