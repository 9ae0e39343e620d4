/*
 * Sealed timing contract for billing schedules; end date and next occurrence may be null.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.ZonedDateTime

sealed interface BillingProgramSchedule {
    val startDate: ZonedDateTime
    val endDate: ZonedDateTime?
    val due: DueSchedule
    val next: ZonedDateTime?
}
