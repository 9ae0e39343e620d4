package com.ralmelor.bc.repository.users.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of PATCH rest/auth/2fa/resend: the id of the pending two-factor step.
 */
data class Authentication2FARetryDto(
    @SerializedName("id") val id: String?,
)
