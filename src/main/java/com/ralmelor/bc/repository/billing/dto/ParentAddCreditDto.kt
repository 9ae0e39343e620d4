package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * A credit given to a parent's account; amount is in cents.
 */
data class ParentAddCreditDto(
    @SerializedName("parentId") val parentId: Long,
    @SerializedName("childCareId") val childCareId: Long,
    @SerializedName("amount") val amount: Long,
    @SerializedName("description") val description: String?,
    @SerializedName("name") val name: String,
    @SerializedName("note") val note: String,
)
