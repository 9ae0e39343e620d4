package com.ralmelor.bc.business.user.model

/**
 * When the User is waiting for 2 factor authentication.
 *
 */
sealed interface AuthenticationTwoFactor : Authentication {
    /**
     * Identifies the pending two-factor step; each implementation must supply it.
     */
    val id: String
}
