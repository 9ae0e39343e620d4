/*
 * Immutable value for one dated schedule entry; classroom and both time entries are optional and
 * default to null.
 */
package com.ralmelor.dc.staff

import com.ralmelor.dc.business.staff.schedule.StaffScheduleTimeEntry
import java.util.Date

data class ScheduleItem(
    val id: Long,
    val time: String,
    val classroom: String? = null,
    val date: Date,
    val regular: StaffScheduleTimeEntry? = null,
    val exception: StaffScheduleTimeEntry? = null
)
