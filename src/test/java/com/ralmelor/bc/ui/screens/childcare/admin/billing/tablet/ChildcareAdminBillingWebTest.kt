/*
 * Tests the billing web screens against the seeded backend under Robolectric. The sign-up view
 * model gives a URL and headers. The test fetches that page through app.page, first without a body
 * and then with a form body that turns online payments on. The tablet billing view model gives the
 * headers for the dashboard, which is reached through a web-auth-redirect path. Its download call
 * reports its result as an event on downloadEvents.
 */
package com.ralmelor.bc.ui.screens.childcare.admin.billing.tablet

import com.ralmelor.bc.testing.AdminScreens
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.ui.screens.childcare.admin.billing.phone.enrollonlinepayment.ChildcareAdminEnrollOnlinePaymentViewModel
import com.ralmelor.bc.ui.screens.simplewebview.ISimpleWebViewViewModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The billing web screens: sign-up for online payments and the tablet billing dashboard. */
@RunWith(RobolectricTestRunner::class)
class ChildcareAdminBillingWebTest {
    @get:Rule
    val backend = seededBackend("/standin/billing-seed.json")

    @Test
    fun theSignUpPageAndTheTabletDashboardOpenForTheChildcare() {
        // The start route is the tablet billing route, with the same {childcareid} placeholder as
        // the saved-state pair below.
        val app = AdminScreens("ann@littleoaks.example", "secret1", "/tablet/childcares/{childcareid}/billing")
        val enroll = app.viewModel(ChildcareAdminEnrollOnlinePaymentViewModel::class.java, "childcareid" to 10L)
        enroll.load(app.nav)
        // url stays null until load has built the sign-up address.
        app.until("the sign-up address") { enroll.url.value != null }
        val signUp = app.page(enroll.url.value!!, enroll.headers())
        // The page text is the failure message, so a failed check shows what the server returned.
        assertTrue(signUp, signUp.contains("Online payments for Little Oaks") && signUp.contains("name=\"accountNumber\""))
        // the page's form sends the bank account, which is kept: online payments are on
        val signedUp = app.page(enroll.url.value!!, enroll.headers(), "accountNumber=000123456789")
        // The account number that was sent shows masked to its last four digits.
        assertTrue(signedUp, signedUp.contains("Online payments are on. Payouts go to the bank account ****6789."))

        val tablet = app.viewModel(ChildcareAdminBillingViewModel::class.java, "childcareid" to 10L)
        assertEquals(10L, tablet.childcareId)
        // The path is percent-encoded. Decoded, it reads /dashboard?ccid=10&language=<current
        // language>&app=true&tablet=true.
        val dashboard = app.page("web-auth-redirect?noDCHeader=true&path=%2Fdashboard%3Fccid%3D10%26language%3D${tablet.language.value}" +
            "%26app%3Dtrue%26tablet%3Dtrue", tablet.headers())
        assertTrue(dashboard, dashboard.contains("Overdue invoices: 0"))

        // A file the page asks for comes from the app server with the account's headers.
        val ready = runBlocking {
            // UNDISPATCHED runs the coroutine at once, up to its first suspension. That way
            // first() is already collecting before download is called, and the event cannot fire
            // before anyone listens.
            val event = async(start = CoroutineStart.UNDISPATCHED) { tablet.downloadEvents.first() }
            tablet.download("/rest/childcares/10/reports/charges", "charges.csv")
            // If no event arrives within 20 s, withTimeout throws TimeoutCancellationException,
            // and the test fails.
            withTimeout(20_000) { event.await() }
        }
        // The event itself is the failure message, so an error event shows what went wrong.
        assertTrue(ready.toString(), ready is ISimpleWebViewViewModel.DownloadEvent.DownloadReady)
    }
}
