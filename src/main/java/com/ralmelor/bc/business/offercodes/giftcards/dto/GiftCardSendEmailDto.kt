package com.ralmelor.bc.business.offercodes.giftcards.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of POST rest/me/gift-cards/{id}/email.
 */
data class GiftCardSendEmailDto(
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("message") val message: String,
)
