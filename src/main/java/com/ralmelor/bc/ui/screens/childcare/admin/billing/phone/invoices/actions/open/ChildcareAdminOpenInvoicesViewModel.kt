/*
 * Gives the invoice screen the HTML address of one invoice and takes its header values from the
 * injected HTTP values by delegation.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.repository.http.IBCHttpValues
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel

@HiltViewModel
class ChildcareAdminOpenInvoicesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    nav: ScreenChildcareAdminOpenInvoicesNav,
    httpValues: IBCHttpValues
) : ViewModel(), IChildcareAdminOpenInvoicesViewModel, IBCHttpValues by httpValues {
    private var invoiceId: Long = nav.extractInvoiceId(savedStateHandle)
    /**
     * The server URL must end with a slash. For invoice 42 the path becomes rest/invoices/42/html.
     */
    override val url = "${BCPreferences.getAppServerUrl()}rest/invoices/${invoiceId}/html"
}
