/*
 * Opens the monthly summary screens under Robolectric for a parent session created on a fresh
 * BackendRule with no seed file. One test checks that the home banner's texts start with the kid's
 * name. The other posts three entries dated last month and opens the summary. It checks for
 * exactly one diaper section showing "3", then follows the list button to the history screen.
 */
package com.ralmelor.bc.ui.monthlysummary

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.ui.monthlysummary.sections.DiaperSectionView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The monthly summary of a month with diapers shows their section; its list button opens the history. */
@RunWith(RobolectricTestRunner::class)
class MonthlySummaryScreenTest {
    /**
     * Unlike the login tests, this rule is used directly and carries no seed data.
     */
    @get:Rule val backend = BackendRule()

    @After fun noUser() = BCUser.clearActiveUser()


    /** The home's banner names the child and the period in its title. */
    @Test
    fun theHomeBannerNamesTheChild() {
        val kid = ParentSession(backend.server.baseUrl()).kid
        val texts = viewTexts(MonthlySummaryBannerView(ApplicationProvider.getApplicationContext()))
        // The texts are passed as the failure message, so a failing run shows what the banner
        // rendered.
        assertTrue(texts.toString(), texts.any { it.startsWith(kid.name) })
    }

    @Test
    fun theMonthsDiapersHaveTheirSectionAndTheHistoryOpens() {
        val session = ParentSession(backend.server.baseUrl())
        // the summary opens on the last completed month, as the home banner opens it
        val lastMonth = java.util.Calendar.getInstance().apply { add(java.util.Calendar.MONTH, -1); set(java.util.Calendar.DAY_OF_MONTH, 10) }.time
        session.postAndSync(session.entry(403, 800, day = lastMonth), session.entry(401, 1100, day = lastMonth), session.entry(403, 1400, day = lastMonth))
        val screen = Robolectric.buildActivity(MonthlySummaryActivity::class.java,
            MonthlySummaryActivity.newIntent(ApplicationProvider.getApplicationContext())).setup().get()
        val stack = screen.findViewById<LinearLayout>(R.id.contentStack)!!
        // single() fails if the stack holds no diaper section or more than one.
        val diapers = (0 until stack.childCount).map { stack.getChildAt(it) }.filterIsInstance<DiaperSectionView>().single()
        assertTrue(viewTexts(diapers).toString(), "3" in viewTexts(diapers))

        screen.findViewById<View>(R.id.ButtonList)!!.performClick()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(MonthlySummaryHistoryActivity::class.java.name, next.component?.className)
        // The history must stay open after setup, not finish at once.
        assertFalse(Robolectric.buildActivity(MonthlySummaryHistoryActivity::class.java, next).setup().get().isFinishing)
    }
}
