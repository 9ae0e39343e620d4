/*
 * Drives ListActivity's email export end to end. A ParentSession posts and syncs an entry, the
 * menu's email item opens a dialog, and its Ok button starts the mail intent. Each test then polls
 * the main looper until a started activity appears and unwraps the ACTION_SEND intent from it. It
 * finds the attached file by name under the external files and cache directories and checks what
 * the file contains. The static synchronizer and the user are reset before and after each test, so
 * no state crosses tests.
 */
package com.ralmelor.bc.ui

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The menu's email export of today's entries hands the mail app a page holding them. */
@RunWith(RobolectricTestRunner::class)
class EmailExportTest {
    @get:Rule val backend = BackendRule()

    /** A sync another test class left in flight, and this one's user, don't pass on. */
    @Before @After fun reset() {
        // The field is reached by reflection and set to null, so a synchronizer left by an earlier
        // test cannot keep running into this one.
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        BCUser.clearActiveUser(); BCPreferences.setUuid(null)
    }

    @Test
    fun j82_todaysEntriesAreEmailedAsAPage() {
        val session = ParentSession(backend.server.baseUrl())
        session.postAndSync(session.entry(403, 930, notes = "wet at nine"))
        val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        assertTrue(list.onOptionsItemSelected(R.id.menuEmail))
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.OkButton).performClick()
        var sent: Intent? = null
        // This waits for the export for up to 100 rounds of 100 ms of looper idling plus a 50 ms
        // sleep, about 15 seconds. Once an intent is seen, the remaining rounds do nothing.
        repeat(100) {
            if (sent == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                sent = shadowOf(list).nextStartedActivity
                if (sent == null) Thread.sleep(50)
            }
        }
        assertNotNull(sent)
        // The started intent carries the mail intent in EXTRA_INTENT, so the action and the
        // attachment are read from that inner intent.
        val mail = sent!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        val page = mail.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The file is matched by the URI's last path segment across both directories, so the check
        // does not depend on which one the export wrote to. If several files match, the last one
        // in walk order is used.
        val file = listOfNotNull(list.getExternalFilesDir(null), list.cacheDir).flatMap { it.walk().toList() }
            .last { it.isFile && it.name == page.lastPathSegment }
        assertTrue(file.readText().contains("wet at nine"))
    }

    @Test
    fun aHeightExportedAsCsvKeepsCentimetersWhenThatIsTheUnit() {
        val session = ParentSession(backend.server.baseUrl())
        // The unit is set before the entry is posted and the list is opened, so the export runs
        // with it.
        BCPreferences.setStringSettings("HeightUnit", "2")
        session.postAndSync(session.entry(1800, 930, params = "80"))
        val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()
        assertTrue(list.onOptionsItemSelected(R.id.menuEmail))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.Spinner>(R.id.emailSpinner).setSelection(2)
        dialog.findViewById<android.view.View>(R.id.OkButton).performClick()
        var sent: Intent? = null
        repeat(100) {
            if (sent == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                sent = shadowOf(list).nextStartedActivity
                if (sent == null) Thread.sleep(50)
            }
        }
        val csv = sent!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val file = listOfNotNull(list.getExternalFilesDir(null), list.cacheDir).flatMap { it.walk().toList() }
            .last { it.isFile && it.name == csv.lastPathSegment }
        // Expects the value 80 followed by the quoted unit "cm", so a converted value or another
        // unit fails. The file's text serves as the failure message.
        assertTrue(file.readText(), file.readText().contains(",80,\"cm\","))
    }
}
