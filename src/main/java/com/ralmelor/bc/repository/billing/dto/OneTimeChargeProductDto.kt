package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * A one-time charge product as the server lists it (drafts) or returns it by id.
 */
data class OneTimeChargeProductDto(
    @SerializedName("id") val id: Long,
    @SerializedName("childcareId") val childcareId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("totalAmount") val amount: Float?,
    @SerializedName("status") val state: String,
    @SerializedName("kidIds") val kidIds: List<Long?>?,
    @SerializedName("charges") val charges: List<ChargeCommonDetailDto>,
    @SerializedName("schedule") val schedule: ScheduleDto,
    @SerializedName("createdAt") val createdAt: String?,
    @SerializedName("nextProcessing") val nextProcessing: String?,
    @SerializedName("lastProcessing") val lastProcessing: String?,
) : PaginatedContent {
    /**
     * Declared outside the constructor, so it stays out of equals and hashCode.
     */
    override var rank = 0

    data class ScheduleDto(
        @SerializedName("cron") val cron: String?,
        @SerializedName("paymentDue") val paymentDue: Int?,
        @SerializedName("paymentDueDay") val paymentDueDay: Int?,
        @SerializedName("parentNotificationEnabled") val parentNotificationEnabled: Boolean?,
        @SerializedName("zoneId") val zoneId: String?,
    )
}
