/*
 * Holds the Gson-mapped payment reminder settings: whether reminders are on, the days between them
 * and how many to send, each nullable.
 */
package com.ralmelor.bc.repository.billing.dto

import com.google.gson.annotations.SerializedName

data class BillingSettingsPaymentReminderDto(
    @SerializedName("active")
    val active: Boolean?,
    @SerializedName("dayBetween")
    val dayBetweenReminders: Int?,
    @SerializedName("numberOfReminder")
    val numberOfReminders: Int?,
)
