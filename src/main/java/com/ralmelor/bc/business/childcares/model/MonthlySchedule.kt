/*
 * Carries the shared BillingProgramSchedule fields, with nullable end and next dates, plus an
 * integer send day that is not range-checked here.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.ZonedDateTime

data class MonthlySchedule(
        override val startDate: ZonedDateTime,
        override val endDate: ZonedDateTime?,
        override val due: DueSchedule,
        override val next: ZonedDateTime?,
        val sendDay: Int
) : BillingProgramSchedule
