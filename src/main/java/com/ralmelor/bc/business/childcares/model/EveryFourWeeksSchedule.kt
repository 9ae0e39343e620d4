/*
 * Holds a billing schedule's start, optional end, due rule and optional next date, plus an integer
 * sendDay.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.ZonedDateTime

data class EveryFourWeeksSchedule(
        override val startDate: ZonedDateTime,
        override val endDate: ZonedDateTime?,
        override val due: DueSchedule,
        override val next: ZonedDateTime?,
        val sendDay: Int
) : BillingProgramSchedule
