/*
 * Holds a Gson-mapped attendance charge that implements ChargeDetailDto, adding period, startTime
 * and endTime to the shared charge fields.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * Only uuid is non-null, and the JSON key amountType fills period.
 */
internal data class ChargeAttendanceDetailDto(
    @SerializedName("name") override val name: String?,
    @SerializedName("description") override val description: String?,
    @SerializedName("amount") override val amount: Float?,
    @SerializedName("uuid") override val uuid: String,
    @SerializedName("amountType") val period: String?,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("endTime") val endTime: String?,
    @SerializedName("type") override val type: String?,
) : ChargeDetailDto
