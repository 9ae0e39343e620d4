/*
 * Hands the theming preview provider a one-item list holding the sample refund view model, so
 * previews show that state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.refund

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider: DCThemingPreviewDataProvider<IChildcareAdminInvoiceRefundViewModel>() {
  override fun data(): List<IChildcareAdminInvoiceRefundViewModel> {
    return listOf(PreviewChildcareAdminInvoiceRefundSampleViewModel())
  }
}
