package com.ralmelor.bc.ui.post

import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.app.ReminderManager
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.core.BCKidLocalInfo
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.testing.viewTexts
import com.ralmelor.bc.testing.waitFor
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.ListActivity
import com.ralmelor.bc.ui.PhotoTagChildrenLayout
import com.ralmelor.bc.ui.status.StatusReadHelper
import com.ralmelor.bc.utils.BCDateUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.util.Base64

/** The rules the daily-log screens rest on: which screen a category opens, reminders, tagging, AI tone, survey. */
@RunWith(RobolectricTestRunner::class)
class PostRulesTest {
    private val backend = BackendRule()
    @get:Rule val seeded = seededBackend("/standin/kids-seed.json", backend)

    private fun opened(category: Int, premium: Boolean = false): String? {
        val session = ParentSession(backend.server.baseUrl())
        if (premium) session.setPriceModel(backend.server)
        val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
        StatusUIHelper.editStatus(category, null, host, 0)
        return shadowOf(host).nextStartedActivity?.component?.className
    }

    @Test
    fun eachCategoryOpensItsOwnScreen() {
        assertEquals(PostMoodLayout::class.java.name, opened(600))
        assertEquals(PostSleepLayout::class.java.name, opened(500))
        // a sleep check (510) shares the sleep range but has its own screen
        assertEquals(PostSleepCheckLayout::class.java.name, opened(510))
        assertEquals(PostMilkStashLayout::class.java.name, opened(2251, premium = true))
        assertEquals(PostComMessageLayout::class.java.name, opened(1101))
    }

    /** A reopened pumping or solid entry shows none of its layout's filler words. */
    @Test
    fun aReopenedPumpingOrSolidEntryShowsNoFillerWord() {
        val session = ParentSession(backend.server.baseUrl())
        val host = Robolectric.buildActivity(BCActivity::class.java).setup().get()
        fun shown(v: View): List<String> = when {
            !v.isShown -> emptyList()
            v is TextView -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it)) }
            else -> emptyList()
        }
        for ((category, params) in listOf(2200 to "90;ml;1;\n", 200 to null)) {
            StatusUIHelper.editStatus(category, BCStatus(session.entry(category, 900, params)), host, 0)
            val intent = shadowOf(host).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            val fillers = shown(screen.window.decorView).filter { it in setOf("Stash1", "Stash2", "Stash3", "Picker title", "Picker value") }
            assertEquals("category $category", emptyList<String>(), fillers)
        }
    }

    /** The sleep timer lives in the timer view: Timer shows Start timer, started it shows Pause, and Stop and save posts the sleep. */
    @Test
    fun aSleepTimedInTheTimerViewIsPosted() {
        val session = ParentSession(backend.server.baseUrl())
        val sleep = Robolectric.buildActivity(PostSleepLayout::class.java).setup().get()
        val start = sleep.findViewById<View>(R.id.ButtonStartTimer)
        val pause = sleep.findViewById<View>(R.id.ButtonPause)
        if (!start.isShown) sleep.findViewById<View>(R.id.ButtonTimer).performClick()
        assertTrue(start.isShown)
        assertFalse(pause.isShown)
        start.performClick()
        assertTrue(pause.isShown)
        assertFalse(start.isShown)
        sleep.findViewById<View>(R.id.ButtonStopSave).performClick()
        assertNotNull(session.awaitEntry { it.optInt("Cat") in 500..509 })
    }

    /** The Solid post's quantity dialog lists each choice once, each one sets the quantity, and its field asks for the quantity. */
    @Test
    fun solidQuantityDialogListsEachChoiceOnce() {
        ParentSession(backend.server.baseUrl())
        val feed = Robolectric.buildActivity(PostFeedLayout::class.java).setup().get()
        feed.findViewById<View>(R.id.eatingButton).performClick()
        val quantity = feed.findViewById<TextView>(R.id.quantity)
        fun buttons(v: View): List<Button> = when {
            v.visibility != View.VISIBLE -> emptyList()
            v is ViewGroup -> (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) }
            else -> listOfNotNull(v as? Button)
        }
        for (choice in listOf("Little", "Some", "Most", "All")) {
            quantity.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            val shown = buttons(dialog.window!!.decorView)
            assertEquals(listOf("Little", "Some", "Most", "All", "Cancel", "Ok"), shown.map { it.text.toString() })
            assertEquals("Quantity", dialog.findViewById<TextView>(R.id.edit).hint.toString())
            shown.first { it.text.toString() == choice }.performClick()
            assertEquals(choice, quantity.text.toString())
        }
        // the feed opens on the type chosen last (PostFeedCategory, kept in the preferences the app holds): back to Bottle
        feed.findViewById<View>(R.id.bibButton).performClick()
    }

    /** On a tablet: the Solid post opens in its portrait dialog, its wheel held to 150 dp, and lays out. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port-hdpi")
    fun theSolidPostOpensInATabletsPortraitDialog() {
        ParentSession(backend.server.baseUrl())
        val solid = Intent(ApplicationProvider.getApplicationContext(), PostFeedLayout::class.java).putExtra("category", 200)
        val feed = Robolectric.buildActivity(PostFeedLayout::class.java, solid).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val wheel = feed.findViewById<View>(R.id.wheel)
        assertEquals(com.ralmelor.bc.utils.BCUtils.dpToPixel(150), wheel.layoutParams.height)
        assertTrue(wheel.isShown && wheel.measuredHeight > 0)
    }

    /** On a tablet held sideways: the feed holds the tablet in no orientation (portrait_only is the phones') and opens in its landscape dialog. */
    @Test @Config(qualifiers = "w1280dp-h800dp-xlarge-land-hdpi")
    fun onATabletHeldSidewaysTheFeedOpensInItsLandscapeDialog() {
        ParentSession(backend.server.baseUrl())
        val feed = Robolectric.buildActivity(PostFeedLayout::class.java).setup().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, feed.requestedOrientation)
        assertTrue(feed.isInDialog && feed.isLandscapeOrientation)
    }

    /** With reminders on for a category, saving asks when to ring, and OK sets the alarm. */
    @Test
    fun aSavedEntryWithRemindersOnSetsTheChosenAlarm() {
        val session = ParentSession(backend.server.baseUrl())
        val kidId = session.kid.kidId
        ReminderManager.setUseReminderAlarm(true, kidId, 600)
        try {
            val activity = Robolectric.buildActivity(PostMoodLayout::class.java).setup().get()
            activity.findViewById<View>(R.id.ButtonSave).performClick()
            assertFalse(activity.isFinishing)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.OkButton).performClick()
            assertNotNull(ReminderManager.getAlarmData(kidId, 600, false))
            val alarms = ApplicationProvider.getApplicationContext<Context>().getSystemService(AlarmManager::class.java)
            assertNotNull(shadowOf(alarms).peekNextScheduledAlarm())
            assertTrue(activity.isFinishing)
            assertNotNull(session.awaitEntry { it.optInt("Cat") in 600..649 })
        } finally {
            ReminderManager.setUseReminderAlarm(false, kidId, 600)
        }
    }

    /** The active child is tagged on a captured photo by default, and Done hands the tags back. */
    @Test
    fun tagChildrenOnAPhotoReturnsTheActiveChild() {
        val session = ParentSession(backend.server.baseUrl())
        val activity = Robolectric.buildActivity(PhotoTagChildrenLayout::class.java).setup().get()
        activity.findViewById<View>(R.id.doneButton).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        @Suppress("UNCHECKED_CAST")
        val kids = shadowOf(activity).resultIntent.getSerializableExtra("listKids") as Set<Long>
        assertEquals(setOf(session.kid.kidId), kids)
    }

    /** Cancel on the tagging screen hands back a cancellation, no tags. */
    @Test
    fun cancellingTheTaggingReturnsNoTags() {
        ParentSession(backend.server.baseUrl())
        val activity = Robolectric.buildActivity(PhotoTagChildrenLayout::class.java).setup().get()
        activity.findViewById<View>(R.id.ButtonCancel).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    /** "Refine message" on a childcare staff member's message shows the server's tones in the tone pager; the one used replaces the text, which is then saved. A parent's message screen offers no refine. */
    @Test
    fun aStaffMessageIsRefinedIntoAnotherToneAndSaved() {
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        try {
            // the admin of the seed's childcare, which has the AI refine, with a fresh sync as after a login
            BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
            val staff = logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
            // the child picked in the room, as the rooms' home lists it
            val care = staff.getCcl()[0]
            val room = care.rooms[0]
            HomeActivity.setClassroomSelected(care, room)
            val kai = room.getKids().first { it.name == "Kai" }
            staff.setActiveKid(kai)
            val screen = Robolectric.buildActivity(PostMessageLayout::class.java).setup().get()
            val text = screen.findViewById<TextView>(R.id.TextEntry)
            text.text = "the kids played outside all morning"
            screen.findViewById<View>(R.id.refineMessageButton).performClick()
            waitFor { screen.findViewById<View>(R.id.buttonUseTone)?.isShown == true }
            val tone = screen.findViewById<TextView>(R.id.toneContentText).text.toString()
            assertNotEquals("the kids played outside all morning", tone)
            screen.findViewById<View>(R.id.buttonUseTone).performClick()
            assertEquals(tone, text.text.toString())
            assertFalse(screen.findViewById<View>(R.id.layout_refine_note).isShown)

            screen.findViewById<View>(R.id.ButtonSave).performClick()
            waitFor(20_000) {
                val c = URL(backend.server.baseUrl() + "CmdListA?cmd=StatusList&v=2&kids=${kai.kidId},0").openConnection()
                c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin@sun.test:pw1".toByteArray()))
                tone in JSONObject(c.getInputStream().bufferedReader().readText()).optJSONArray("list").toString()
            }
        } finally {
            BCPreferences.s_isDailyConnect = app
            HomeActivity.classroomSelectedId = 0
            HomeActivity.classroomSelectedCCid = 0
        }

        ParentSession(backend.server.baseUrl())
        assertFalse(Robolectric.buildActivity(PostMessageLayout::class.java).setup().get().findViewById<View>(R.id.refineMessageButton).isShown)
    }

    /** Where the childcare shows who read its entries, Kai's parent, who never posted, reads a staff entry on her list and the staff's reader list names her. */
    @Test
    fun aParentsReadingOfAStaffEntryIsListedByName() {
        fun call(path: String, who: String, form: String = "") = (URL(backend.server.baseUrl() + path).openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(who.toByteArray()))
            outputStream.use { it.write(form.toByteArray()) }
            JSONObject(inputStream.bufferedReader().readText())
        }
        fun entry(who: String): BCStatus {
            BCKidLocalInfo.handleStatusRefreshQueryForMultipleKids(call("CmdListA?cmd=StatusList", who, "kids=30,0&v=2"))
            return BCKid.getActiveKid().localInfo.getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(java.util.Date())).single()
        }
        val app = BCPreferences.s_isDailyConnect
        BCPreferences.s_isDailyConnect = 1
        try {
            call("Cmd?cmd=ChildCareSet&id=10&showReadIndicator=true", "admin@sun.test:pw1")
            val posted = JSONObject().put("Cat", 1100).put("Kid", 30).put("ccid", 10).put("Pdt", BCDateUtils.getDayTimeStampFromDate(java.util.Date()))
                .put("Utm", 900).put("Ptm", 900).put("lId", 1).put("n", "nap went well")
            call("CmdPostA?cmd=StatusMPost", "tom@sun.test:pw5", "l=" + java.net.URLEncoder.encode(JSONArray().put(posted).toString(), "UTF-8"))
            BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
            logInOnStandIn(backend.server.baseUrl(), "pia@sun.test", "pw4")
            StatusReadHelper.getInstance().markAsRead(entry("pia@sun.test:pw4"), Robolectric.buildActivity(BCActivity::class.java).setup().get()) // as her list shows it
            repeat(50) { if ((entry("tom@sun.test:pw5").readBy?.length() ?: 0) == 0) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); Thread.sleep(50) } } // the reads are sent each second

            logInOnStandIn(backend.server.baseUrl(), "tom@sun.test", "pw5", asRoom = 20) // in the room Blue
            val list = Robolectric.buildActivity(ListActivity::class.java).setup().get()
            list.openReadBy(entry("tom@sun.test:pw5"))
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = list.supportFragmentManager.findFragmentByTag("readBy") as androidx.fragment.app.DialogFragment
            val readers = sheet.dialog!!.findViewById<ListView>(R.id.readByListView)!!
            assertEquals(listOf("Pia"), (0 until readers.adapter.count).flatMap { viewTexts(readers.adapter.getView(it, null, readers)) }.filter { it == "Pia" || it == "Unknown" })
        } finally {
            BCPreferences.s_isDailyConnect = app
        }
    }

    /** The drop-off survey answers go to the server as "survey:question:count:kid:typed value:", colons escaped. */
    @Test
    fun surveyAnswersAreEncodedForTheServerAndTheNote() {
        val survey = JSONObject("""{"id":5,"questions":[{"id":7,"type":0,"title":"Fever?"},{"id":8,"type":1,"title":"Notes"},{"id":9,"type":2}]}""")
        val answers = mapOf("0-7" to "1", "0-8" to "slept at 9:30")
        assertEquals("5:7:1:0:b1:8:1:0:sslept at 9\b30:9:0:", ParentSurveyDialog.buildSurveyResultForServer(answers, survey, setOf(3L)))
        val note = ParentSurveyDialog.buildSurveyNoteForKids(answers, survey, setOf(3L))[0L]!!
        assertTrue(note, note.startsWith("Fever? ") && note.endsWith("Notes slept at 9:30\n"))
    }

    /** A milestone saved for two children is sent once with its tags; each child's entry names that child. */
    @Test
    fun aMilestoneForTwoChildrenNamesEachChild() {
        val session = ParentSession(backend.server.baseUrl(), "Ava")
        com.ralmelor.bc.core.BCUser.setAndSaveActiveUser(session.call("Cmd?cmd=KidSetInfo", mapOf("new" to "1", "name" to "Max", "gender" to "1", "bday" to "1/2/2025")))
        val kids = com.ralmelor.bc.core.BCUser.getActiveUser().kids.associate { it.kidId to it.name }
        val milestone = Robolectric.buildActivity(PostMilestoneLayout::class.java).setup().get()
        milestone.selectedKidIds = HashSet(kids.keys) // as the kid selector's dialog returns both
        milestone.onMultipleKidChanged()
        milestone.findViewById<View>(R.id.ButtonSave).performClick()
        fun texts(): Map<Long, String> {
            val list = session.call("CmdListA?cmd=StatusList", mapOf("kids" to kids.keys.joinToString("") { "$it,0," }, "v" to "2")).optJSONArray("list") ?: JSONArray()
            return (0 until list.length()).map { list.getJSONObject(it) }.filter { it.optInt("Cat") in 1300..1349 }.associate { it.getLong("Kid") to it.getString("Txt") }
        }
        waitFor { texts().size == 2 }
        texts().forEach { (kid, text) -> assertTrue(text, text.startsWith(kids[kid]!! + " ")) }
    }
}
