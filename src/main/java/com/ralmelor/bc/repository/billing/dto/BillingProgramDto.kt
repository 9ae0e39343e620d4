/*
 * Maps a billing program through Gson keys. Some property names differ from their keys:
 * totalAmount fills amount, nextProcessing fills next and status fills state.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

data class BillingProgramDto(
    @SerializedName("id") val id: Long?,
    @SerializedName("childcareId") val childcareId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("totalAmount") val amount: Float?,
    @SerializedName("schedule") val schedule: ScheduleDto,
    @SerializedName("nextProcessing") val next: String?,
    @SerializedName("status") val state: String,
    @SerializedName("kidIds") val kidIds: List<Long>?,
    @SerializedName("charges") val charges: List<ChargeDetailDto>,
) {
    /**
     * A fixed tag declared outside the constructor, so it takes no part in equals, hashCode or
     * copy.
     */
    val type: String = "BILLING_PROGRAM"
}
