/*
 * Supplies enrollment view models to themed previews; data() returns an empty list, so no
 * instances are provided.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.enrollment.tablet

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider :
    DCThemingPreviewDataProvider<IChildcareAdminEnrollmentViewModel>() {
    override fun data(): List<IChildcareAdminEnrollmentViewModel> {
        return listOf()
    }
}
