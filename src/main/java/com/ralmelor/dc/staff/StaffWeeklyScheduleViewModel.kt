/*
 * Loads one staff member's weekly schedule and turns it into a flat list of header, entry, absence
 * and placeholder items for Monday to Friday, published through a StateFlow. A shared calendar
 * anchors the displayed week. moveToday, next and previous move it, restart the fetch and refresh
 * the header date, while refresh only refetches. Each fetch cancels the previous job and asks
 * StaffActions for the schedule. It then merges regular entries with their exceptions and walks
 * the five weekdays on a copy of the calendar, attaching rooms and absences and sorting each day.
 * Errors are only logged.
 */
package com.ralmelor.dc.staff

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.repository.http.HttpError
import com.ralmelor.bc.repository.http.HttpGlobalError
import com.ralmelor.bc.repository.http.HttpRalmelorError
import com.ralmelor.dc.adapter.fingerprints.BaseStaffSchedule
import com.ralmelor.dc.adapter.fingerprints.StaffAbsenceItem
import com.ralmelor.dc.adapter.fingerprints.StaffNoSchedule
import com.ralmelor.dc.adapter.fingerprints.StaffScheduleDay
import com.ralmelor.dc.adapter.items.HeaderDate
import com.ralmelor.dc.adapter.items.Item
import com.ralmelor.dc.business.staff.schedule.StaffActions
import com.ralmelor.dc.business.staff.schedule.StaffScheduleTimeEntry
import com.ralmelor.dc.business.staff.schedule.toTimeInMillis
import com.ralmelor.dc.extensions.copy
import com.ralmelor.dc.extensions.format
import com.ralmelor.dc.extensions.isNull
import com.ralmelor.dc.extensions.isSameDate
import com.ralmelor.dc.extensions.isToday
import com.ralmelor.dc.extensions.toCalendar
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StaffWeeklyScheduleViewModel @Inject constructor() : ViewModel() {

    /**
     * Anchor date of the displayed week. It is lateinit because init assigns it through moveToday
     * before any fetch reads it, so that call must stay first.
     */
    private lateinit var calendar: Calendar

    private val formatScheduleWeekPeriodUseCase = FormatScheduleWeekPeriodUseCase()

    private val _uiState = MutableStateFlow(WeeklyScheduleUiState())
    val uiState: StateFlow<WeeklyScheduleUiState> = _uiState.asStateFlow()

    /**
     * Read once at construction; when it is null, every fetch returns without touching the state.
     */
    private val user = BCUser.getActiveUser()

    /**
     * Holds the running fetch so that a new request can cancel it, letting only the latest week's
     * result reach the state.
     */
    private var fetchJob: Job? = null

    init {
        moveToday()
    }

    private fun fetchStaffSchedule() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            if (user == null)
                return@launch

            val staffId = user.staffId
            // Works on a copy so that walking from Monday to Friday below never moves the shared
            // calendar; the copy is set to Monday of the calendar's current week.
            val currentCalendar = calendar.copy()
            currentCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)

            // Network request
            val response = StaffActions.getSchedule(
                staffId,
                calendar.format("yyyy-MM-dd")
            )
            // Drops the response if a newer fetch cancelled this job while the request ran, so a
            // stale week cannot overwrite the state.
            ensureActive()

            if (response.getOrNull() != null) {
                response.getOrNull().let {
                    // On change, ui state will be updated one or multiple times
                    // First update clears the displayed items
                    val items = mutableListOf<Item>()

                    _uiState.update {
                        it.copy(items = items)
                    }

                    // Collects the regular entries after their exceptions are applied, plus the
                    // standalone exceptions; this list feeds the per-day matching below.
                    val localRegular = mutableListOf<StaffScheduleTimeEntry>()
                    it?.regular?.forEach { entry ->
                        var permanentDate: StaffScheduleTimeEntry? = entry
                        // apply the exceptions that replace or delete this regular entry
                        it?.exceptions?.filter { except ->
                            except.deleteRegularId == entry.id
                        }
                            ?.forEach {
                                // check deletion
                                permanentDate = if (it.roomId == 0L &&
                                    it.timeStart == 0 &&
                                    it.timeEnd == 0
                                ) {
                                    // An exception with room 0 and both times 0 removes the
                                    // regular entry for this week.
                                    null
                                } else {

                                    // Exceptions are applied in order, so when several target the
                                    // same entry the last one with a date wins; one without a date
                                    // keeps the current value, including null after a deletion.
                                    if (it.date != null) {
                                        entry.copy(
                                            date = it.date,
                                            dayOfWeek = it.dayOfWeek,
                                            timeStart = it.timeStart,
                                            timeEnd = it.timeEnd,
                                            roomId = it.roomId
                                        )
                                    } else {
                                        permanentDate
                                    }
                                }
                            }
                        permanentDate?.let { permanent ->
                            localRegular.add(
                                permanent
                            )

                        }
                    }
                    // Add all exceptions that are not date update only
                    it?.exceptions?.filter { except ->
                        except.deleteRegularId.isNull()
                    }?.forEach { entry ->
                        localRegular.add(
                            StaffScheduleTimeEntry(
                                entry.id,
                                entry.staffId,
                                entry.date,
                                timeStart = entry.timeStart,
                                timeEnd = entry.timeEnd,
                                roomId = entry.roomId
                            )
                        )
                    }
                    // Day numbers here run from 1 for Monday to 5 for Friday and are compared with
                    // dayOfWeek, not with Calendar's constants, where Monday is 2.
                    for (i in 1..5) { // monday - friday 1 - 5
                        items.add(
                            HeaderDate(
                                currentCalendar.timeInMillis,
                                currentCalendar.format("EEE, MMM d"),
                            )
                        )
                        // An entry belongs to the day if its weekday number matches or its parsed
                        // date falls on the same date. With i = 3 the day is Wednesday, so an
                        // entry with dayOfWeek 3 or one dated that Wednesday is shown.
                        val entries = localRegular.filter { schedule ->
                            schedule.dayOfWeek == i || schedule.parseDate().let { date ->
                                date != null && date isSameDate currentCalendar.timeInMillis
                            }
                        }
                        val scheduleDay = mutableListOf<BaseStaffSchedule>()
                        entries.forEach { timeEntry ->
                            val room = it?.classrooms?.firstOrNull { r ->
                                r.id == timeEntry.roomId
                            }
                            // The start time is set on a copy of the day so that it can serve as
                            // the sort key; seconds and milliseconds stay as copied from the
                            // calendar.
                            val cal = currentCalendar.copy()
                            cal.set(Calendar.HOUR_OF_DAY, timeEntry.getTimeStartHours())
                            cal.set(Calendar.MINUTE, timeEntry.getTimeStartMinutes())
                            // The stored entry gets the day's start as its date, written in local
                            // time with Z as literal text.
                            scheduleDay.add(
                                StaffScheduleDay(
                                    timeEntry.id.toString(),
                                    cal.timeInMillis,
                                    timeEntry.formatStartEndTime(),
                                    room?.name ?: "",
                                    timeEntry.copy(
                                        date = cal.format("yyyy-MM-dd'T'HH:mm:ss'Z'")
                                    )
                                )
                            )
                        }
                        // handle schedule absences
                        it?.absences?.filter { absence ->
                            val from: Long? = absence.fromDate?.toTimeInMillis()
                            val until: Long? = absence.untilDate?.toTimeInMillis()
                            // Missing bounds count as 0, so the range check passes only when until
                            // is present and not before this day's millis, which keeps the
                            // calendar's creation time of day. Timed absences also match when
                            // either bound lands on this day.
                            val dateInMillis = currentCalendar.timeInMillis
                            // TIME AWAY check
                            (absence.withTime == true && (
                                    (from != null && from isSameDate dateInMillis) ||
                                            (until != null && until isSameDate dateInMillis)
                                    )) ||
                                    // date range check
                                    ((from ?: 0) <= dateInMillis && dateInMillis <= (until ?: 0))
                        }?.forEach {
                            // An absence sorts by its start time when it has one, otherwise by the
                            // current day's millis.
                            val from = it.fromDate?.toTimeInMillis()?.toCalendar()
                            it.untilDate?.toTimeInMillis()?.toCalendar()
                            // the absence is shown among the day's entries
                            scheduleDay.add(StaffAbsenceItem(
                                it.id!!,
                                from?.timeInMillis ?: currentCalendar.timeInMillis,
                                it.formatFromTo(),
                                it.reasonDesc ?: "",
                                it
                            ))
                        }
                        items.addAll(scheduleDay.sortedBy {
                            it.date
                        })

                        // A day with neither entries nor absences gets a placeholder after its
                        // header.
                        if (scheduleDay.isEmpty()) {
                            items.add(StaffNoSchedule)
                        }
                        // Advances the copy so that the next iteration builds the following
                        // weekday.
                        currentCalendar.add(Calendar.DAY_OF_MONTH, 1)
                    }

                    // Update with all changes when everything is prepared
                    _uiState.update {
                        it.copy(
                            items = items
                        )
                    }
                    Log.d("StaffWeeklySchedule", "success get staff schedule $it")
                }
            } else if (response is HttpError) {
                // On failure only a log line is written, and the items from the last successful
                // fetch stay in the state.
                if (response is HttpGlobalError) {
                    Log.d("StaffWeeklySchedule", "error get staff schedule: ${response.error.message}")
                    response.error.printStackTrace()
                } else if (response is HttpRalmelorError) {
                    Log.d("StaffWeeklySchedule", "error get staff schedule: ${response.message}")
                }
            }
        }
    }

    /**
     * Resets the anchor to now; init also calls this.
     */
    fun moveToday() {
        calendar = Calendar.getInstance()
        fetchStaffSchedule()
        updateDateState()
    }

    /**
     * Refetches the current week without changing the header date.
     */
    fun refresh() {
        fetchStaffSchedule()
    }

    /**
     * Shifts the anchor by one week. The fetch starts before the header update, and both read the
     * shifted calendar.
     */
    fun next() {
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        fetchStaffSchedule()
        updateDateState()
    }

    fun previous() {
        calendar.add(Calendar.WEEK_OF_YEAR, -1)
        fetchStaffSchedule()
        updateDateState()
    }

    /**
     * The header fields derive from the shared calendar, so this must run after it moves.
     */
    private fun updateDateState() {
        _uiState.update { state ->
            state.copy(
                isToday = calendar.isToday(),
                formattedDate = formatDate()
            )
        }

    }

    private fun formatDate(): String {
        return formatScheduleWeekPeriodUseCase(calendar)
    }
}
