/*
 * Authenticates a login and password by passing them straight to the injected user DAO and
 * returning its result unchanged.
 */
package com.ralmelor.bc.business.user

import com.ralmelor.bc.business.user.model.Authentication
import com.ralmelor.bc.dao.users.IUserDAO

import javax.inject.Inject

class AuthenticateUserUseCase @Inject constructor(
    private val userDAO: IUserDAO
) {

    suspend operator fun invoke(login: String, password: String): Authentication =
        userDAO.authenticate(login, password)
}
