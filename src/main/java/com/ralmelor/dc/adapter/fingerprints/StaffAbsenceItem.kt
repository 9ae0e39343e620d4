/*
 * Row model for one absence: display text for the period and the reason, plus its id, date and
 * ScheduleAbsence source.
 */
package com.ralmelor.dc.adapter.fingerprints

import com.ralmelor.dc.business.staff.schedule.ScheduleAbsence

data class StaffAbsenceItem(val id: Long,
                            override val date: Long,
                            val fromTo: String,
                            val reason: String,
                            val absence: ScheduleAbsence
): BaseStaffSchedule(date)
