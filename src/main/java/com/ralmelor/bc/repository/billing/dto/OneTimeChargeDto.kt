package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * A one-time charge created (POST) or updated (PUT, with its id) as a product of the childcare.
 * state is "ACTIVE" or "DRAFT".
 */
data class OneTimeChargeDto(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("name") val name: String,
    @SerializedName("childcareId") val organizationId: Long,
    @SerializedName("kidIds") val kidIds: List<Long>,
    @SerializedName("schedule") val schedule: OneTimeChargeScheduleDto,
    @SerializedName("charges") val charges: List<ChargeCommonDetailDto>,
    @SerializedName("status") val state: String,
    @SerializedName("fastCollection") val fastCollection: Boolean? = null,
    @SerializedName("active") val active: Boolean? = null,
    @SerializedName("draft") val draft: Boolean? = null,
) {
    val type: String = "ONE_TIME_CHARGE"
}
