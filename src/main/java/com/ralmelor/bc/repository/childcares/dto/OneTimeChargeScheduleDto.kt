/*
 * Schedule part of a one-time charge, with a cron string, a payment due value and a parent
 * notification flag.
 */
package com.ralmelor.bc.repository.childcares.dto

data class OneTimeChargeScheduleDto(
    val cron: String,
    val paymentDue: Int,
    val parentNotificationEnabled: Boolean
)
