/*
 * Payload pairing a code with an email, both required.
 */
package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

data class UseUserForRoomLoginConfirmDto(
    @SerializedName("code")
    val code: String,
    @SerializedName("email")
    val email: String
) {
    /**
     * Body field, so Gson still writes kind confirm while equals ignores it.
     */
    @SerializedName("kind")
    val kind = "confirm"
}
