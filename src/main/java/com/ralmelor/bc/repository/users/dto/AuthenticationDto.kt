package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST rest/auth.
 */
data class AuthenticationDto(
    @SerializedName("login") val login: String?,
    @SerializedName("password") val password: String?,
)
