/*
 * A BillingProgramSchedule that adds one send day to the shared fields; endDate and next may be
 * null.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.ZonedDateTime

data class BiWeeklySchedule(
  override val startDate: ZonedDateTime,
  override val endDate: ZonedDateTime?,
  override val due: DueSchedule,
  override val next: ZonedDateTime?,
  val sendDay: Int
) : BillingProgramSchedule
