package com.ralmelor.dc.business.staff.schedule

import com.google.gson.annotations.SerializedName
import com.ralmelor.dc.extensions.DATE_FORMAT_
import com.ralmelor.dc.extensions.TIME_FORMAT
import com.ralmelor.dc.extensions.formatDate

/**
 * Time away of a staff member from fromDate to untilDate (server dates); withTime marks an
 * absence of some hours rather than whole days.
 */
data class ScheduleAbsence(
    @SerializedName("id") val id: Long?,
    @SerializedName("fromDate") val fromDate: String?,
    @SerializedName("untilDate") val untilDate: String?,
    @SerializedName("withTime") val withTime: Boolean?,
    @SerializedName("reasonDesc") val reasonDesc: String?
) {
    /**
     * "09:00 AM - 11:00 AM" for a timed absence, "May 06 - May 08" for whole days; an end that
     * is missing or unreadable leaves only the start.
     */
    fun formatFromTo(): String {
        val pattern = if (withTime == true) TIME_FORMAT else DATE_FORMAT_
        val from = runCatching { fromDate?.toTimeInMillis() }.getOrNull()
        val until = runCatching { untilDate?.toTimeInMillis() }.getOrNull()
        return listOfNotNull(from, until)
            .map { it.formatDate(pattern) }
            .joinToString(" - ")
    }
}
