/*
 * Click handler for one report. An active report navigates to its report screen using the view
 * model's childcare id and the report kind. An inactive report instead sets the alert flag to
 * true.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list

import androidx.compose.runtime.MutableState
import com.ralmelor.bc.ui.screens.childcare.admin.AdminChildcareNavController
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report.ScreenChildcareAdminBillingReportNav

/**
 * Opens the billing report when it is active, otherwise shows the inactive report alert.
 */
internal class OpenBillingReportOnClick(
    private val report: ChildcareAdminBillingReportsViewModel.ReportData,
    private val nav: AdminChildcareNavController,
    private val vm: IChildcareAdminBillingReportsViewModel,
    private val inactiveAlertDialog: MutableState<Boolean>?,
) : () -> Unit {

    override fun invoke() {
        if (report.active) {
            ScreenChildcareAdminBillingReportNav.gotoChildcareBillingReport(nav, vm.childcareId, report.kind)
        } else {
            // When inactiveAlertDialog is null, clicking an inactive report does nothing.
            inactiveAlertDialog?.value = true
        }
    }
}
