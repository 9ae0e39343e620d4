/*
 * Request body for using a referral code, written by Gson as "sub".
 */
package com.ralmelor.bc.business.offercodes.referral

import com.google.gson.annotations.SerializedName

data class UseReferralDto(
    @SerializedName("sub")
    val sub: String
)
