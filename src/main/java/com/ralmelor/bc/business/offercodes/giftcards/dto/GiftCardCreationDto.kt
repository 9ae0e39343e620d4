package com.ralmelor.bc.business.offercodes.giftcards.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST rest/me/gift-cards: the gift card bought through the Play Store (duration in
 * months).
 */
data class GiftCardCreationDto(
    @SerializedName("duration") val duration: Int,
    @SerializedName("giftedTo") val giftedTo: String,
    @SerializedName("support") val support: String,
    @SerializedName("message") val message: String,
    @SerializedName("email") val email: String,
    @SerializedName("purchaseToken") val purchaseToken: String?,
    @SerializedName("orderId") val orderId: String?,
)
