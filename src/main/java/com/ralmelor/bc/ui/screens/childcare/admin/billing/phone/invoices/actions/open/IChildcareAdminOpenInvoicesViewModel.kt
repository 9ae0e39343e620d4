/*
 * Adds the invoice address to the inherited HTTP header values.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.open

import com.ralmelor.bc.repository.http.IBCHttpValues

interface IChildcareAdminOpenInvoicesViewModel : IBCHttpValues {
    val url: String
}
