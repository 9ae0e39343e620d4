/*
 * Holds a weekly billing schedule: the shared BillingProgramSchedule fields plus an unvalidated
 * integer sendDay.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.ZonedDateTime

data class WeeklySchedule(
    override val startDate: ZonedDateTime,
    override val endDate: ZonedDateTime?,
    override val due: DueSchedule,
    override val next: ZonedDateTime?,
    val sendDay: Int
) : BillingProgramSchedule
