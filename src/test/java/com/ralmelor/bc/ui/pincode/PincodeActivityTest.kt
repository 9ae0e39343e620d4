package com.ralmelor.bc.ui.pincode

import android.widget.EditText
import com.ralmelor.bc.R
import com.ralmelor.bc.app.BCPreferences
import com.ralmelor.bc.testing.BackendRule
import com.ralmelor.bc.testing.logInOnStandIn
import com.ralmelor.bc.testing.waitFor
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import org.json.JSONObject
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ralmelor.bc.deviceServes
import com.ralmelor.bc.installCameras
import com.ralmelor.bc.scan
import com.ralmelor.bc.ui.qrcode.QRCodeActivity
import java.time.Duration
import android.app.AlertDialog
import android.content.DialogInterface
import com.ralmelor.bc.ui.HomeActivity
import com.ralmelor.bc.ui.screens.ComposableActivity
import com.ralmelor.bc.ui.screens.SimpleWebViewLauncher
import org.robolectric.shadows.ShadowDialog
import com.ralmelor.bc.core.BCKid
import com.ralmelor.bc.testing.ParentSession
import com.ralmelor.bc.testing.entry
import com.ralmelor.bc.utils.BCDateUtils
import org.junit.After
import org.junit.Before
import com.ralmelor.bc.app.BCSynchronizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in kiosk: a wrong PIN is refused, a parent's PIN opens the kids, who are signed in then out, after signing on the pad; the sync carries it, and the home's sync brings another device's entry in;
 *  the kiosk scans a parent's and a staff member's QR code; staff sign-in from the staff drawer; a room's name-to-face check; the staff schedule page, shown. */
@RunWith(RobolectricTestRunner::class)
class PincodeActivityTest {
    init { System.setProperty("standin.seed", javaClass.getResource("/kiosk-seed.json")!!.path) }
    @get:Rule val backend = BackendRule()

    @After fun noSeed() { System.clearProperty("standin.seed") }

    // a sync that an earlier test left running counts as running for minutes
    @Before fun noSyncInFlight() {
        BCSynchronizer::class.java.getDeclaredField("s_synchronizer").apply { isAccessible = true }.set(null, null)
    }

    /** The stand-in's view of kid 30, read as the admin. */
    private fun kidOnServer(): JSONObject = askServer("KidInfo&kid=30")

    private fun askServer(command: String): JSONObject {
        val c = URL(backend.server.baseUrl() + "Cmd?cmd=" + command).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("admin@sun.test:pw1".toByteArray()))
        return JSONObject(c.inputStream.bufferedReader().readText())
    }

    /** Types the PIN on the kiosk; returns the sign-in screen it opens, or null when it is refused. */
    private fun enterPin(pin: String): PincodeStartStopActivity? {
        val kiosk = Robolectric.buildActivity(PincodeActivity::class.java).setup().get()
        val field = kiosk.findViewById<EditText>(R.id.currentPincode)
        field.setText(pin)
        waitFor { field.text.isEmpty() || shadowOf(kiosk).peekNextStartedActivity() != null }
        val next = shadowOf(kiosk).nextStartedActivity ?: return null
        assertEquals(PincodeStartStopActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(PincodeStartStopActivity::class.java, next).setup().get()
    }

    /** The kid comes selected in the mode its last sign-in/out gives: the parent sends. */
    private fun signKid(screen: PincodeStartStopActivity) = screen.findViewById<android.view.View>(R.id.sendButton).performClick()

    @Test
    fun wrongPinThenParentSignsTheKidInAndOut() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
        BCPreferences.setBooleanSettings(BCPreferences.PREFS_PINCODE, false) // no signature pad
        assertNull(enterPin("9999"))

        signKid(enterPin("1234")!!)
        waitFor { kidOnServer().optBoolean("isDroppedOff") && !BCSynchronizer.getSynchronizer().isSynchronizing() }

        signKid(enterPin("1234")!!)
        waitFor { !kidOnServer().optBoolean("isDroppedOff") }
    }

    @Test
    fun theParentSignsOnThePadBeforeTheKidIsSignedIn() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
        BCPreferences.setBooleanSettings(BCPreferences.PREFS_PINCODE, true) // the kiosk asks for a signature
        signKid(enterPin("1234")!!)
        val pad = ShadowDialog.getLatestDialog()
        assertEquals(false, kidOnServer().optBoolean("isDroppedOff"))
        pad.findViewById<android.view.View>(R.id.OkButton).performClick()
        waitFor { kidOnServer().optBoolean("isDroppedOff") }
    }

    /** The code a phone's QR screen shows, read as the kiosk's camera reads it. */
    private fun codeOn(screen: QRCodeActivity): String {
        val image = (screen.findViewById<android.widget.ImageView>(R.id.qrcode).drawable as android.graphics.drawable.BitmapDrawable).bitmap
        val px = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        return com.google.zxing.qrcode.QRCodeReader().decode(com.google.zxing.BinaryBitmap(com.google.zxing.common.HybridBinarizer(
            com.google.zxing.RGBLuminanceSource(image.width, image.height, px)))).text
    }

    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, where the kiosk's camera preview has room
    fun theKioskScansTheCodesThePhonesShowToSignAKidInAndOutAndClockStaffIn() {
        // The parent's phone shows the code of the kid's room (the room among the kid's parents)
        logInOnStandIn(backend.server.baseUrl(), "pia@sun.test", "pw4")
        val phone = Robolectric.buildActivity(QRCodeActivity::class.java).setup().get()
        phone.findViewById<android.view.View>(R.id.ButtonNext).performClick()
        val kidCode = codeOn(phone)
        assertEquals("4:30:20:", kidCode) // user, then kid and room
        // The staff member's menu item Clock-in shows the staff code
        logInOnStandIn(backend.server.baseUrl(), "tom@sun.test", "pw5")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.actionBarMenu).performClick()
        val menu = home.findViewById<android.widget.ListView>(R.id.list_menu_view)
        menu.performItemClick(null, (menu.adapter as com.ralmelor.bc.ui.slide.ListMenuAdapter).listMenuItem.indexOfFirst { it.id == R.id.menuStaffClockIn }, 0)
        val staffCode = codeOn(Robolectric.buildActivity(QRCodeActivity::class.java, shadowOf(home).nextStartedActivity).setup().get())

        // the kiosk's own scanner: its camera opens once the display gives the preview a surface and the user allows it
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
        installCameras(ApplicationProvider.getApplicationContext())
        val kiosk = Robolectric.buildActivity(PincodeActivity::class.java).setup().get()
        deviceServes(listOf(kiosk.window.decorView), kiosk)
        fun read(code: String) = waitFor { scan(kiosk, code) } // a code is read only while the camera captures
        read(kidCode)
        waitFor { kidOnServer().optBoolean("isDroppedOff") }
        // the kiosk's result lists the kid it signed by name
        waitFor { ShadowDialog.getShownDialogs().any { d -> d.findViewById<android.widget.ListView>(R.id.qrcodeSuccessList)?.adapter
            ?.let { it.count > 0 && it.getView(0, null, null).findViewById<android.widget.TextView>(R.id.kidListItemTitle).text.toString() == "Kai" } == true } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15)) // the result shows for 4 s; the same code is read again 10 s later
        read(kidCode)
        waitFor { !kidOnServer().optBoolean("isDroppedOff") }
        // the drop-off and the pick-up hold the time of the scan and their text, as the parent's home lists them
        val inOut = askServer("StatusList&kids=30,0&v=2").getJSONArray("list").let { l -> (0 until l.length()).map { com.ralmelor.bc.core.BCStatus(l.getJSONObject(it)) } }
        assertEquals(listOf("Kai was dropped off (Blue)", "Kai was picked up"), inOut.map { it.originalText() })
        assertEquals(inOut.map { it.realTimePosted }, inOut.map { it.startTime })

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        read(staffCode)
        waitFor { askServer("StaffInfo&staff=50&pdt=" + BCDateUtils.getDayTimeStampFromDate(java.util.Date())).optJSONObject("staffStatus")?.optInt("Cat") == 101 }
    }

    /** A code that names no parent or staff member, or a known parent's code that names no child of this childcare, is refused:
     *  the kiosk shows the server's error, not a drop-off. */
    @Test @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theKioskShowsAnErrorForACodeThatNamesNoOneOrNoChildOfIt() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
        installCameras(ApplicationProvider.getApplicationContext())
        for (code in listOf("hello", "4:999:20:")) {
            ShadowDialog.reset()
            val controller = Robolectric.buildActivity(PincodeActivity::class.java).setup()
            val kiosk = controller.get()
            deviceServes(listOf(kiosk.window.decorView), kiosk)
            waitFor { scan(kiosk, code) }
            waitFor { ShadowDialog.getShownDialogs().any { it.findViewById<android.widget.TextView>(R.id.qrcodeSuccessTitle)?.text.toString() == "Unknown code" } }
            controller.pause().stop().destroy()
        }
    }

    @Test
    fun theRoomsOwnLoginSignsAStaffMemberInFromTheStaffDrawer() {
        // The room's own account: the room's staff come with its login
        logInOnStandIn(backend.server.baseUrl(), "blue@sun.test", "pw20")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.actionBarTeacher).performClick()
        val staff = home.findViewById<android.widget.ListView>(R.id.list_staff_view)
        assertEquals(1, staff.adapter.count)
        staff.performItemClick(null, 0, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { askServer("StaffInfo&staff=50&pdt=" + BCDateUtils.getDayTimeStampFromDate(java.util.Date())).optJSONObject("staffStatus")?.optInt("Cat") == 101 }
        assertEquals(20, askServer("StaffInfo&staff=50&pdt=" + BCDateUtils.getDayTimeStampFromDate(java.util.Date())).optLong("uid_in"))
    }

    @Test
    fun theRoomsNameToFaceCheckIsListedAfterTheSync() {
        logInOnStandIn(backend.server.baseUrl(), "blue@sun.test", "pw20")
        val host = Robolectric.buildActivity(com.ralmelor.bc.ui.BCActivity::class.java).setup().get()
        com.ralmelor.bc.ui.post.StatusUIHelper.editStatus(5000, null, host, 0)
        val check = com.ralmelor.bc.ui.post.PostMenuScreensTest.open(host)
        check.findViewById<android.view.View>(R.id.selectAllButton).performClick()
        check.findViewById<android.view.View>(R.id.ButtonSave).performClick()
        // held and sent back: the room's list holds it under the server's id
        waitFor { com.ralmelor.bc.ui.status.StatusRoomHelper.getInstance().allStatusRoom.any { it.statusId > 0 } }
    }

    @Test
    fun theMenuOpensTheStaffSchedulePageOfTheSignedInStaff() {
        logInOnStandIn(backend.server.baseUrl(), "tom@sun.test", "pw5")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<android.view.View>(R.id.actionBarMenu).performClick()
        val menu = home.findViewById<android.widget.ListView>(R.id.list_menu_view)
        val items = (menu.adapter as com.ralmelor.bc.ui.slide.ListMenuAdapter).listMenuItem
        menu.performItemClick(null, items.indexOfFirst { it.id == R.id.menuStaffSchedule }, 0)
        val page = shadowOf(home).nextStartedActivity
        assertEquals(ComposableActivity::class.java.name, page.component?.className)
        val web = page.getParcelableExtra<SimpleWebViewLauncher>("screen")!!
        assertEquals(home.getString(R.string.menuStaffSchedule), web.title)
        // The staff member's page, signed with the login's credentials
        val key = Base64.getEncoder().encodeToString("tom@sun.test:${BCPreferences.getUuid() ?: "pw5"}".toByteArray())
        assertEquals("rest/parents/pageRedirect?staffSchedule=50&k=" + java.net.URLEncoder.encode(key, "UTF-8"), web.url)
        // The page shows: the server leads it out of "rest/parent", which the view keeps hidden behind its loader
        // (frames come as the clock moves: the loader's animation would otherwise hold the main thread)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        try {
            val screen = Robolectric.buildActivity(ComposableActivity::class.java, page).setup()
            val root = screen.get().window.decorView
            fun webView(v: android.view.View): android.webkit.WebView? = v as? android.webkit.WebView
                ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }
            waitFor { com.ralmelor.bc.LaunchWeb.sync(listOf(root)); webView(root)?.isShown == true }
            screen.destroy()
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false)
            // the frame Compose asked for while paused comes now: one left pending would hold the next tests' frames
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }
    }

    @Test
    fun theHomeSyncBringsInAnEntryOfAnotherDevice() {
        val parent = ParentSession(backend.server.baseUrl())
        parent.call("CmdPostA?cmd=StatusMPost", mapOf("l" to org.json.JSONArray(listOf(parent.entry(1100, 930, notes = "from the other phone"))).toString()))
        BCPreferences.setLastSynch(null) // never synced: the home syncs as it shows
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val today = BCDateUtils.getDayTimeStampFromDate(java.util.Date())
        waitFor { BCKid.getActiveKid().localInfo.getEntriesForDay(today)?.any { it.notes() == "from the other phone" } == true }
    }
}
