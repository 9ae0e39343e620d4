package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * scheduleType is the cron sent to the server: "IMMEDIATELY" or "NEXT_INVOICE"; paymentDue is in
 * days.
 */
data class OneTimeChargeScheduleDto(
    @SerializedName("cron") val scheduleType: String,
    @SerializedName("paymentDue") val paymentDue: Int,
    @SerializedName("parentNotificationEnabled") val notifyParents: Boolean,
    @SerializedName("zoneId") val zoneId: String,
)
