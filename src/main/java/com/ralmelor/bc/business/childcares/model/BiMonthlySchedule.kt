/*
 * A BillingProgramSchedule that adds two send days, sendFirstDay and sendSecondDay, to the shared
 * start, end, due and next fields.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.ZonedDateTime

data class BiMonthlySchedule(
  override val startDate: ZonedDateTime,
  override val endDate: ZonedDateTime?,
  override val due: DueSchedule,
  override val next: ZonedDateTime?,
  val sendFirstDay: Int,
  val sendSecondDay: Int
) : BillingProgramSchedule
