/*
 * Kiosk update tagged touchless-sign-in whose two fields may both be null.
 */
package com.ralmelor.bc.repository.childcares.dto

data class TouchlessSignInDto(
    val active: Boolean?,
    val mode: String?
) : SignInKioskUpdateDto("touchless-sign-in")
