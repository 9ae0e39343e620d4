/*
 * Row model for one scheduled time entry: display text for the period and location, plus its id,
 * date and source entry.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.dc.business.staff.schedule.StaffScheduleTimeEntry

data class StaffScheduleDay(val id: String,
                     override val date: Long,
                     val fromTo: String,
                     val location: String,
                     val timeEntry: StaffScheduleTimeEntry
): BaseStaffSchedule(date)
