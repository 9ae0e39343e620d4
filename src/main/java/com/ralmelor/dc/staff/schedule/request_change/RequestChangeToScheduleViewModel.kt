/*
 * Holds the state of the sheet that asks for a schedule entry's times to change or for the entry
 * to be removed. The entry is read once from saved state, and init seeds from, to and their labels
 * from it. The two change handlers keep isFromToErrorVisible in step with the pair. submit or
 * requestRemoval builds a ScheduleRequestToChange and sends it through StaffActions.requestChange.
 * The outcome lands in uiState as isSubmitted or as an error message, which the screen clears with
 * onErrorShown.
 */
package com.ralmelor.dc.staff.schedule.request_change

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.repository.http.HttpResult
import com.ralmelor.bc.utils.BCDateUtils
import com.ralmelor.dc.business.staff.schedule.ScheduleRequestToChange
import com.ralmelor.dc.business.staff.schedule.StaffActions
import com.ralmelor.dc.business.staff.schedule.StaffScheduleTimeEntry
import com.ralmelor.dc.extensions.DATE_FORMAT
import com.ralmelor.dc.extensions.formatDate

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Asks for new from/to times of one schedule entry, or for its removal. The entry comes in the
 * sheet's arguments under KEY_REQUEST_CHANGE_TO_SCHEDULE; times are HHMM integers, as in the
 * schedule.
 */
class RequestChangeToScheduleViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Null when the arguments lack the key; staffId then falls back to the active user, and the
     * dates and exception id go out as null.
     */
    private val entry: StaffScheduleTimeEntry? =
        savedStateHandle[RequestChangeToScheduleBottomSheetDialogFragment.KEY_REQUEST_CHANGE_TO_SCHEDULE]

    private val _uiState = MutableStateFlow(RequestChangeToScheduleUiState())
    val uiState: StateFlow<RequestChangeToScheduleUiState> = _uiState.asStateFlow()

    init {
        _uiState.update {
            // With no entry, the default state's from and to are kept, and their labels are still
            // formatted from them.
            val from = entry?.timeStart ?: it.from
            val to = entry?.timeEnd ?: it.to
            it.copy(
                dateFormatted = entry?.parseDate()?.formatDate(DATE_FORMAT),
                from = from,
                to = to,
                fromFormatted = formatTime(from),
                toFormatted = formatTime(to)
            )
        }
    }

    fun onFromChanged(hour: Int, minute: Int) {
        // Packs the picker's hour and minute as HHMM, so 13:45 becomes 1345 and a plain integer
        // comparison orders times within a day.
        val from = hour * 100 + minute
        _uiState.update {
            // from >= to also flags equal times, e.g. 900 and 900, as an error.
            it.copy(from = from, fromFormatted = formatTime(from), isFromToErrorVisible = from >= it.to)
        }
    }

    fun onToChanged(hour: Int, minute: Int) {
        val to = hour * 100 + minute
        _uiState.update {
            it.copy(to = to, toFormatted = formatTime(to), isFromToErrorVisible = it.from >= to)
        }
    }

    /**
     * Refused while from is not before to: the error under the times is shown instead.
     */
    fun submit() {
        val state = _uiState.value
        if (state.from >= state.to) {
            _uiState.update { it.copy(isFromToErrorVisible = true) }
            return
        }
        send(state.from, state.to)
    }

    /**
     * Asks for the entry to be taken off the schedule: times 0 to 0, the schedule's own mark of a
     * deleted entry.
     */
    fun requestRemoval() {
        send(0, 0)
    }

    fun onErrorShown() {
        _uiState.update { it.copy(error = null) }
    }

    private fun send(startTime: Int, endTime: Int) {
        // Both dates are the entry's own day, so a request never spans days; type is "CHANGE" for
        // a removal too.
        val request = ScheduleRequestToChange(
            type = "CHANGE",
            staffId = entry?.staffId ?: BCUser.getActiveUser()?.staffId,
            exceptionEntryId = entry?.id,
            startDate = entry?.date,
            endDate = entry?.date,
            startTime = startTime,
            endTime = endTime
        )
        // Runs in viewModelScope, so the call is cancelled if the view model is cleared before the
        // reply.
        viewModelScope.launch {
            when (val result = StaffActions.requestChange(request)) {
                is HttpOk -> _uiState.update { it.copy(isSubmitted = true) }
                is HttpError -> handleError(result)
            }
        }
    }

    /**
     * A HttpRalmelorError shows its description, or its label when there is none; any other result
     * leaves the state untouched.
     */
    private fun handleError(result: HttpResult<Any>) {
        when (result) {
            is HttpRalmelorError -> _uiState.update { it.copy(error = result.message.description ?: result.message.label) }
            is HttpGlobalError -> _uiState.update { it.copy(error = result.error.message) }
            else -> {}
        }
    }

    /**
     * Splits HHMM back apart: 930 gives hour 9 and minute 30.
     */
    private fun formatTime(time: Int): String = BCDateUtils.formatTime(time / 100, time % 100)
}
