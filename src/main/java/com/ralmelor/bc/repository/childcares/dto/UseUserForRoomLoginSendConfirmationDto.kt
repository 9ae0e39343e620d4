/*
 * Gson body with an email and a fixed kind, declared outside the constructor so equals and copy
 * ignore it.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class UseUserForRoomLoginSendConfirmationDto(
    @SerializedName("email") val email: String,
) {
    @SerializedName("kind") val kind: String = "send-confirmation"
}
