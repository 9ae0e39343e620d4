package com.ralmelor.bc.business.offercodes.referral

import com.google.gson.annotations.SerializedName

/**
 * One person who signed up with the user's referral code; sub is that person's subscription.
 */
data class ReferralLeadDto(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("date")
    val date: String?,
    @SerializedName("sub")
    val sub: String?,
)
