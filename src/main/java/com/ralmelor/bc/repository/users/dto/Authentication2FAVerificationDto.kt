package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of PATCH rest/auth: the code the User received for the login.
 */
data class Authentication2FAVerificationDto(
    @SerializedName("login") val login: String?,
    @SerializedName("code") val code: String?,
)
