/*
 * Supplies attendance view models to themed previews; it returns an empty list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.attendance.tablet

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

internal class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminAttendanceViewModel>() {
    override fun data(): List<IChildcareAdminAttendanceViewModel> = listOf()
}
