package com.ralmelor.bc.business.childcares.model

/**
 * Which billing events are mailed to the childcare, and to which addresses.
 */
data class ChildcareNotificationConfiguration(
    val onlinePayments: Boolean?,
    val refunds: Boolean?,
    val failures: Boolean?,
    val scheduled: Boolean?,
    val disputes: Boolean?,
    val invoiceSent: Boolean?,
    val invoiceOverdue: Boolean?,
    val recipientEmails: List<String>?,
)
