/*
 * Immutable daily BillingProgramSchedule whose end and next dates may be null, plus a local
 * sendHour.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime

data class DailySchedule(
    override val startDate: ZonedDateTime,
    override val endDate: ZonedDateTime?,
    override val due: DueSchedule,
    override val next: ZonedDateTime?,
    val sendHour: LocalTime
) : BillingProgramSchedule
