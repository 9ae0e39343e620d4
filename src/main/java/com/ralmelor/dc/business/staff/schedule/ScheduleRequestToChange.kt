/*
 * Mutable request to change a staff schedule; StaffActions sends it as a PUT body and parses lists
 * of it back.
 */
package com.ralmelor.dc.business.staff.schedule

/**
 * Every field defaults to null, so callers set only what they know.
 */
data class ScheduleRequestToChange(
    var ccid: Int? = null,
    var endDate: String? = null,
    var endTime: Int? = null,
    var exceptionEntryId: Long? = null,
    var id: Long? = null,
    var note: String? = null,
    var reasonDesc: String? = null,
    var rhDate: String? = null,
    var rhId: Long? = null,
    var staffId: Long? = null,
    var startDate: String? = null,
    var startTime: Int? = null,
    var status: String? = null,
    var type: String? = null
)
