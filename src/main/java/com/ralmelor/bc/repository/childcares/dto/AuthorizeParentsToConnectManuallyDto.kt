/*
 * Kiosk update that toggles manual parent connection and passes its fixed key upward.
 */
package com.ralmelor.bc.repository.childcares.dto

data class AuthorizeParentsToConnectManuallyDto(
    val active: Boolean?,
) : SignInKioskUpdateDto("authorize-parents-to-connect-manually")
