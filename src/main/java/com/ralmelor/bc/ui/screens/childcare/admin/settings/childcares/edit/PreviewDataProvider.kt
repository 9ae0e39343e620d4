/*
 * Supplies a single preview view model, an anonymous subclass of the abstract preview class, to
 * the themed preview provider.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.settings.childcares.edit

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IAdminChildcareEditViewModel>() {
    override fun data(): List<IAdminChildcareEditViewModel> {
        return listOf(
            object : PreviewAdminChildcareEditViewModel() {}
        )
    }
}
