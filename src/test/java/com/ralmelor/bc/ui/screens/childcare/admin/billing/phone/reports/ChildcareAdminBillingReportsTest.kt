/*
 * Checks the billing reports of childcare 10 against the center seed, signed in as that seed's
 * admin. One test loads the reports list, then makes report view models for several kinds and
 * checks the report each kind maps to, its name, its web page and a download. The aging page's
 * rows are checked against the seeded unpaid invoices.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports

import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import com.ralmelor.bc.R
import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.list.ChildcareAdminBillingReportsViewModel
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.reports.report.ChildcareAdminBillingReportViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.LocalDate
import java.time.Duration

/** The billing reports and one report, shown and downloaded; the aging report lists what each unpaid invoice owes by its age. */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminBillingReportsTest {
    /**
     * Uses the center seed, with its own admin and invoices, not the billing seed of the other
     * tests.
     */
    @get:Rule
    val backend = seededBackend("/standin/center-seed.json")

    @Test
    fun payoutsStayInactiveWithoutOnlinePaymentsAndAReportIsShownAndDownloaded() {
        val app = AdminScreens("admin@sun.test", "pw1", "childcares/{childcareid}/billing/reports")
        val list = app.viewModel(ChildcareAdminBillingReportsViewModel::class.java, "childcareid" to 10L)
        runBlocking { list.loadAsync() }
        // Subscription entries are left out, so the remaining kinds are compared in the order the
        // list gives them.
        val reports = list.reports.value.filter { it.kind != "subscription" }
        // No deposit report while the deposit feature is off.
        assertEquals(listOf("revenue", "total-by-item", "payouts", "aging", "account-balance"), reports.map { it.kind })
        val payouts = reports.single { it.kind == "payouts" }
        // Payouts stay inactive because online payments are not on here, and the entry carries its
        // inactive message.
        assertFalse(payouts.active)
        assertEquals(app.activity.getString(R.string.billing_reports_report_payouts_inactive), payouts.inactiveMessage)

        val byItem = app.viewModel(ChildcareAdminBillingReportViewModel::class.java, "childcareid" to 10L, "kind" to "total-by-item")
        // The total-by-item kind opens the report named "charges".
        assertEquals("charges", byItem.report)
        assertEquals(app.activity.getString(R.string.billing_reports_report_total_by_item), byItem.reportName)
        // The report path, with app and ccid, is URL-encoded inside the path parameter; the page
        // must carry the CSV header and the REST URL it reads its data from.
        val html = app.page("web-auth-redirect?noDCHeader=true&path=/reports/${byItem.report}%3Fapp%3Dtrue%26ccid%3D10", byItem.headers())
        assertTrue(html, html.contains("item,total") && html.contains("url:'/rest/childcares/10/reports/charges'"))

        byItem.download("/rest/childcares/10/reports/charges")
        // Idling the main looper for a second lets the work the download posts run before the
        // download manager is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val downloads = shadowOf(app.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The shadow DownloadManager counts enqueued requests; one request means the download was
        // handed to the system.
        app.until("the download") { downloads.requestCount == 1 }

        // Any kind the app does not name is the revenue report of the current year.
        val revenue = app.viewModel(ChildcareAdminBillingReportViewModel::class.java, "childcareid" to 10L, "kind" to "revenue")
        // The year is taken from the clock when the test runs, so the expected report follows the
        // current year.
        assertEquals(LocalDate.now().year.toString(), revenue.report)
        assertEquals(app.activity.getString(R.string.billing_reports_report_revenue), revenue.reportName)

        // Unpaid: INV-00001 due in 2020, INV-00004 due in 2099; INV-00002 is paid.
        val aging = app.viewModel(ChildcareAdminBillingReportViewModel::class.java, "childcareid" to 10L, "kind" to "aging")
        val rows = app.page("web-auth-redirect?noDCHeader=true&path=/reports/${aging.report}%3Fapp%3Dtrue%26ccid%3D10", aging.headers())
        // The columns bucket each unpaid invoice's amount by how far past its due date it is.
        assertTrue(rows, rows.contains("family,invoice,due,current,1-30 days,31-60 days,61-90 days,over 90 days"))
        // The 2020 invoice is more than 90 days overdue, so its 300 goes in the last column; the
        // 2099 invoice is not yet due, so its 300 goes under current.
        assertTrue(rows, rows.contains("Pia,INV-00001,2020-01-06,,,,,300.0") && rows.contains("Pia,INV-00004,2099-01-10,300.0,,,,"))
        // A paid invoice owes nothing and gets no row.
        assertFalse(rows, rows.contains("INV-00002"))
    }
}
