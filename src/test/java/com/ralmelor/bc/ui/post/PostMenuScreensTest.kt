package com.ralmelor.bc.ui.post

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.BCActivity
import com.richpath.RichPathView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Daily-log entries opened as the child's home grid opens them (StatusUIHelper.editStatus for a new
 * entry): the parent fills the screen, taps Save, and the entry reaches the backend stand-in.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the tooth map finds the tapped tooth by its drawn shape
class PostMenuScreensTest(
    private val label: String,
    private val button: Int,
    private val category: IntRange,
    private val fill: (Activity) -> Activity,
    private val check: (JSONObject) -> Unit,
) {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun entryOpenedFromTheHomeGridReachesTheServer() {
        // a sync another test class left in flight (to its own, stopped stand-in) would hold this one back
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        val session = ParentSession(backend.server.baseUrl())
        val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
        // A null status asks for a new entry, as the home grid does; this only requests the
        // screen, and open builds it.
        StatusUIHelper.editStatus(button, null, host, 0)
        // fill may open a further screen (tapTooth returns the tooth's screen), so activity can
        // differ from the screen open returned.
        val activity = fill(open(host))
        activity.findViewById<EditText>(R.id.NotesEditText).setText("note for $label")
        activity.findViewById<View>(R.id.ButtonSave).performClick()

        // Only the name-to-face code 5000 uses the room list; the rest poll entries whose Cat
        // falls in the row's range.
        val entry = if (button == 5000) session.awaitRoomEntry() else session.awaitEntry { it.optInt("Cat") in category }
        // The label in the message names the failing row.
        assertNotNull("$label: no entry of category $category reached the stand-in", entry)
        assertTrue(entry!!.optInt("Cat") in category)
        assertEquals("note for $label", entry.optString("n"))
        check(entry)
        // A successful save ends with the screen finishing.
        assertTrue(activity.isFinishing)
    }

    /**
     * These helpers are shared, and PostMenuRulesTest also calls open.
     */
    companion object {
        /** The screen the last start of [host] asked for, built from that intent. */
        fun open(host: Activity): Activity {
            var intent: Intent? = null
            // nextStartedActivity hands each started intent back once, so the loop idles the main
            // looper until the host's next start shows up.
            waitFor { shadowOf(Looper.getMainLooper()).idle(); intent = shadowOf(host).nextStartedActivity; intent != null }
            // The screen is built with the intent itself, so its extras, such as the category,
            // reach it.
            @Suppress("UNCHECKED_CAST")
            return Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<out Activity>, intent).setup().get()
        }

        /** The name-to-face roll check is a room entry: the sync reads it with lastRoomStatus. */
        private fun ParentSession.awaitRoomEntry(): JSONObject? {
            // Up to 100 tries 100 ms apart, about ten seconds, before giving up.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                val list = call("CmdListA?cmd=StatusList", mapOf("kids" to "", "v" to "2", "lastRoomStatus" to "0")).optJSONArray("list")
                // The first listed room entry is taken as the one just posted.
                if (list != null && list.length() > 0) return list.getJSONObject(0)
                Thread.sleep(100)
            }
            // A null result lets the caller's assertNotNull name the row.
            return null
        }

        /**
         * Depth-first search that returns the first ListView under v, or null when there is none.
         */
        private fun listIn(v: View): ListView? =
            v as? ListView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }

        /**
         * Puts the entry's title in TextEntry and returns the same screen.
         */
        private fun title(text: String): (Activity) -> Activity = { a -> a.findViewById<TextView>(R.id.TextEntry).text = text; a }

        /** The first area, then its first topic, in the picker the assessment screen opens with. */
        private val pickAssessment: (Activity) -> Activity = { a ->
            val list = listIn(ShadowDialog.getLatestDialog().window!!.decorView)!!
            list.performItemClick(null, 1, 0)
            list.performItemClick(null, 1, 0)
            a
        }

        /** Taps the upper-left canine on the mouth map (viewport 24x48, the tooth's middle at 12,7) and opens its screen. */
        private val tapTooth: (Activity) -> Activity = { a ->
            val map = a.findViewById<RichPathView>(R.id.teethmap)
            map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
            map.layout(0, 0, 480, 200)
            val scale = minOf(480 / 24f, 200 / 48f)
            val x = (480 - 24 * scale) / 2 + 12 * scale
            val y = (200 - 48 * scale) / 2 + 7 * scale
            val now = SystemClock.uptimeMillis()
            map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
            map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0))
            open(a)
        }

        /**
         * Rows with nothing to check beyond the Cat range and the note.
         */
        private val any: (JSONObject) -> Unit = {}

        /**
         * The runner calls this static method, and "{0}" names each run by its label; for example,
         * drop-off passes code 100 and expects Cat 101.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun cases(): List<Array<Any>> = listOf(
            arrayOf("drop-off", 100, 101..101, { a: Activity -> a }, any),
            arrayOf("incident", 2900, 2900..2949, title("Fell in the yard"), { e: JSONObject -> assertEquals("Fell in the yard", e.getString("Txt")) }),
            arrayOf("assessment", 3200, 3200..3249, pickAssessment,
                { e: JSONObject -> assertTrue(e.getString("p"), e.getString("p").matches(Regex("\\d+-\\d+"))); assertTrue(e.getString("Txt"), e.getString("Txt").startsWith("Motor ")) }),
            arrayOf("lesson", 3300, 3300..3349, title("Colours and shapes"), { e: JSONObject -> assertEquals("Colours and shapes", e.getString("Txt")) }),
            arrayOf("teeth", 3600, 3600..3649, tapTooth, { e: JSONObject -> assertEquals("upper_left_canine", e.getString("p")) }),
            arrayOf("name to face", 5000, 5000..5000, tap(R.id.selectAllButton),
                { e: JSONObject -> assertEquals(1, JSONObject(e.getString("jp")).getJSONArray("kids").length()) }),
        )

        /**
         * Clicks the view with this id and keeps the same screen; name to face selects all
         * children, and its check expects one child in "jp".
         */
        private fun tap(id: Int): (Activity) -> Activity = { a -> a.findViewById<View>(id).performClick(); a }
    }
}
