/*
 * Gson-mapped result of StaffActions.getSchedule: one staff member's regular and exception time
 * entries, absences and classrooms, any of which may be null.
 */
package com.ralmelor.dc.business.staff.schedule

import com.google.gson.annotations.SerializedName

data class StaffSchedule(
    @SerializedName("staffId") val staffId: Long?,
    @SerializedName("regular") val regular: List<StaffScheduleTimeEntry>?,
    @SerializedName("exceptions") var exceptions: List<StaffScheduleTimeEntry>?,
    @SerializedName("absences") val absences: List<ScheduleAbsence>?,
    @SerializedName("classrooms") val classrooms: List<Classroom>?
)
