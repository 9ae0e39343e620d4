package com.ralmelor.bc.ui

import android.view.View
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import com.ralmelor.bc.ui.portfolio.PortfolioActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** J76: the child's portfolio entries of the last month are counted; saved as PDF, the server files it as a document entry. */
@RunWith(RobolectricTestRunner::class)
class PortfolioTest {
    @get:Rule val backend = BackendRule()

    @After fun noUser() = BCUser.clearActiveUser()

    @Test
    fun j76_thePortfolioCountsItsEntriesAndIsSavedAsADocument() {
        val session = ParentSession(backend.server.baseUrl())
        session.postAndSync(session.entry(1100, 1000, notes = "painted").put("portfolio", true), session.entry(1100, 1100, notes = "napped"))
        val screen = Robolectric.buildActivity(PortfolioActivity::class.java).setup().get()
        assertEquals(screen.getString(R.string.Portfolio_Count, 1, 0), screen.findViewById<TextView>(R.id.labelEntryCount)!!.text.toString())

        screen.findViewById<View>(R.id.shareButton)!!.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.saveAsPDF))
        assertNotNull(session.awaitEntry { it.optInt("Cat") == 2800 })
    }
}
