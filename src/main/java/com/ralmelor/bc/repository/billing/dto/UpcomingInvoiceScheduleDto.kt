/*
 * Holds an invoice schedule as a single cron expression string.
 */
package com.ralmelor.bc.repository.billing.dto

data class UpcomingInvoiceScheduleDto(
    val cron: String,
)
