/*
 * Supplies a single fixed edit-invoice view model for Compose previews, built by overriding the
 * state properties of PreviewChildcareAdminEditInvoiceViewModel with hard-coded values. The themed
 * preview base class receives it through data(). Each value is wrapped in mutableStateOf, so the
 * screen reads it exactly as it would read live view-model state, but nothing here ever changes
 * it.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.actions.edit

import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DisplayMode
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.style.TextDecoration
import com.ralmelor.bc.business.childcares.model.TransactionStatus
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.invoices.InvoiceViewData
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.uicomponents.charges.EditChargeVMActions
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider
import com.ralmelor.bc.ui.theme.components.DropDownHolder
import java.util.Currency
import java.util.Locale

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminEditInvoiceViewModel>() {
    /**
     * Returns a one-element list, so the preview shows one scenario: an unpaid invoice with
     * charges, a payer list and a recorded transaction.
     */
    override fun data(): List<IChildcareAdminEditInvoiceViewModel> = listOf(
        object : PreviewChildcareAdminEditInvoiceViewModel() {

            // The invoice uses id -20 and preformatted money and date strings, so the screen shows
            // these strings exactly as given. It lists two parents, one of whom is also the single
            // parent field. It has one successful offline transaction. The DatePickerState gets
            // the same epoch-millisecond value for both the selected date and the displayed month,
            // and opens in picker mode.
            override val invoice: State<ChildcareAdminEditInvoiceViewModel.InvoiceData?> = mutableStateOf(
                value = ChildcareAdminEditInvoiceViewModel.InvoiceData(
                    -20,
                    "INV-115",
                    "\$77.34",
                    "\$0.00",
                    "\$0.00",
                    "Apr 17, 2024",
                    ChildcareAdminEditInvoiceViewModel.ParentData(1, "Hyo Emmerich", "http://myphoto"),
                    listOf(
                        ChildcareAdminEditInvoiceViewModel.ParentData(1, "Hyo Emmerich", "http://myphoto"),
                        ChildcareAdminEditInvoiceViewModel.ParentData(1, "Renato Johnson", "http://myphoto"),
                    ),
                    InvoiceViewData.InvoiceStatusViewData.UNPAID,
                    TextDecoration.None,
                    false,
                    listOf(
                        ChildcareAdminEditInvoiceViewModel.TransactionData(
                            "Apr 17, 2024",
                            "Offline Payment",
                            "Unknown",
                            "Renato Johnson",
                            "",
                            "",
                            TransactionStatus.SUCCESS,
                            "$0.34",
                            "$0.34",
                        )
                    ),
                    DatePickerState(
                        Locale.getDefault(),
                        1713427895000,
                        1713427895000,
                        DatePickerDefaults.YearRange,
                        DisplayMode.Picker,
                    )
                )
            )
            // There are two charges, and both use id "1". The second has a negative value
            // (-38.6708f), so the preview shows a mix of positive and negative amounts. Both are
            // priced in USD via Currency.getInstance.
            override val charges: State<List<EditChargeVMActions.ChildcareBillingEditCommonChargeData>> = mutableStateOf(
                value = listOf(
                    EditChargeVMActions.ChildcareBillingEditCommonChargeData(
                        "1",
                        "Rustic Paper Glovess",
                        "A description",
                        null,
                        1f,
                        3f,
                        Currency.getInstance("USD"),
                        "Collin Mayert",
                    ),
                    EditChargeVMActions.ChildcareBillingEditCommonChargeData(
                        "1",
                        "Paid by others",
                        "A description",
                        null,
                        1f,
                        -38.6708f,
                        Currency.getInstance("USD"),
                        "Collin Mayert",
                    ),
                )
            )
            // An empty DropDownHolder, so the preview has no predefined charges to choose from. A
            // null editingCharge means no charge is being edited.
            override val predefinedCharges: State<DropDownHolder<EditChargeVMActions.ChildcareBillingEditCommonChargeData>> = mutableStateOf(DropDownHolder(emptyList()))
            override val editingCharge: State<EditChargeVMActions.ChildcareBillingEditCommonChargeData?> = mutableStateOf(null)
        }
    )
}
