package com.ralmelor.bc.business.user

import com.ralmelor.bc.dao.users.IUserDAO

import javax.inject.Inject

class Resend2FAUseCase @Inject constructor(
    private val userDAO: IUserDAO
) {
    // Asks the data layer to re-send the 2-step verification message for the given identifier.
    suspend operator fun invoke(id: String) {
        // Nothing is caught here, so DAO failures reach the caller.
        userDAO.resend2FA(id)
    }
}
