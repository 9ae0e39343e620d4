/*
 * Carries a billing schedule decoded by Gson: a cron string and send day, plus optional due-date,
 * end, zone, hour and notification settings.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

/**
 * Only cron, sendDay and startDate are non-null; callers must null-check the rest.
 */
data class ScheduleDto(
  @SerializedName("cron") val cron: String,
  @SerializedName("sendDay") val sendDay: Int,
  @SerializedName("sendSecondDay") val sendSecondDay: Int?,
  @SerializedName("paymentDue") val paymentDue: Int?,
  @SerializedName("paymentDueDay") val paymentDueDay: Int?,
  @SerializedName("startDate") val startDate: String,
  @SerializedName("endDate") val endDate: String?,
  @SerializedName("zoneId") val zoneId: String?,
  @SerializedName("hour") val hour: Int?,
  @SerializedName("parentNotificationEnabled") val parentNotificationEnabled: Boolean?,
)
