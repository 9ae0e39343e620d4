/*
 * Supplies enrollment view models to themed previews; data() returns an empty list, so no preview
 * instances come from here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEnrollOnlinePaymentViewModel>() {
    override fun data(): List<IChildcareAdminEnrollOnlinePaymentViewModel> {
        return emptyList()
    }
}
