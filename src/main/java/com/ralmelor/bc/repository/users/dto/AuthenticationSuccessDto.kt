package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

/**
 * Reply to a successful authentication; key is the session key.
 */
data class AuthenticationSuccessDto(
    @SerializedName("key") val key: String,
) : IAuthenticationResponseDto
