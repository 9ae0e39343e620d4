/*
 * Preview base for the add-credit screen: load and addCredit do nothing, saving stays false, and
 * the four fields are fresh holders. Subclasses still have to supply invoice, the one abstract
 * member left.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.addcredit

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController

abstract class PreviewChildcareAdminInvoiceAddCreditViewModel : IChildcareAdminInvoiceAddCreditViewModel {
    override fun load() {}
    override fun addCredit(nav: AdminChildcareNavController) {}

    override val saving: State<Boolean> = mutableStateOf(false)

    override val creditName = TextFieldValueHolder()
    override val amount = TextFieldValueHolder()
    override val description = TextFieldValueHolder()
    override val note = TextFieldValueHolder()
}
