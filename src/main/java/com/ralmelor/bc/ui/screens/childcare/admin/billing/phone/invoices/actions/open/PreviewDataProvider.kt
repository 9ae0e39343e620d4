/*
 * Feeds the invoice preview a single-element list whose only entry is an empty anonymous subclass
 * of the abstract preview view model.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminOpenInvoicesViewModel>() {
    override fun data(): List<IChildcareAdminOpenInvoicesViewModel> {
        return listOf(object : PreviewChildcareAdminOpenInvoicesViewModel() {

        })
    }
}
