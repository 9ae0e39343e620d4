/*
 * Preview base: headers are empty and download does nothing, while subclasses supply the remaining
 * properties.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

abstract class PreviewChildcareAdminBillingReportViewModel : IChildcareAdminBillingReportViewModel {

    override fun headers(): Map<String, String> {
        return mapOf()
    }

    override fun download(url: String) {

    }
}
