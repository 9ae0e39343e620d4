/*
 * Contract the report screen reads: identifiers, report key, title, header supply and download.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report

import com.ralmelor.bc.repository.http.IBCHttpValues

interface IChildcareAdminBillingReportViewModel : IBCHttpValues {
    val childcareId: Long
    val report: String
    val reportName: String

    fun download(url: String)
}
