/*
 * Collects the inputs for recording a kid's absence and submits them through the injected use
 * case. Two date pickers and a note holder keep the form state. addAbsence reads that state on the
 * view model's coroutine scope, turns each picked date into a GMT calendar date and picks a
 * childcare id. It passes these to the use case, shows an error toast if that fails, and invokes
 * close only when the result is true.
 */
package com.ralmelor.bc.ui.screens.home

import android.content.Context
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralmelor.bc.R
import com.ralmelor.bc.business.childcares.children.AddAbsenceUseCase
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.theme.components.IToastHandler
import com.ralmelor.bc.utils.MyContextWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class AddAbsenceViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val doAddAbsence: AddAbsenceUseCase,
    private val toast: IToastHandler
) : ViewModel() {

    /**
     * Built lazily, so the wrapped context is only created the first time the error message is
     * needed.
     */
    private val context: Context by lazy {
        MyContextWrapper.wrap(applicationContext)
    }
    val note = TextFieldValueHolder()

    @OptIn(ExperimentalMaterial3Api::class)
    val from: DatePickerState = DatePickerState(
        initialSelectedDateMillis = ZonedDateTime.now().toInstant().toEpochMilli(),
        initialDisplayedMonthMillis = ZonedDateTime.now().toInstant().toEpochMilli(),
        yearRange = DatePickerDefaults.YearRange,
        initialDisplayMode = DisplayMode.Picker,
        locale = Locale.getDefault()
    )

    /**
     * Starts one day after the from picker, so an untouched form covers today through tomorrow.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    val to: DatePickerState = DatePickerState(
        initialSelectedDateMillis = ZonedDateTime.now().plusDays(1).toInstant().toEpochMilli(),
        initialDisplayedMonthMillis = ZonedDateTime.now().plusDays(1).toInstant().toEpochMilli(),
        yearRange = DatePickerDefaults.YearRange,
        initialDisplayMode = DisplayMode.Picker,
        locale = Locale.getDefault()
    )

    @OptIn(ExperimentalMaterial3Api::class)
    fun addAbsence(
        close: () -> Unit
    ) {
        viewModelScope.launch {
            // A classroom id of 0 falls back to the active user's childcare id when one exists;
            // otherwise the classroom id is passed, even if it is 0. A cleared picker yields null,
            // which becomes epoch millis 0 and so the date 1970-01-01.
            val success = doAddAbsence(
                if (HomeActivity.classroomSelectedCCid == 0L && BCUser.getActiveUser().childCare != null)
                    BCUser.getActiveUser().childCare.ccId else HomeActivity.classroomSelectedCCid,
                BCKid.getActiveKid().kidId,
                ZonedDateTime.ofInstant(Instant.ofEpochMilli(from.selectedDateMillis ?: 0L), ZoneId.of("GMT")).toLocalDate(),
                ZonedDateTime.ofInstant(Instant.ofEpochMilli(to.selectedDateMillis ?: 0L), ZoneId.of("GMT")).toLocalDate(),
                note.text.value.text
            ).manageErrors {
                toast.error(context.getString(R.string.home_add_absence_error))
            }
            // The screen closes only on success; after a failure it stays open with its entered
            // values.
            if (success) {
                close.invoke()
            }
        }
    }
}
