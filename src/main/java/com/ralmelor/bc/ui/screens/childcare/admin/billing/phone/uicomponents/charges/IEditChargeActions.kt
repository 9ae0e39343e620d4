/*
 * Defines the contract for editing a billing's charges: the state it exposes includes the selected
 * charge type, the charge being edited, the charge list, predefined charges for a dropdown, and
 * error and editability status. Most members are read-only State, so the UI observes them and
 * changes them only through the methods.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ralmelor.bc.business.childcares.model.ChargeType
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditChargeData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions.ChildcareBillingEditCommonChargeData
import com.ralmelor.bc.ui.theme.components.DropDownHolder

import java.util.Currency

interface IEditChargeActions {
    /**
     * The default body does nothing, so implementers need to override it only when switching type
     * matters to them.
     */
    fun switchChargeType(
        charge: ChargeType,
        currency: Currency
    ) = Unit

    fun pickCharge(
        charge: ChildcareBillingEditChargeData
    )

    val chargeType: State<ChargeType?>

    fun validateCharge(charge: ChildcareBillingEditChargeData): Boolean

    val editingCharge: State<ChildcareBillingEditChargeData?>
    fun removeEditingCharge(charge: ChildcareBillingEditChargeData)
    /**
     * This is the only mutable state here, so callers may set or clear the error directly.
     */
    val chargesError: MutableState<String?>
    val chargesNotEditableCause: State<String?>

    val chargesEditable: State<Boolean>

    val predefinedCharges: State<DropDownHolder<ChildcareBillingEditCommonChargeData>>
    val charges: State<List<ChildcareBillingEditChargeData>>
}
