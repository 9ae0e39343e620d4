/*
 * Contract for the invoice edit screen's view model, which combines the billing, charge-editing,
 * HTTP header and invoice-manager contracts. The screen observes the invoice and each editability
 * flag through State fields, so implementations change what is shown by updating them. Actions are
 * load, changeParent, and save, which receives the nav controller.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit

import androidx.compose.runtime.State
import com.ralmelor.bc.repository.http.IBCHttpValues
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.IInvoiceManager
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.IBillingVM
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.IEditChargeVM

interface IChildcareAdminEditInvoiceViewModel: IBillingVM, IEditChargeVM, IBCHttpValues, IInvoiceManager {

    val childcareId: Long
    val invoice: State<ChildcareAdminEditInvoiceViewModel.InvoiceData?>
    val editable: State<Boolean>
    val parentEditable: State<Boolean>
    val dueDateEditable: State<Boolean>
    val saving: State<Boolean>
    val parentNotEditableMessage: State<String?>

    fun changeParent()

    fun load()

    fun save(nav: AdminChildcareNavController)
}
