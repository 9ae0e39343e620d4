/*
 * Gives the edit invoice screen fixed state for previews. Every editability flag starts true,
 * saving is false, and no message, error or charge type is set. The currency is USD, and every
 * action does nothing. The class stays abstract, so a subclass must still provide invoice and any
 * interface members not overridden here.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import java.util.Currency

abstract class PreviewChildcareAdminEditInvoiceViewModel: IChildcareAdminEditInvoiceViewModel {

    override val childcareId = 1L

    override val parentNotEditableMessage: State<String?> = mutableStateOf<String?>(null)

    override val editable: State<Boolean> = mutableStateOf(true)
    override val parentEditable: State<Boolean> = mutableStateOf(true)
    override val dueDateEditable: State<Boolean> = mutableStateOf(true)
    override val saving: State<Boolean> = mutableStateOf(false)

    // region IEditChargeVM + IBillingVM
    override val isAttendanceManaged = false
    /**
     * Currency.getInstance throws for codes it does not recognise; "USD" is a valid ISO 4217 code.
     */
    override val currency: Currency = Currency.getInstance("USD")
    override val chargeType: State<ChargeType?> = mutableStateOf<ChargeType?>(null)
    /**
     * These fields are typed as MutableState, so code holding this class can change them, unlike
     * the read-only State fields.
     */
    override val chargesError: MutableState<String?> = mutableStateOf<String?>(null)
    override val chargesEditable: MutableState<Boolean> = mutableStateOf(true)
    override val canDeleteInvoices: MutableState<Boolean> = mutableStateOf(false)
    override val chargesNotEditableCause: State<String?> = mutableStateOf<String?>(null)
    // endregion

    override fun changeParent() {
    }

    /**
     * Returns no headers, so any request built from this view model carries none.
     */
    override fun headers(): Map<String, String> {
        return emptyMap()
    }

    override fun load() {
    }

    override fun pickCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData) {
    }

    override fun removeEditingCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData) {
    }

    override fun save(nav: AdminChildcareNavController) {
    }

    /**
     * Returns true for every charge, so no charge is ever rejected while previewing.
     */
    override fun validateCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData): Boolean {
        return true
    }
}
