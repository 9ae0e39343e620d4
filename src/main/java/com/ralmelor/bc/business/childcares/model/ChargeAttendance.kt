/*
 * Charge priced per ChargePeriod within a start and end time of day.
 */
package com.ralmelor.bc.business.childcares.model

import org.threeten.bp.LocalTime

data class ChargeAttendance(
    override val id: String,
    override val name: String,
    override val description: String,
    override val amount: Float,
    val period: ChargePeriod,
    val startTime: LocalTime,
    val endTime: LocalTime
) : Charge {
    /**
     * Fixed to ATTENDANCE, so callers cannot give this variant another type.
     */
    override val type: ChargeType = ChargeType.ATTENDANCE
}
