/*
 * Supplies one fixed preview view model, so the report screen renders in previews without
 * navigation arguments or network access.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

import com.ralmelor.bc.ui.theme.DCThemingPreviewDataProvider

class PreviewDataProvider: DCThemingPreviewDataProvider<IChildcareAdminBillingReportViewModel>() {

    override fun data(): List<IChildcareAdminBillingReportViewModel> = listOf(
        object : PreviewChildcareAdminBillingReportViewModel() {
            override val childcareId: Long = 1
            override val reportName: String = "Subscription Analytics"
            override val report: String = "revenue"
        }
    )

}
