/*
 * Gson fills leads from the JSON field "lead".
 */
package com.ralmelor.bc.business.offercodes.referral

import com.google.gson.annotations.SerializedName

data class ReferralDto(
    @SerializedName("code")
    val code: String,
    @SerializedName("lead")
    val leads: List<ReferralLeadDto>,
)
