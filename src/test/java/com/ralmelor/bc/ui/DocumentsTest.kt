/*
 * Checks, under Robolectric, that a parent logged in against a seeded backend sees the childcare's
 * documents in DocumentsActivity's list. The backend rule is created first and handed to the
 * seeded rule chain, and the test reads its server's base URL from it. The active user is cleared
 * after each test so the login does not carry into the next one.
 */
package com.ralmelor.bc.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.waitFor
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A parent's documents come from the server, listed under the childcare that shares them. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest {
    private val backend = BackendRule()
    /**
     * Only chain is annotated as a rule, so backend runs through seededBackend rather than as a
     * rule of its own.
     */
    @get:Rule val chain = seededBackend("/standin/documents-seed.json", backend)

    @After fun noUser() = BCUser.clearActiveUser()


    @Test
    fun j81_theChildcaresDocumentsAreListedForAParent() {
        logInOnStandIn(backend.server.baseUrl(), "pia@sun.test", "pw4")
        val screen = Robolectric.buildActivity(DocumentsActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.ListView)!!
        waitFor { list.adapter != null }
        // Each row is built through the adapter and its texts are flattened into one list, so the
        // check finds the childcare name and the document title whichever rows hold them.
        val shown = (0 until list.adapter.count).flatMap { viewTexts(list.adapter.getView(it, null, list)) }
        assertTrue(shown.toString(), "Sun" in shown && "Family handbook" in shown)
    }
}
