/*
 * Robolectric test that seeds two entries on the 10th of last month through a parent session,
 * opens the monthly summary, and presses Share twice: once on the screen and once in the selector
 * dialog. It then polls until the activity starts an intent. It checks that this is a chooser
 * wrapping an ACTION_SEND of type image/png, whose stream URI names a non-empty .png file in the
 * export folder.
 */
package com.ralmelor.bc.ui.monthlysummary

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.postAndSync
import org.junit.After
import org.junit.Before
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The monthly summary's Share, confirmed in the selector, hands the chooser one PNG of the month. */
@RunWith(RobolectricTestRunner::class)
class MonthlySummaryShareTest {
    @get:Rule val backend = BackendRule()

    /** A sync another test class left in flight, and this one's user, don't pass on. */
    @Before @After fun reset() {
        // Clears the private static s_synchronizer by reflection, so no earlier instance counts as
        // still synchronizing.
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        BCUser.clearActiveUser(); BCPreferences.setUuid(null)
    }

    /**
     * Collects every Button under the view, depth-first in child order.
     */
    private fun buttons(v: View): List<Button> = when (v) {
        is Button -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun j85_theSharedSummaryReachesTheChooserAsAPicture() {
        val session = ParentSession(backend.server.baseUrl())
        // Day 10 exists in every month, so both entries fall inside last month whatever today's
        // date is.
        val lastMonth = java.util.Calendar.getInstance().apply { add(java.util.Calendar.MONTH, -1); set(java.util.Calendar.DAY_OF_MONTH, 10) }.time
        session.postAndSync(session.entry(403, 800, day = lastMonth), session.entry(401, 1100, day = lastMonth))
        val screen = Robolectric.buildActivity(MonthlySummaryActivity::class.java,
            MonthlySummaryActivity.newIntent(ApplicationProvider.getApplicationContext())).setup().visible().get()
        val label = screen.getString(R.string.MonthlySummary_ShareButton)
        // single fails unless exactly one button carries the label.
        buttons(screen.findViewById(R.id.contentStack)!!).single { it.text.toString() == label }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val sheet = screen.supportFragmentManager.findFragmentByTag("MonthlySummaryShareSelector") as DialogFragment
        buttons(sheet.requireView()).single { it.text.toString() == label }.performClick()
        var sent: Intent? = null
        // Up to 100 rounds, each advancing the main looper 100 ms and sleeping 50 ms when nothing
        // has started yet.
        repeat(100) {
            if (sent == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                sent = shadowOf(screen).nextStartedActivity
                if (sent == null) Thread.sleep(50)
            }
        }
        assertNotNull(sent)
        assertEquals(Intent.ACTION_CHOOSER, sent!!.action)
        val share = sent!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/png", share.type)
        val png = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // the picture the stream names was written to the export folder
        val file = java.io.File(screen.getExternalFilesDir(null) ?: screen.cacheDir, "monthly_summary_export/" + png.lastPathSegment)
        // A missing file has length 0, so this also fails when nothing was written.
        assertTrue(png.toString(), file.length() > 0 && file.name.endsWith(".png"))
    }
}
