package com.ralmelor.bc.ui.screens.childcare.admin.teachers.edit

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

/**
 * Provides the creation and edition preview view models, in that order, as the data this
 * DCThemingPreviewDataProvider subclass supplies.
 */
class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareTeacherEditViewModel>() {
    override fun data() = listOf(
        PreviewChildcareTeacherCreationViewModel(),
        PreviewChildcareTeacherEditionViewModel(),
    )
}
