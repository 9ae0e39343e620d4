/*
 * Gives a fixed implementation of the program edit contract for previews. Every action does
 * nothing, every validation and date check returns true, and state holders start empty, false or
 * null. The class is abstract and does not define program, so a subclass supplies it, and edit()
 * derives its result from that program.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.ChildcareAdminBillingChildSelection
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import java.util.Currency

abstract class PreviewChildcareAdminBillingProgramViewModel : IChildcareAdminBillingProgramViewModel {
    override val childcareId: Long = 1
    /**
     * programId 1 is not the -20 creation marker, so isCreation is false and a preview shows an
     * existing program rather than a new one.
     */
    override val programId: Long = 1

    override val saving: MutableState<Boolean> = mutableStateOf(false)
    override val savingAsDraft: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Returns an empty map, so no extra headers are supplied.
     */
    override fun headers(): Map<String, String> = mapOf()
    override val isAttendanceManaged: Boolean = true
    override val chargeType: State<ChargeType?> = mutableStateOf(null)
    /**
     * Preview amounts are always shown in US dollars.
     */
    override val currency: Currency = Currency.getInstance("USD")
    override val updatingProgram: State<ChildcareAdminBillingProgramEditData?> =
        mutableStateOf(null)

    override fun load() {}

    override fun save(nav: AdminChildcareNavController, loader: MutableState<Boolean>) {}
    override fun saveAndActivate(nav: AdminChildcareNavController) {}
    override fun toggleStatus() {}
    override fun delete(nav: AdminChildcareNavController) {}

    /**
     * Turns the current program into its edit form with toEdit(true). The result is null while
     * program.value is null, so a preview without a program has nothing to edit.
     */
    override fun edit(): ChildcareAdminBillingProgramEditData? = program.value?.toEdit(true)

    /**
     * The holder wraps an empty list, so the charge drop-down offers no predefined charges.
     */
    override val predefinedCharges: State<DropDownHolder<EditChargeVMActions.ChildcareBillingEditCommonChargeData>> =
        mutableStateOf(
            DropDownHolder(
                emptyList()
            )
        )
    override val chargesEditable: State<Boolean> = mutableStateOf(true)
    override val chargesNotEditableCause: State<String?> = mutableStateOf(null)
    override val childrenEditable: State<Boolean> = mutableStateOf(true)
    override val chargesError: MutableState<String?> = mutableStateOf(null)
    override val scheduleError: MutableState<String?> = mutableStateOf(null)
    override val childrenError: MutableState<String?> = mutableStateOf(null)


    /**
     * Any date can be picked, and the schedule, children and charge checks all pass, so the error
     * states keep their null start values.
     */
    override fun isStartDateSelectable(utcTimeMillis: Long): Boolean = true
    override fun isEndDateSelectable(utcTimeMillis: Long): Boolean = true
    override fun validateSchedule(): Boolean = true
    override fun validateChildren(children: List<ChildcareAdminBillingChildSelection>): Boolean =
        true

    override fun validateChildren(): Boolean = true

    /**
     * Picking or removing a charge is ignored, so the charge list in a preview never changes.
     */
    override fun pickCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData) {}
    override fun removeEditingCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData) {}
    override fun validateCharge(charge: EditChargeVMActions.ChildcareBillingEditChargeData): Boolean =
        true
}
