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
import android.view.SurfaceView
import com.ralmelor.bc.ui.qrcode.QRCodeScanner
import org.robolectric.shadows.ShadowMediaPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J97/J98: the kiosk scanner signs a kid in from a parent's code and clocks staff in from theirs. */
@RunWith(RobolectricTestRunner::class)
class PincodeActivityTest {
    init { System.setProperty("standin.seed", javaClass.getResource("/kiosk-seed.json")!!.path) }
    @get:Rule val backend = BackendRule()

    @After fun noSeed() { System.clearProperty("standin.seed") }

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

    private fun signKid(screen: PincodeStartStopActivity) {
        screen.onItemClic(0)
        screen.findViewById<android.view.View>(R.id.sendButton).performClick()
    }

    @Test
    fun theKioskScannerSignsAKidAndClocksStaffInFromTheirCodes() {
        logInOnStandIn(backend.server.baseUrl(), "admin@sun.test", "pw1")
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val kiosk = Robolectric.buildActivity(PincodeActivity::class.java).setup().get()
        // The code a parent's phone shows (QRCodeActivity.resetQRCode): user, then kid and room
        val scanner = QRCodeScanner(kiosk, SurfaceView(kiosk), null)
        scanner.barcodeScanned("4:30:20:")
        waitFor { kidOnServer().optBoolean("isDroppedOff") }

        // A staff member's code (QRCodeActivity with a staffId): -staff:staff:user
        val staffScanner = QRCodeScanner(kiosk, SurfaceView(kiosk), null)
        staffScanner.staffIdQRScan = 50
        staffScanner.barcodeScanned("-50:50:1:")
        waitFor { askServer("StaffInfo&staff=50").optJSONObject("staffStatus")?.optInt("Cat") == 101 }
    }
}
