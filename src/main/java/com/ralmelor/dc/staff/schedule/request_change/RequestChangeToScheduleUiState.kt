/*
 * Immutable screen state for requesting a schedule change: the date, the from and to values with
 * their text, the submission flag and errors.
 */
package com.ralmelor.dc.staff.schedule.request_change

data class RequestChangeToScheduleUiState(
    val dateFormatted: String? = null,
    val from: Int = 1200,
    val to: Int = 1300,
    val fromFormatted: String? = null,
    val toFormatted: String? = null,
    val isSubmitted: Boolean = false,
    val isFromToErrorVisible: Boolean = false,
    val error: String? = null,
)
