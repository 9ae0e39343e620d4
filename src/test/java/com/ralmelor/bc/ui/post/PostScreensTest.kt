package com.ralmelor.bc.ui.post

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.ralmelor.bc.R
import com.ralmelor.bc.newdesign.wheel.WheelView
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric

/**
 * Daily-log entries, one case a job: the screen opens for the child, the parent fills its own
 * form and a note, taps Save, and the entry reaches the backend stand-in through the sync with
 * those values.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class PostScreensTest(
    private val job: String,
    private val screen: Class<out Activity>,
    private val category: IntRange,
    private val fill: (Activity) -> Unit,
    private val check: (JSONObject) -> Unit,
) {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun postedEntryReachesTheServerWithTheValuesSet() {
        val session = ParentSession(backend.server.baseUrl())
        val activity = Robolectric.buildActivity(screen).setup().get()
        val note = "note for $job"
        activity.findViewById<EditText>(R.id.NotesEditText).setText(note)
        fill(activity)
        activity.findViewById<View>(R.id.ButtonSave).performClick()

        val entry = session.awaitEntry { it.optInt("Cat") in category }
        assertNotNull("$job: no entry of category $category reached the stand-in", entry)
        assertEquals(note, entry!!.optString("n"))
        assertEquals(session.kid.kidId, entry.optLong("Kid"))
        check(entry)
        assertTrue(activity.isFinishing)
    }

    companion object {
        private val none: (Activity) -> Unit = {}
        private val any: (JSONObject) -> Unit = {}
        private fun tap(vararg ids: Int): (Activity) -> Unit = { a -> ids.forEach { a.findViewById<View>(it).performClick() } }

        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun cases(): List<Array<Any>> = listOf(
            arrayOf("J32 sleep check", PostSleepCheckLayout::class.java, 510..510, none, any),
            arrayOf("J33 mood", PostMoodLayout::class.java, 600..649, none, any),
            arrayOf("J35 temperature", PostTemperatureLayout::class.java, 800..849,
                { a: Activity -> a.findViewById<WheelView>(R.id.wheel2).setCurrentItem(7) },
                { e: JSONObject -> assertTrue(e.getString("p"), e.getString("p").matches(Regex("\\d+\\D7 [FC]"))) }),
            arrayOf("J40 milestone", PostMilestoneLayout::class.java, 1300..1349, none, any),
            arrayOf("J41 health", PostHealthLayout::class.java, 1400..1449, none, any),
            arrayOf("J42 medicine", PostMedicineLayout::class.java, 1500..1549,
                { a: Activity -> a.findViewById<EditText>(R.id.defaultDose).setText("2") },
                { e: JSONObject -> assertTrue(e.getString("p"), e.getString("p").startsWith("2;")) }),
            arrayOf("J44 weight", PostWeightLayout::class.java, 1700..1749, none, { e: JSONObject -> assertTrue(e.getString("p").isNotEmpty()) }),
            arrayOf("J45 height", PostHeightLayout::class.java, 1800..1849, none, any),
            arrayOf("J45 head size", PostHeadSizeLayout::class.java, 1900..1949, none, any),
            arrayOf("J50 potty", PostPottyLayout::class.java, 2500..2549, tap(R.id.PottyPee), any),
        )
    }
}
