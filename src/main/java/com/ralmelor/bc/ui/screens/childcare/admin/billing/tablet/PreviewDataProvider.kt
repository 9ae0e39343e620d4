/*
 * Supplies billing view models to themed previews; the returned list is empty, so it provides
 * none.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingViewModel>() {
    override fun data(): List<IChildcareAdminBillingViewModel> {
        return listOf()
    }
}
