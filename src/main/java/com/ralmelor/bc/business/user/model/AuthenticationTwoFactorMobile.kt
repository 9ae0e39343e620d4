package com.ralmelor.bc.business.user.model

/**
 * Two-factor step sent to the User's mobile phone.
 */
data class AuthenticationTwoFactorMobile(override val id: String) : AuthenticationTwoFactor
