/*
 * Holds one upcoming invoice as Gson parses it from the JSON keys named in the annotations, and
 * exposes it through the InvoiceDto interface shared with other invoice kinds; note that the key
 * currentInvoiceTotal fills total.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

data class UpcomingInvoiceDto(
    @SerializedName("productName") val productName: String?,
    @SerializedName("productId") val productId: Long,
    @SerializedName("childcareId") override val childcareId: Long,
    @SerializedName("number") override val number: String,
    @SerializedName("dueDate") override val dueDate: String,
    @SerializedName("sendDate") val sendDate: String?,
    @SerializedName("createDate") override val createDate: String,
    @SerializedName("parentName") override val parentName: String,
    @SerializedName("currentInvoiceTotal") override val total: Float,
    @SerializedName("status") override val status: String,
    @SerializedName("kidIds") override val kidIds: List<Long>?,
    @SerializedName("schedule") val schedule: UpcomingInvoiceScheduleDto,
) : InvoiceDto {
    // Not part of the API payload
    override var rank: Int = 0
    /**
     * This getter has no backing field, so Gson neither reads nor writes it, and it always returns
     * UPCOMING.
     */
    override val kind: String
        get() = "UPCOMING"
}
