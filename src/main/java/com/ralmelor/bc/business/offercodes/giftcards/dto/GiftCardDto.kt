package com.ralmelor.bc.business.offercodes.giftcards.dto

import com.google.gson.annotations.SerializedName

/**
 * A gift card of the user; status is PURCHASED or BURNED.
 */
data class GiftCardDto(
    @SerializedName("id") val id: String,
    @SerializedName("code") val code: String,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("giftedTo") val giftedTo: String?,
    @SerializedName("support") val support: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("orderId") val orderId: String?,
)
