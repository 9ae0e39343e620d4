package com.ralmelor.bc.business.user

import com.ralmelor.bc.dao.users.UserDAO

import javax.inject.Inject

class UpdateUserFromServerUseCase @Inject constructor(private val userDAO: UserDAO) {
    /**
     * Fetches the current user profile from the server and updates the user in the database.
     * Delegates to UserDAO.updateFromServer().
     */
    suspend operator fun invoke() {
        // Returns nothing, and any failure from the DAO propagates to the caller.
        userDAO.updateFromServer()
    }
}
