package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

/**
 * Reply asking for a second factor; mode is "mobile" or "country".
 */
data class Authentication2faDto(
    @SerializedName("mode") val mode: String,
    @SerializedName("id") val id: String,
) : IAuthenticationResponseDto
