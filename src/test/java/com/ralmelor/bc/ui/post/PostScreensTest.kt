/*
 * Runs one Robolectric test per daily-log screen, with one parameter row from cases() for each
 * screen. Each row gives a label, the Activity class, the accepted range of the entry's "Cat"
 * value, a fill action run on the built screen, and a check run on the JSON entry that arrives.
 * The single test method clears the synchronizer singleton and opens a parent session on the
 * BackendRule server. It then builds the screen, types a note, runs fill and taps Save. Finally it
 * waits through the session for an entry in the row's range and applies the shared assertions and
 * the row's check.
 */
package com.ralmelor.bc.ui.post

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.newdesign.wheel.WheelView
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.drawAndSign
import com.ralmelor.widgets.DateTimePicker
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Daily-log entries, one case a screen: the screen opens for the child, the parent fills its own
 * form and a note, taps Save, and the entry reaches the backend stand-in through the sync with
 * those values.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class PostScreensTest(
    private val label: String,
    private val screen: Class<out Activity>,
    private val category: IntRange,
    private val fill: (Activity) -> Unit,
    private val check: (JSONObject) -> Unit,
) {
    /**
     * Each parameter row is a separate run, so JUnit wraps every row's run in this rule; the
     * session below is built on its server's base URL.
     */
    @get:Rule
    val backend = BackendRule()

    @Test
    fun postedEntryReachesTheServerWithTheValuesSet() {
        // a sync another test class left in flight (to its own, stopped stand-in) would hold this one back for 3 minutes
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        // Created before the screen is built, so the screen's setup runs with this session in
        // place; its kid is the one the entry's Kid field is compared with.
        val session = ParentSession(backend.server.baseUrl())
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked at once.
        val activity = Robolectric.buildActivity(screen).setup().get()
        // Putting the label in the note makes each row's expected text different from the others.
        val note = "note for $label"
        activity.findViewById<EditText>(R.id.NotesEditText).setText(note)
        // Fill runs after the note and before Save, so whatever it changes is in place when the
        // screen saves.
        fill(activity)
        activity.findViewById<View>(R.id.ButtonSave).performClick()

        // optInt gives 0 for a missing "Cat", and no row's range includes 0, so an entry without a
        // category never matches.
        val entry = session.awaitEntry { it.optInt("Cat") in category }
        assertNotNull("$label: no entry of category $category reached the stand-in", entry)
        // optString gives "" for a missing field, so an entry without a note fails here and shows
        // the expected text.
        assertEquals(note, entry!!.optString("n"))
        assertEquals(session.kid.kidId, entry.optLong("Kid"))
        check(entry)
        // Only true once the screen has called finish(), so this checks that Save also closes the
        // screen.
        assertTrue(activity.isFinishing)
    }

    companion object {
        /**
         * Fill for screens saved with their default values.
         */
        private val none: (Activity) -> Unit = {}
        /**
         * Check for rows that rely only on the shared assertions.
         */
        private val any: (JSONObject) -> Unit = {}
        /**
         * Computed once, when the companion object is first used; only the hour and the minute are
         * set, so the seconds and milliseconds keep the current time's values. The same Date feeds
         * both the dialog and the check, so they agree.
         */
        private val yesterdayAt915 = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1); set(Calendar.HOUR_OF_DAY, 9); set(Calendar.MINUTE, 15) }.time
        /**
         * Builds a fill action that clicks the given views in the order listed.
         */
        private fun tap(vararg ids: Int): (Activity) -> Unit = { a -> ids.forEach { a.findViewById<View>(it).performClick() } }

        /**
         * name = "{0}" names each run after its label.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun cases(): List<Array<Any>> = listOf(
            // Feed opened without a type: after Solid, the Bottle and Nursing selectors are still there to choose
            arrayOf("feeding", PostFeedLayout::class.java, 300..349, { a: Activity ->
                a.findViewById<View>(R.id.eatingButton).performClick()
                // The assertion sits inside fill, so it runs after Solid is clicked and before
                // Bottle is chosen.
                assertTrue(a.findViewById<View>(R.id.bibButton).isShown && a.findViewById<View>(R.id.nursingButton).isShown)
                // Bottle is the last choice made, so it is the one in place at Save.
                a.findViewById<View>(R.id.bibButton).performClick()
            }, any),
            // the entry's date and time set in the date button's dialog to 09:15 the day before
            arrayOf("diaper", PostDiaperLayout::class.java, 402..402, { a: Activity ->
                tap(R.id.DiaperBM, R.id.DiaperLeak, R.id.ButtonDate)(a)
                // The most recently shown dialog, which here is the one opened by the ButtonDate
                // click.
                val dialog = ShadowDialog.getLatestDialog()
                dialog.findViewById<DateTimePicker>(R.id.DateTimePicker).setDateTime(yesterdayAt915)
                // The chosen time reaches the screen only through SetDateTime, so setting the
                // picker alone would leave the entry's time unchanged.
                dialog.findViewById<View>(R.id.SetDateTime).performClick()
            }, { e: JSONObject ->
                assertEquals('1', e.getString("p")[0])
                // yyMMdd turns the day into a six-digit number, two digits each for year, month
                // and day. 09:15 is expected as 915. Comparing two Pairs reports both fields
                // together when either one differs.
                assertEquals(SimpleDateFormat("yyMMdd").format(yesterdayAt915).toLong() to 915L, e.getLong("Pdt") to e.getLong("Utm"))
            }),
            arrayOf("sleep", PostSleepLayout::class.java, 500..509, none, any),
            arrayOf("sleep check", PostSleepCheckLayout::class.java, 510..510, none, any),
            arrayOf("mood", PostMoodLayout::class.java, 600..649, none, any),
            arrayOf("activity", PostActivityLayout::class.java, 700..749, none, any),
            arrayOf("temperature", PostTemperatureLayout::class.java, 800..849,
                { a: Activity -> a.findViewById<WheelView>(R.id.wheel2).setCurrentItem(7) },
                { e: JSONObject -> assertTrue(e.getString("p"), e.getString("p").matches(Regex("\\d+\\D7 [FC]"))) }),
            arrayOf("message", PostMessageLayout::class.java, 1100..1100,
                { a: Activity -> assertEquals("", a.findViewById<TextView>(R.id.TextEntry).text.toString()); a.findViewById<TextView>(R.id.TextEntry).text = "Lunch was great" },
                { e: JSONObject -> assertEquals("Lunch was great", e.getString("Txt")) }),
            arrayOf("milestone", PostMilestoneLayout::class.java, 1300..1349,
                { a: Activity -> a.findViewById<View>(R.id.SignatureStaffRow).performClick(); drawAndSign() },
                { e: JSONObject -> assertTrue(e.toString(), e.optBoolean("signatureStaff")) }),
            arrayOf("health", PostHealthLayout::class.java, 1400..1449, none, any),
            arrayOf("medicine", PostMedicineLayout::class.java, 1500..1549,
                { a: Activity -> a.findViewById<EditText>(R.id.defaultDose).setText("2") },
                { e: JSONObject -> assertTrue(e.getString("p"), e.getString("p").startsWith("2;")) }),
            arrayOf("vaccine", PostVaccineLayout::class.java, 1600..1649, none, any),
            arrayOf("weight", PostWeightLayout::class.java, 1700..1749, none, { e: JSONObject -> assertTrue(e.getString("p").isNotEmpty()) }),
            arrayOf("height", PostHeightLayout::class.java, 1800..1849, none, any),
            arrayOf("head size", PostHeadSizeLayout::class.java, 1900..1949, none, any),
            arrayOf("doctor visit", PostDoctorVisitLayout::class.java, 2000..2049, none, any),
            arrayOf("pumping", PostPumpingLayout::class.java, 2200..2249, none, any),
            arrayOf("potty", PostPottyLayout::class.java, 2500..2549, tap(R.id.PottyPee), any),
            arrayOf("diary", PostDiaryLayout::class.java, 2600..2649, none, any),
            arrayOf("behaviour", PostBehaviorLayout::class.java, 3100..3149, none, any),
            arrayOf("bath", PostBathLayout::class.java, 3500..3549, none, any),
        )
    }
}
