/*
 * Supplies sample view models for themed previews of the billing reports screen. The single
 * preview object builds one childcare entry and seven report entries, so a preview can render both
 * the dropdown and the list.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.ralmelor.bc.R
import com.ralmelor.bc.ui.screens.childcare.admin.uicomponents.IChildcareDropdownViewModel
import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider : DCThemingPreviewDataProvider<IChildcareAdminBillingReportsViewModel>() {
    override fun data(): List<IChildcareAdminBillingReportsViewModel> = listOf(
        object : PreviewChildcareAdminBillingReportsViewModel() {
            // Uses id 1, the same value as childcareId in the preview base class, so the sample
            // entry matches the screen's own childcare.
            override val childcares: State<List<IChildcareDropdownViewModel.ViewChildcare>> = mutableStateOf(
                listOf(
                    IChildcareDropdownViewModel.ViewChildcare(
                        1L, "1. Childcare", mutableStateOf(true)
                    )
                )
            )
            // Each pair is destructured in the map lambda into the first two ReportData arguments.
            // Every entry gets the same invoices drawable and false, so the entries differ only in
            // their strings.
            override val reports: State<List<ChildcareAdminBillingReportsViewModel.ReportData>> = mutableStateOf(
                listOf(
                    "Revenue" to "revenue",
                    "Total by Line Item" to "total-by-item",
                    "Payouts" to "payouts",
                    "Aging Report" to "aging",
                    "Deposit Report" to "deposits",
                    "Subscription Analytics" to "subscription",
                    "Account Balance" to "account-balance",
                ).map { (name, id) ->
                    ChildcareAdminBillingReportsViewModel.ReportData(name, id, R.drawable.invoices, false)
                }
            )
        }
    )
}
