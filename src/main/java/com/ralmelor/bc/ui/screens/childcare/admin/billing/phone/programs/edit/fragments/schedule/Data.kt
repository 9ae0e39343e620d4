/*
 * Formats a nullable time picker's hour as text, dropping its minutes by rebuilding the time at
 * minute zero before delegating.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.fragments.schedule

import android.content.Context
import androidx.compose.material3.TimePickerState
import com.ralmelor.bc.ui.formatHour
import org.threeten.bp.LocalTime

fun TimePickerState?.formatHour(context: Context): String =
    formatHour(
        this?.let { LocalTime.of(it.hour, 0) },
        context
    )
