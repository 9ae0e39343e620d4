/*
 * Drives the time-off request screen: each user event updates both a mutable
 * ScheduleRequestToChange, later sent to the server, and the StateFlow the UI observes. Dates
 * arrive as UTC milliseconds and are formatted twice, once in the server pattern and once for
 * display. submit sends the request on viewModelScope and records success or an error message, and
 * onErrorShown clears that message after display.
 */
package com.ralmelor.dc.staff.schedule.request_time_off

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.android.material.datepicker.MaterialDatePicker
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.dc.business.staff.schedule.ScheduleRequestToChange
import com.ralmelor.dc.business.staff.schedule.StaffActions

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RequestTimeOffViewModel @Inject constructor() : ViewModel()  {

    private val user = BCUser.getActiveUser()

    /**
     * The first reason is preselected; with an empty reasons list it stays null.
     */
    private val _uiState = MutableStateFlow(RequestTimeOffUiState().let { it.copy(reason = it.reasons.firstOrNull()) })
    val uiState: StateFlow<RequestTimeOffUiState> = _uiState.asStateFlow()

    private val scheduleRequestToChange = ScheduleRequestToChange()
    /**
     * Today at UTC midnight in milliseconds, the same form in which the date picker reports
     * selections.
     */
    private val now= MaterialDatePicker.todayInUtcMilliseconds()

    /**
     * Both formats pin UTC because picker values are UTC midnights; in a UTC-5 zone midnight would
     * format as 19:00 on the previous day.
     */
    private val serverDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
    private val localDateFormat: SimpleDateFormat = SimpleDateFormat("EEE, MMMM d", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /**
     * Start and end both default to the user's current day, as the date picker gives a day.
     */
    init {
        scheduleRequestToChange.type = "TIME_OFF"
        scheduleRequestToChange.staffId = user.staffId
        scheduleRequestToChange.reasonDesc = _uiState.value.reason
        scheduleRequestToChange.startDate = serverDateFormat.format(now)
        scheduleRequestToChange.endDate = serverDateFormat.format(now)
        _uiState.update {
            it.copy(
                dateStart = now,
                dateEnd = now,
                dateStartFormatted = localDateFormat.format(now),
                dateEndFormatted = localDateFormat.format(now),
            )
        }
    }

    fun onStartDateChanged(startDate: Long) {
        // Only the start side changes; the end date and its formatted text keep their current
        // values.
        scheduleRequestToChange.startDate = serverDateFormat.format(startDate)
        _uiState.update {
            it.copy(
                dateStart = startDate,
                dateStartFormatted = localDateFormat.format(startDate)
            )
        }
    }

    fun onEndDateChanged(endDate: Long) {
        scheduleRequestToChange.endDate = serverDateFormat.format(endDate)
        _uiState.update {
            it.copy(
                dateEnd = endDate,
                dateEndFormatted = localDateFormat.format(endDate)
            )
        }
    }

    /**
     * position indexes the current reasons list, so an out-of-range value throws
     * IndexOutOfBoundsException; the same string goes to both the request and the state.
     */
    fun onReasonChanged(position: Int) {
        _uiState.value.reasons[position].let { reason ->
            scheduleRequestToChange.reasonDesc = reason
            _uiState.update {
                it.copy(
                    reason = reason
                )
            }
        }

    }

    /**
     * A null note is stored as is on both the request and the state.
     */
    fun onNoteChanged(note: String?) {
        scheduleRequestToChange.note = note
        _uiState.update {
            it.copy(
                note = note
            )
        }
    }

    /**
     * Each call launches a new send of the current request object; isSubmitted is set only on
     * HttpOk and nothing here resets it.
     */
    fun submit() {
        viewModelScope.launch {
            when (val result = StaffActions.requestChange(scheduleRequestToChange)) {
                is HttpOk -> _uiState.update {
                    it.copy(
                        isSubmitted = true
                    )
                }
                is HttpError -> handleError(result)
            }
        }
    }

    /**
     * Only HttpRalmelorError and HttpGlobalError set error text; any other result leaves the state
     * unchanged.
     */
    private fun handleError(result: HttpResult<Any>) {
        when (result) {
            is HttpRalmelorError -> _uiState.update { it.copy(error = result.message.description) }
            is HttpGlobalError -> _uiState.update { it.copy(error = result.error.message) }
            else -> {}
        }
    }

    /**
     * Clearing error to null lets a later identical message reach collectors, since StateFlow
     * skips values equal to the current one.
     */
    fun onErrorShown() {
        _uiState.update { it.copy(error = null) }
    }
}
