package com.ralmelor.bc.ui.post

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.app.CategoryLabels
import com.ralmelor.bc.app.BCSynchronizer
import com.ralmelor.bc.core.BCStatus
import com.ralmelor.bc.core.BCUser
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.seededBackend
import com.ralmelor.bc.core.BCKidLocalInfo
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.utils.BCDateUtils
import com.ralmelor.bc.ui.BCActivity
import com.ralmelor.bc.ui.milkstash.ListStashActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Daily-log screens with media, lists or their own save path:
 * each opens as the app opens it, is filled and saved, and its entry (with its file) reaches the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PostMediaScreensTest {
    val backend = BackendRule()
    @get:Rule
    val seeded = seededBackend("/standin/center-seed.json", backend)
    private lateinit var session: ParentSession
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun signIn() {
        // a sync another test class left in flight (to its own, stopped stand-in) would hold this one back
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
        session = ParentSession(backend.server.baseUrl())
    }

    private fun <T : Activity> open(screen: Class<T>, intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(screen) else Robolectric.buildActivity(screen, intent)).setup().get()

    private fun save(a: Activity) = a.findViewById<View>(R.id.ButtonSave).performClick()

    private fun posted(categories: IntRange): JSONObject {
        val e = session.awaitEntry { it.optInt("Cat") in categories }
        assertNotNull("no entry of category $categories reached the stand-in", e)
        return e!!
    }

    /** The picker the screen started answers with [uri]. */
    private fun pick(a: Activity, uri: Uri) {
        val request = shadowOf(a).nextStartedActivityForResult
        assertNotNull("no picker started", request)
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun photoUri(): Uri {
        val uri = Uri.parse("content://photos.test/7")
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(context.contentResolver).registerInputStream(uri, png.toByteArray().inputStream())
        return uri
    }

    /** The position the location service gave is saved as "latitude longitude accuracy". */
    @Test
    fun locationOnTheMapIsPosted() {
        val a = open(Class.forName("com.ralmelor.bc.ui.post.PostMapLayout").asSubclass(PostMapLayout::class.java))
        a.lastLocation = Location("gps").apply { latitude = 48.5; longitude = 2.25; accuracy = 12f }
        save(a)
        assertEquals("48.5 2.25 12.0", posted(900..949).getString("p"))
        assertTrue(a.isFinishing)
    }

    /** A saved location, edited and saved again, keeps its own coordinates. */
    @Test
    fun editedLocationIsSavedWithItsCoordinates() {
        val map = Class.forName("com.ralmelor.bc.ui.post.PostMapLayout").asSubclass(PostMapLayout::class.java)
        val now = java.util.Date()
        val saved = BCStatus(session.kid.kidId).apply { category = 900; params = "48.5 2.25 12.0"; localId = BCStatus.generateNewLocalId()
            startDate = BCDateUtils.getDayTimeStampFromDate(now); startTime = BCDateUtils.getTimeTimeStampFromDate(now) }
        val edit = open(map, Intent(context, map).putExtra("Status", saved))
        save(edit)
        assertEquals("48.5 2.25 12.0", posted(900..949).getString("p"))
        assertTrue(edit.isFinishing)
    }

    /** The map link is in degrees: a new entry's holds the current fix, a saved entry's its own coordinates. */
    @Test
    fun mapLinkCarriesTheCoordinatesInDegrees() {
        val map = Class.forName("com.ralmelor.bc.ui.post.PostMapLayout").asSubclass(PostMapLayout::class.java)
        val fix = Location("gps").apply { latitude = 48.8566; longitude = 2.3522 }
        val fresh = open(map).apply { lastLocation = fix }
        fresh.findViewById<View>(R.id.ButtonMap).performClick()
        assertEquals("geo:48.8566,2.3522", shadowOf(fresh).nextStartedActivity.dataString)
        val saved = BCStatus(session.kid.kidId).apply { category = 900; params = "48.5 2.25 12.0" }
        val edit = open(map, Intent(context, map).putExtra("Status", saved)).apply { lastLocation = fix }
        edit.findViewById<View>(R.id.ButtonMap).performClick()
        assertEquals("geo:48.5,2.25", shadowOf(edit).nextStartedActivity.dataString)
    }

    /** A photo picked in the gallery is posted, its image uploaded with it. */
    @Test
    fun photoPickedInTheGalleryIsPostedWithItsImage() {
        val a = open(PostPhotoLayout::class.java)
        // The caption is the parent's own words: the screen opens on an empty one (no activity text).
        assertEquals("", a.findViewById<TextView>(R.id.TextEntry).text.toString())
        pick(a, photoUri())
        save(a)
        val e = posted(1000..1049)
        assertNotEquals(e.toString(), 0L, e.optLong("Photo"))
        assertTrue(a.isFinishing)
    }

    /** The medical list adds a weight through its row, and the row then shows it. */
    @Test
    fun medicalListAddsAWeight() {
        val medical = open(PostMedicalLayout::class.java)
        val list = medical.findViewById<ListView>(R.id.medicalListView)
        list.adapter.getView(0, null, list).findViewById<View>(R.id.buttonAdd).performClick()
        val started = shadowOf(medical).nextStartedActivity
        assertEquals(PostWeightLayout::class.java.name, started.component!!.className)
        save(open(PostWeightLayout::class.java, started))
        posted(1700..1749)
        assertTrue(list.adapter.getView(0, null, list).findViewById<TextView>(R.id.fullText).text.isNotEmpty())
    }

    /** The milk stash is premium: unpaid it opens the subscription page; paid, a bottle added from the list is posted. */
    @Test
    fun milkStashIsPremiumAndABottleAddedIsPosted() {
        val host = open(BCActivity::class.java)
        val user = BCUser.getActiveUser()
        user.priceM = BCPreferences.PRICEMODEL_FREEMIUM
        session.kid.priceM = BCPreferences.PRICEMODEL_FREEMIUM
        StatusUIHelper.editStatus(2250, null, host, 0)
        assertEquals(BCPreferences.getSubscribeActivity(true, false).name, shadowOf(host).nextStartedActivity.component!!.className)

        user.setSub("PF") // what the server sends after a purchase
        StatusUIHelper.editStatus(2250, null, host, 0)
        val list = open(ListStashActivity::class.java, shadowOf(host).nextStartedActivity)
        list.findViewById<View>(R.id.ButtonAdd).performClick()
        val stash = open(PostMilkStashLayout::class.java, shadowOf(list).nextStartedActivity)
        save(stash) // no quantity yet: the quantity dialog opens instead
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edit).setText("120")
        dialog.findViewById<View>(R.id.ml).performClick()
        dialog.findViewById<View>(R.id.OkButton).performClick()
        save(stash)
        val e = posted(2250..2251)
        assertEquals("120", JSONObject(e.getString("jp")).getString("stashQty"))
    }

    /** A document chosen in the file picker is posted and uploaded as the entry's attachment. */
    @Test
    fun documentChosenIsPostedWithItsFile() {
        val a = open(PostDocumentLayout::class.java)
        a.findViewById<TextView>(R.id.TextEntry).text = "Menu of the week"
        a.findViewById<ViewGroup>(R.id.attachmentsContentRow).getChildAt(0).performClick()
        val file = File(context.cacheDir, "menu.pdf").apply { writeText("%PDF-1.4 menu") }
        pick(a, Uri.fromFile(file))
        save(a)
        val e = posted(2800..2849)
        assertEquals("Menu of the week", e.getString("Txt"))
        assertTrue(e.toString(), e.getJSONArray("attachments").getJSONObject(0).optLong("id") != 0L)
    }

    /** A need chosen among the chips is posted as "<category>: <need>". */
    @Test
    fun needChosenAmongTheChipsIsPosted() {
        val a = open(PostNeedLayout::class.java)
        val chip = a.findViewById<ViewGroup>(R.id.multiItemLayout).getChildAt(0) as TextView
        chip.performClick()
        save(a)
        assertTrue(posted(3000..3049).getString("Txt").endsWith(": " + chip.text))
        assertTrue(a.isFinishing)
    }

    /** An observation is refused without an indicator, and posted with the one picked in the room's learning framework. */
    @Test
    fun observationWithAnIndicatorIsPosted() {
        // the framework as the sync stores a room's choice (customization "LearningFwk")
        val framework = """{"id":"fw1","name":"Framework","values":[{"id":"1","name":"Social","color":"1","values":[{"id":"1.1","name":"Plays with others","color":"1","age":"0-6"}]}]}"""
        CategoryLabels.saveLabelsTitleAndText(3201, null, arrayOf(framework), false)
        try {
            val a = open(PostObservationLayout::class.java)
            save(a)
            assertFalse(a.isFinishing)
            assertTrue(observeFirstIndicator(a).has("1.1"))
        } finally {
            CategoryLabels.saveLabelsTitleAndText(3201, null, arrayOf(), false)
        }
    }

    /** A room without its own framework observes against the bundled one (assets/learningfwk_custom.json). */
    @Test
    fun observationWithoutARoomFrameworkUsesTheBundledOne() {
        assertTrue(observeFirstIndicator(open(PostObservationLayout::class.java)).has("1.1"))
    }

    /** Picks the first area's first indicator, saves, and gives the levels the posted entry holds. */
    private fun observeFirstIndicator(a: Activity): JSONObject {
        a.findViewById<View>(R.id.addIndicatorButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        repeat(2) {
            val levels = firstListView(dialog.window!!.decorView)!!
            if (dialog.isShowing) levels.performItemClick(levels.adapter.getView(0, null, levels), 0, 0)
        }
        save(a)
        val e = posted(3400..3449)
        return JSONObject(e.getString("jp")).getJSONObject("levels")
    }

    /** A staff message to a room (a communication entry, no child) reaches, after a sync, the parents of that room's children. */
    @Test
    fun aStaffMessageToTheRoomReachesItsParents() {
        logInOnStandIn(backend.server.baseUrl(), "tom@sun.test", "pw5")
        HomeActivity.gMainActivity = null // a home screen another test left
        HomeActivity.setClassroomSelected(10L, 20L) // the staff member is in the room Blue
        try {
            val a = open(PostComMessageLayout::class.java)
            // The message is the staff's own words: the screen opens on an empty one (no child's entry text).
            assertEquals("", a.findViewById<TextView>(R.id.TextEntry).text.toString())
            a.findViewById<TextView>(R.id.TextEntry).text = "Closed on Friday"
            save(a)
            // the sync of Pia, the parent of Kai (in Blue), once the message has reached the stand-in
            var reply = JSONObject()
            repeat(100) {
                if (reply.optJSONArray("list")?.length() ?: 0 == 0) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                    reply = session.call("CmdListA?cmd=StatusList", mapOf("kids" to "30,0", "v" to "2"), "pia@sun.test:pw4")
                    Thread.sleep(50)
                }
            }
            val kai = logInOnStandIn(backend.server.baseUrl(), "pia@sun.test", "pw4").getKid(30)
            BCKidLocalInfo.handleStatusRefreshQueryForMultipleKids(reply)
            val today = kai.localInfo.getEntriesForDay(BCDateUtils.getDayTimeStampFromDate(java.util.Date()))
            assertTrue(today.map { it.text() }.toString(), today.single { it.text() == "Closed on Friday" }.isCommunicationStatus)
        } finally {
            HomeActivity.setClassroomSelected(0L, 0L)
        }
    }

    private fun firstListView(v: View): ListView? = when (v) {
        is ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { firstListView(v.getChildAt(it)) }
        else -> null
    }
}
