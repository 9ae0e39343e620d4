/*
 * Gives DCThemingPreviewDataProvider a list that holds one sample create-invoice view model. The
 * sample is an anonymous subclass of PreviewChildcareAdminCreateInvoiceViewModel that fills in the
 * members the base leaves abstract. Error states are null, option flags are false and the charge
 * and selection lists are empty. The only populated list is the grid of sample children, so the
 * preview shows a form with no errors and a filled children section.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.ralmelor.bc.ui.TextFieldValueHolder
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.creation.schedule.EditScheduleActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChild
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildChild
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.programs.edit.ChildcareAdminBillingProgramChildPlus
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.children.ChildcareAdminBillingChildSelection
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.components.DropDownHolder

internal class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminCreateInvoiceViewModel>() {
    /**
     * data returns a one-element list; each further object added to this list gives the preview
     * one more view model instance.
     */
    override fun data(): List<IChildcareAdminCreateInvoiceViewModel> = listOf(
        object : PreviewChildcareAdminCreateInvoiceViewModel() {
            // All three error states start null, so no field shows an error message in the
            // preview.
            override val chooseCronError: MutableState<String?> = mutableStateOf(null)
            override val childrenError: MutableState<String?> = mutableStateOf(null)
            override val scheduleError: MutableState<String?> = mutableStateOf(null)
            // Gives the schedule section content to show: sent immediately, due in three days.
            override val schedule: State<EditScheduleActions.ScheduleData> =
                mutableStateOf(EditScheduleActions.ScheduleData(immediately = true, onNextInvoice = false, paymentDue = 3, sendInvoice = true))
            // The drop-down holder wraps an empty list, so there are no predefined charges to
            // choose from.
            override val predefinedCharges: State<DropDownHolder<EditChargeVMActions.ChildcareBillingEditCommonChargeData>> =
                mutableStateOf(DropDownHolder(emptyList()))
            override val editingCharge: State<EditChargeVMActions.ChildcareBillingEditCommonChargeData?> = mutableStateOf(null)
            override val immediately: MutableState<Boolean> = mutableStateOf(false)
            override val onNextInvoiceAvailable: State<Boolean> = mutableStateOf(false)
            override val onNextInvoice: MutableState<Boolean> = mutableStateOf(false)
            // This is a new TextFieldValueHolder with its default content, not filled from the
            // schedule above, which has paymentDue = 3.
            override val paymentDue: TextFieldValueHolder = TextFieldValueHolder()
            // The type allows null, but the preview starts it at false.
            override val doNotNotify: MutableState<Boolean?> = mutableStateOf(false)
            // displayChildren is a list of rows: two rows of three entries each. The second row
            // ends with a ChildcareAdminBillingProgramChildPlus(6) entry in place of a sixth
            // child. Every child entry passes 1 as its first argument and null as its third.
            override val displayChildren: State<List<List<ChildcareAdminBillingProgramChild>>> = mutableStateOf(
                listOf(
                    listOf(
                        ChildcareAdminBillingProgramChildChild(1, "Maria Lopez", null),
                        ChildcareAdminBillingProgramChildChild(1, "Anna Berg", null),
                        ChildcareAdminBillingProgramChildChild(1, "Laura Fischer", null)
                    ),
                    listOf(
                        ChildcareAdminBillingProgramChildChild(1, "Nora Keller", null),
                        ChildcareAdminBillingProgramChildChild(1, "Tom Berg", null),
                        ChildcareAdminBillingProgramChildPlus(6)
                    )
                )
            )
            // The selectable children list is empty, even though displayChildren above has
            // entries; the two are separate states.
            override val children: State<List<ChildcareAdminBillingChildSelection>> = mutableStateOf(listOf())
            // InvoiceData is built with -20, the same value gotoInvoiceCreation places in the
            // route as the invoice id, and with a fresh TextFieldValueHolder.
            override val invoice: State<ChildcareAdminCreateInvoiceViewModel.InvoiceData> = mutableStateOf(
                ChildcareAdminCreateInvoiceViewModel.InvoiceData(-20, TextFieldValueHolder())
            )
            // No charges are listed, so the charges section has no rows.
            override val charges: State<List<EditChargeVMActions.ChildcareBillingEditCommonChargeData>> = mutableStateOf(listOf())
        }
    )
}
