/*
 * Holds the immutable screen state for a time-off request. Reason options come from the active
 * user's staff settings when present, and otherwise from the DefaultReason values.
 */
package com.ralmelor.dc.staff.schedule.request_time_off

import com.ralmelor.bc.core.BCUser
import com.ralmelor.dc.staff.schedule.request_change.DefaultReason

data class RequestTimeOffUiState(
    val dateStart: Long? = null,
    val dateEnd: Long? = null,
    val dateStartFormatted: String? = null,
    val dateEndFormatted: String? = null,
    val note: String? = null,
    val error: String? = null,
    val isSubmitted: Boolean = false,
    val reason: String? = null,
    val reasons: List<String> = initializeReasons(),
) {

    companion object {
        private fun initializeReasons(): List<String> {
            // Empty strings are dropped. A missing user, settings object or "AbsenceReasons" array
            // gives null and so the defaults, but an empty array keeps an empty list.
            val reasons =
                BCUser.getActiveUser()?.childCare?.settingsStaff?.optJSONArray("AbsenceReasons")?.let { reasons ->
                    (0 until reasons.length())
                        .map { index -> reasons.optString(index) }
                        .filter { it.isNotEmpty() }
                }
            return reasons
                ?: DefaultReason.values().map(DefaultReason::value)
        }
    }

}
