package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * An offline payment recorded on a parent's account; date is an ISO instant.
 */
data class ParentOfflinePaymentDto(
    @SerializedName("amount") val amount: Float,
    @SerializedName("note") val note: String,
    @SerializedName("method") val method: String,
    @SerializedName("date") val date: String,
    @SerializedName("autoValidate") val autoValidate: Boolean,
)
