package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

import android.webkit.JavascriptInterface

/**
 * Exposed to the report page as "BCAndroid": the page asks for its file through download, with
 * the file's path on the app server.
 */
class ChildcareAdminBillingReportJavascriptInterface(
    private val vm: IChildcareAdminBillingReportViewModel,
) {
    @JavascriptInterface
    fun download(url: String) {
        vm.download(url)
    }
}
