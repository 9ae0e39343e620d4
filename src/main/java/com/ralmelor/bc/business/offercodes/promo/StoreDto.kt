/*
 * Gson model for one offer entry, mapping the short JSON keys prId and bpId to readable fields.
 */
package com.ralmelor.bc.business.offercodes.promo

import com.google.gson.annotations.SerializedName

data class StoreDto(
    @SerializedName("prId")
    val productId: String,
    @SerializedName("bpId")
    val basePlanId: String,
    @SerializedName("offerId")
    val offerId: String
)
