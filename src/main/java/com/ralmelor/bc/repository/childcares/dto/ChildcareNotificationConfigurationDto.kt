package com.ralmelor.bc.repository.childcares.dto

import com.google.gson.annotations.SerializedName

/**
 * The "notificationConfiguration" block of the childcare settings, read and sent back.
 */
data class ChildcareNotificationConfigurationDto(
    @SerializedName("onlinePayments") val onlinePayments: Boolean?,
    @SerializedName("refunds") val refunds: Boolean?,
    @SerializedName("failures") val failures: Boolean?,
    @SerializedName("scheduled") val scheduled: Boolean?,
    @SerializedName("disputes") val disputes: Boolean?,
    @SerializedName("invoiceSent") val invoiceSent: Boolean?,
    @SerializedName("invoiceOverdue") val invoiceOverdue: Boolean?,
    @SerializedName("recipientEmails") val recipientEmails: List<String>?,
)
