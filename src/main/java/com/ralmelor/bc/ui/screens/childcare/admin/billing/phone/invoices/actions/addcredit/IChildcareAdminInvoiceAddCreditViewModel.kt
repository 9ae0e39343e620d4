/*
 * Contract shared by the real view model and the preview fakes, so the screen can render from
 * either; invoice and saving are exposed as read-only State, while the field holders stay mutable.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit

import androidx.compose.runtime.State
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

interface IChildcareAdminInvoiceAddCreditViewModel {
    val invoice: State<ChildcareAdminInvoiceAddCreditViewModel.InvoiceData?>
    val creditName: TextFieldValueHolder
    val amount: TextFieldValueHolder
    val description: TextFieldValueHolder
    val note: TextFieldValueHolder
    val saving: State<Boolean>
    fun load()
    fun addCredit(nav: AdminChildcareNavController)
}
