/*
 * Two-factor authentication step carrying only its id; data class equality compares that id.
 */
package com.ralmelor.bc.business.user.model

data class AuthenticationTwoFactorNewCountry(override val id: String) : AuthenticationTwoFactor
