/*
 * Tests PortfolioActivity. A ParentSession posts two entries in the same category, and only one of
 * them is flagged as portfolio. The screen must count one entry, show one header in either
 * grouping, and file a document entry when saved as PDF. The downloaded PDF must also hold only
 * the flagged entry's notes. A second test, on a tablet configuration with s_isDailyConnect set to
 * 1, logs in with a room and opens the portfolio from a child's cell in the home's kid grid. It
 * restores the flag and clears HomeActivity.gMainActivity in finally.
 */
package com.ralmelor.bc.ui

import android.view.View
import android.widget.TextView
import android.widget.LinearLayout
import android.widget.ListView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.portfolio.PortfolioActivity
import com.ralmelor.bc.utils.BCDateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The child's portfolio entries of the last month are counted and grouped by category or, by the other radio button, by day;
 * saved as PDF, the server files it as a document entry.
 * On a tablet, a teacher opens it from the selected child's cell of the home's kid grid.
 */
@RunWith(RobolectricTestRunner::class)
class PortfolioTest {
    private val backend = BackendRule()
    @get:Rule val chain = seededBackend("/standin/kids-seed.json", backend)

    @After fun noUser() = BCUser.clearActiveUser()

    @Test
    fun j76_thePortfolioCountsItsEntriesAndIsSavedAsADocument() {
        val session = ParentSession(backend.server.baseUrl())
        // Both entries share category 1100, but only the first carries portfolio = true. A count
        // of 1 and a single header therefore show that the other entry is left out.
        session.postAndSync(session.entry(1100, 1000, notes = "painted").put("portfolio", true), session.entry(1100, 1100, notes = "napped"))
        val screen = Robolectric.buildActivity(PortfolioActivity::class.java).setup().get()
        assertEquals(screen.getString(R.string.Portfolio_Count, 1, 0), screen.findViewById<TextView>(R.id.labelEntryCount)!!.text.toString())
        val list = screen.findViewById<ListView>(R.id.portfolioListView)!!
        // Headers are the adapter items that are Strings; any other item is dropped by the safe
        // cast.
        fun headers() = (0 until list.adapter.count).mapNotNull { list.adapter.getItem(it) as? String }
        assertEquals(listOf(BCStatus.getCategoryLabel(1100)), headers())
        screen.findViewById<View>(R.id.byDay)!!.performClick()
        // A single header with today's date is expected, so both entries must fall on the current
        // day.
        assertEquals(listOf(BCDateUtils.formatDateLong(java.util.Date())), headers())
        screen.findViewById<View>(R.id.byCategory)!!.performClick()
        assertEquals(listOf(BCStatus.getCategoryLabel(1100)), headers())

        screen.findViewById<View>(R.id.shareButton)!!.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.saveAsPDF))
        // Saving is confirmed by the backend holding an entry with this Cat value, not by anything
        // on the screen.
        assertNotNull(session.awaitEntry { it.optInt("Cat") == 2800 })

        // the downloaded PDF holds the portfolio's entries only, as the list does
        screen.findViewById<View>(R.id.shareButton)!!.performClick()
        val download = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(download).onMenuItemClickListener.onMenuItemClick(download.menu.findItem(R.id.downloadAsPDF))
        // Only a non-empty file with the Portfolio- prefix in the app's cache directory counts, so
        // a zero-length file is not read.
        fun pdf() = com.ralmelor.bc.utils.BCUtils.getCacheDir(screen).listFiles()!!.firstOrNull { it.name.startsWith("Portfolio-") && it.length() > 0 }
        waitFor { pdf() != null }
        // ISO-8859-1 maps every byte to one character, so reading the binary PDF cannot fail and
        // its plain text can still be searched.
        val text = pdf()!!.readText(Charsets.ISO_8859_1)
        assertTrue(text, text.contains("painted") && !text.contains("napped"))
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-hdpi")
    fun j76_onATabletTheSelectedChildsCellOpensThePortfolio() {
        // The previous value is kept so that finally can put it back for other tests.
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        try {
            BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null) // none left in flight by another test
            // Unlike the first test, this login passes a room.
            logInOnStandIn(backend.server.baseUrl(), "tom@sun.test", "pw5", asRoom = 20)
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val grid = home.findViewById<LinearLayout>(R.id.listKidsItems)!!
            fun kai() = (0 until grid.childCount).map { grid.getChildAt(it) as HomeKidGridViewCell }.singleOrNull { it.kid?.name == "Kai" }
            // Polls for up to 200 rounds of 100 ms of idling plus a 50 ms sleep, about 30 seconds,
            // until exactly one cell holds a kid named Kai.
            repeat(200) { if (kai() == null) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) } } // the grid shows the children once the sync has brought them
            // On failure, the message lists the names the grid did show.
            val kai = checkNotNull(kai()) { "the kid grid shows " + (0 until grid.childCount).map { (grid.getChildAt(it) as HomeKidGridViewCell).kid?.name } }
            kai.performClick() // selects the child, a second tap on it opens its menu
            kai.performClick()
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.viewPortfolio))
            assertEquals(PortfolioActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        } finally {
            BCPreferences.s_isDailyConnect = app
            // Reset to null so later tests start without the home built here.
            HomeActivity.gMainActivity = null
        }
    }
}
