package com.ralmelor.dc.staff.schedule.request_change

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpOk
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.bc.utils.BCDateUtils
import com.ralmelor.dc.business.staff.schedule.ScheduleRequestToChange
import com.ralmelor.dc.business.staff.schedule.StaffActions
import com.ralmelor.dc.business.staff.schedule.StaffScheduleTimeEntry
import com.ralmelor.dc.staff.schedule.RequestStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Asks for a change to one schedule entry (new from and to times) or for its removal. The entry
 * comes from the fragment arguments; times are HHMM integers, as in StaffScheduleTimeEntry.
 */
@HiltViewModel
class RequestChangeToScheduleViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val entry: StaffScheduleTimeEntry? =
        savedStateHandle[RequestChangeToScheduleBottomSheetDialogFragment.KEY_REQUEST_CHANGE_TO_SCHEDULE]

    private val _uiState = MutableStateFlow(RequestChangeToScheduleUiState())
    val uiState: StateFlow<RequestChangeToScheduleUiState> = _uiState.asStateFlow()

    private val request = ScheduleRequestToChange()

    // Same display format and zone as the time-off request.
    private val localDateFormat: SimpleDateFormat = SimpleDateFormat("EEE, MMMM d", Locale.getDefault())
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    init {
        request.type = "CHANGE"
        request.status = RequestStatus.SUBMITTED.value
        request.staffId = BCUser.getActiveUser()?.staffId
        entry?.let { current ->
            // An entry with a date is an exception of that day; one without is a regular entry.
            if (current.date != null) request.exceptionEntryId = current.id else request.rhId = current.id
            request.rhDate = current.date
            request.startDate = current.date
            request.endDate = current.date
            val from = current.timeStart ?: 1200
            val to = current.timeEnd ?: 1300
            _uiState.update {
                it.copy(
                    dateFormatted = current.parseDate()?.let { date -> localDateFormat.format(date) },
                    from = from,
                    to = to,
                    fromFormatted = BCDateUtils.formatTime(from / 100, from % 100),
                    toFormatted = BCDateUtils.formatTime(to / 100, to % 100),
                )
            }
        }
    }

    fun onFromChanged(hour: Int, minute: Int) {
        _uiState.update {
            val from = hour * 100 + minute
            it.copy(from = from, fromFormatted = BCDateUtils.formatTime(hour, minute), isFromToErrorVisible = from >= it.to)
        }
    }

    fun onToChanged(hour: Int, minute: Int) {
        _uiState.update {
            val to = hour * 100 + minute
            it.copy(to = to, toFormatted = BCDateUtils.formatTime(hour, minute), isFromToErrorVisible = it.from >= to)
        }
    }

    /**
     * Asks for the entry to be removed instead of changed.
     */
    fun requestRemoval() {
        request.type = "REMOVAL"
        send()
    }

    /**
     * Nothing is sent while the start is not before the end.
     */
    fun submit() {
        val state = _uiState.value
        if (state.from >= state.to) {
            _uiState.update { it.copy(isFromToErrorVisible = true) }
            return
        }
        request.type = "CHANGE"
        request.startTime = state.from
        request.endTime = state.to
        send()
    }

    private fun send() {
        viewModelScope.launch {
            when (val result = StaffActions.requestChange(request)) {
                is HttpOk -> _uiState.update { it.copy(isSubmitted = true) }
                is HttpRalmelorError -> _uiState.update { it.copy(error = result.message.description) }
                is HttpGlobalError -> _uiState.update { it.copy(error = result.error.message) }
            }
        }
    }

    fun onErrorShown() {
        // Clears the error so it is shown only once.
        _uiState.update { it.copy(error = null) }
    }
}
