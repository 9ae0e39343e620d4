package com.ralmelor.bc.business.offercodes.giftcards.dto

import com.google.gson.annotations.SerializedName

/**
 * Body of PUT rest/me/gift-cards: the code to burn on the user's account.
 */
data class BurnGiftCardDto(
    @SerializedName("code") val code: String,
)
