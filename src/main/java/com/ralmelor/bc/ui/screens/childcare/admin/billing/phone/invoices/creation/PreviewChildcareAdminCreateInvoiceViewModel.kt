/*
 * Supplies a do-nothing base for create-invoice view model previews. The load, save, charge-edit
 * and schedule-edit actions are empty, and every validation returns true. Flags and error slots
 * are fixed mutableStateOf values. Subclasses such as the anonymous one in PreviewDataProvider
 * still have to provide the schedule, charges, children and invoice state.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.ChildcareAdminBillingChildSelection

import java.util.Currency

internal abstract class PreviewChildcareAdminCreateInvoiceViewModel : IChildcareAdminCreateInvoiceViewModel {
    override fun load() {
    }

    /**
     * The currency is fixed to USD through Currency.getInstance rather than taken from any
     * childcare data.
     */
    override val currency: Currency = Currency.getInstance("USD")
    override val activeOTCEdition: State<Boolean> = mutableStateOf(false)
    override fun headers(): Map<String, String> = mapOf()
    /**
     * saving and savingDraft start false, and nothing here changes them, because saveAndActivate
     * and saveAsDraft below have empty bodies.
     */
    override val saving: MutableState<Boolean> = mutableStateOf(false)
    override val savingDraft: MutableState<Boolean> = mutableStateOf(false)
    override fun saveAndActivate(nav: AdminChildcareNavController) {
    }

    override fun saveAsDraft(nav: AdminChildcareNavController) {
    }

    override val chargesError: MutableState<String?> = mutableStateOf(null)
    /**
     * chargesEditable, scheduleEditable and childrenEditable are all true, and
     * chargesNotEditableCause is null, so no section reads as locked.
     */
    override val chargesEditable: State<Boolean> = mutableStateOf(true)
    override val chargesNotEditableCause: State<String?> = mutableStateOf(null)
    override fun removeEditingCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData) {
    }
    /**
     * This accepts every charge, so adding or picking a charge never produces a validation
     * failure.
     */
    override fun validateCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData): Boolean = true
    override fun pickCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData) {
    }

    override val scheduleEditable: State<Boolean> = mutableStateOf(true)
    override fun startEditSchedule() {
    }

    override fun validateSchedule(): Boolean = true
    override val childrenEditable: State<Boolean> = mutableStateOf(true)
    override fun validateChildren(children: List<ChildcareAdminBillingChildSelection>): Boolean = true

    /**
     * This reads a private field that nothing in this class assigns, and subclasses cannot reach
     * it, so it always returns false.
     */
    override val isAttendanceManaged: Boolean get() = attendanceManaged

    private var attendanceManaged: Boolean = false

    override val chargeType: State<ChargeType?> = mutableStateOf(null)
}
