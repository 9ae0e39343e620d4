/*
 * Holds the form state for recording a child's absence and submits it. Compose screens read and
 * write the public state holders directly. reset() restores the defaults: today through tomorrow,
 * all day, starting at the current hour. addAbsence validates the dates and, for a partial day,
 * the times, writing a localized message into dateError and stopping on failure. Otherwise it
 * calls the injected use case on viewModelScope and invokes the close callback only when
 * manageErrors returns true.
 */
package com.ralmelor.bc.ui.screens.roomsmanagement.home

import android.content.Context

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.children.AddAbsenceUseCase
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.dao.Result
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

@OptIn(ExperimentalMaterial3Api::class)
@HiltViewModel
class AddAbsenceViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val doAddAbsence: AddAbsenceUseCase,
    private val toast: IToastHandler,
) : ViewModel() {
    /**
     * Re-wrapped on every access, so strings resolve through MyContextWrapper rather than the raw
     * application context.
     */
    private val context: Context
        get() = MyContextWrapper.wrap(applicationContext)
    val note = TextFieldValueHolder()
    /**
     * Holds the validation message shown to the user, with null meaning no error; both reset and
     * each addAbsence call clear it first.
     */
    val dateError: MutableState<String?> = mutableStateOf<String?>(null)

    val allDay = mutableStateOf(true)
    val startHour = mutableStateOf(ZonedDateTime.now().hour)
    val startMinute = mutableStateOf(0)
    /**
     * Defaults to one hour after the current hour, wrapping past midnight, so at 23 it becomes 0.
     */
    val endHour = mutableStateOf((ZonedDateTime.now().hour + 1) % 24)
    val endMinute = mutableStateOf(0)

    /**
     * Dates are stored as millis at GMT midnight of the local date, matching the UTC-based millis
     * the Material3 picker works in, so the picker shows today's local date; addAbsence reads them
     * back in GMT to recover the same LocalDate.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val from = DatePickerState(
        locale = Locale.getDefault(),
        initialSelectedDateMillis = LocalDate.now().atStartOfDay(ZoneId.of("GMT")).toInstant().toEpochMilli(),
        initialDisplayedMonthMillis = LocalDate.now().atStartOfDay(ZoneId.of("GMT")).toInstant().toEpochMilli(),
        yearRange = DatePickerDefaults.YearRange,
        initialDisplayMode = DisplayMode.Picker
    )

    /**
     * Defaults to tomorrow, so the initial range spans two dates.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val to = DatePickerState(
        locale = Locale.getDefault(),
        initialSelectedDateMillis = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.of("GMT")).toInstant().toEpochMilli(),
        initialDisplayedMonthMillis = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.of("GMT")).toInstant().toEpochMilli(),
        yearRange = DatePickerDefaults.YearRange,
        initialDisplayMode = DisplayMode.Picker
    )

    /**
     * Recomputes every default from the current time, so a reused ViewModel does not keep the day
     * it was created on.
     */
    fun reset() {
        dateError.value = null
        allDay.value = true
        val now = ZonedDateTime.now()
        val tmrw = now.plusDays(1)
        from.selectedDateMillis = now.toLocalDate().atStartOfDay(ZoneId.of("GMT")).toInstant().toEpochMilli()
        to.selectedDateMillis = tmrw.toLocalDate().atStartOfDay(ZoneId.of("GMT")).toInstant().toEpochMilli()
        startHour.value = now.hour
        startMinute.value = 0
        endHour.value = (now.hour + 1) % 24
        endMinute.value = 0
        note.text.value = TextFieldValue("")
    }

    fun addAbsence(close: () -> Unit) {
        dateError.value = null
        // A cleared picker (null) falls back to epoch 0, which reads as 1970-01-01 in GMT.
        val fromDate: LocalDate = ZonedDateTime.ofInstant(
            Instant.ofEpochMilli(
                from.selectedDateMillis ?: 0L
            ), ZoneId.of("GMT")
        ).toLocalDate()
        // For a partial-day absence the end picker is ignored and the absence covers only the
        // start date.
        val toDate: LocalDate = if (allDay.value) {
            ZonedDateTime.ofInstant(
                Instant.ofEpochMilli(
                    to.selectedDateMillis ?: 0L
                ), ZoneId.of("GMT")
            ).toLocalDate()
        } else {
            fromDate
        }
        // Equal dates pass, so from and to both set to today is accepted.
        if (toDate < fromDate) {
            dateError.value =
                context.getString(R.string.common_end_date_after_start_date)
            return
        }
        // Times are compared and sent as HHMM values (hour * 100 + minute)
        if (!allDay.value && (startHour.value * 100 + startMinute.value) > (endHour.value * 100 + endMinute.value)) {
            dateError.value = context.getString(R.string.StartTimeBeforeEndTime)
            return
        }
        // Validation has passed by here; the use case runs asynchronously and close is deferred
        // until it returns.
        viewModelScope.launch {
            // The child-care id is the selected classroom's, except when that is 0 and the active
            // user has a child care, which is used instead; times go only for partial days, e.g.
            // 9:30 becomes 930.
            val result: Result<Unit> = doAddAbsence(
                if (HomeActivity.classroomSelectedCCid == 0L && BCUser.getActiveUser().childCare != null) BCUser.getActiveUser().childCare.ccId else HomeActivity.classroomSelectedCCid,
                BCKid.getActiveKid().kidId,
                HomeActivity.classroomSelectedId,
                ZonedDateTime.ofInstant(
                    Instant.ofEpochMilli(
                        from.selectedDateMillis ?: 0L
                    ), ZoneId.of("GMT")
                ).toLocalDate(),
                toDate,
                note.text.value.text,
                !allDay.value,
                if (!allDay.value) (startHour.value * 100 + startMinute.value).toLong() else null,
                if (!allDay.value) (endHour.value * 100 + endMinute.value).toLong() else null,
            )
            // The lambda shows an error toast; close runs only when manageErrors returns true.
            if (result.manageErrors {
                    toast.error(context.getString(R.string.home_add_absence_error))
                }) {
                close()
            }
        }
    }
}
