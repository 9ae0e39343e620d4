/*
 * Abstract preview base for the attendance view model, fixing the language to "fr" and the
 * childcare id to 1 on top of the shared admin layout preview.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.screens.childcare.admin.APreviewChildcareAdminLayoutViewModel

internal abstract class PreviewChildcareAdminAttendanceViewModel : APreviewChildcareAdminLayoutViewModel(), IChildcareAdminAttendanceViewModel {
    override val language: State<String> = mutableStateOf("fr")
    override val childcareId: Long = 1L
}
